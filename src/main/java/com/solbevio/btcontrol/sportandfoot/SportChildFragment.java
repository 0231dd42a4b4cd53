/*
 * One page of the sport picker. It lists the sports of a single type, taken from the hosting
 * AddSportActivity's store, and forwards taps to the host's popup. Each String event from the
 * default EventBus makes the host update that list in place before the list redraws. The host must
 * be an AddSportActivity, because both the data and the clicks go through casts to it.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.adapter.SportSelectAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.view.complexlistview.DividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportChildFragment extends Fragment implements SportSelectAdapter.OnSportClickListener {

    private View rootView;

    private RecyclerView recyclerView;
    private SportSelectAdapter sportAdapter;
    private List<SportEntity> sportList;
    private String sportType;

    /**
     * The type travels in the arguments bundle, so it is still there when the fragment is
     * recreated.
     */
    public static SportChildFragment newInstance(String type) {
        SportChildFragment fragment = new SportChildFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // A missing type falls back to "Default".
        sportType = getArguments().getString("type", "Default");
        sportList = ((AddSportActivity)getActivity()).sportStore.getSportsByType(sportType);
        sportAdapter = new SportSelectAdapter(getActivity(), sportList, this);
        // The adapter is created first, because resetData calls notifyDataSetChanged on it.
        resetData("");
        LinearLayoutManager mgr = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mgr);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setAdapter(sportAdapter);
    }

    @Override
    public void onSportClick(SportEntity sport) {
        ((AddSportActivity)getActivity()).showSportPopup(sport);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_foodandsport, container, false);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    //接收到分发到事件
    public void resetData(String type) {
        ((AddSportActivity)getActivity()).replaceWithSelected(sportList);
        sportAdapter.notifyDataSetChanged();
    }
}
