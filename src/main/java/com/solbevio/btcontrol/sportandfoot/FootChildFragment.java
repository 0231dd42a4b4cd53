/*
 * Shows the bites of one category, given as the type argument, for an AddBiteActivity, and reports
 * taps so the activity can open its popup. The list is fetched from the activity's dataHelper each
 * time the view is created. Check marks are recomputed from the activity's selection whenever a
 * String label arrives on the default EventBus.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.adapter.BiteAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.view.complexlistview.DividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FootChildFragment extends Fragment implements BiteAdapter.OnBiteClickListener {
    private RecyclerView recyclerView;
    private BiteAdapter adapter;
    private View rootView;

    private String type;
    private List<BiteEnty> bites;

    /**
     * Stores the category in the arguments bundle, which the framework restores when the fragment
     * is re-created.
     */
    public static FootChildFragment newInstance(String type) {
        FootChildFragment frag = new FootChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        frag.setArguments(bundle);
        return frag;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        type = getArguments().getString("type", "Default");
        // The list is kept for this view and reused by resetData and the adapter.
        bites = ((AddBiteActivity)getActivity()).dataHelper.getBitesByCategory(type);
        adapter = new BiteAdapter(getActivity(), bites, this);
        // Must follow adapter creation, since resetData notifies the adapter.
        resetData("重置");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBiteClick(BiteEnty bite) {
        ((AddBiteActivity)getActivity()).showBitePopup(bite);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered only while the view and adapter exist; unregistered in onDestroyView.
        EventBus.getDefault().register(this);

        rootView = inflater.inflate(R.layout.fragment_foodandsport, container, false);

        initViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(String label) {
        // Every bite is unchecked first. On "重置", only the ones the activity marks end up checked;
        // on "清除" or any other label, all stay unchecked.
        for (BiteEnty bite : bites) {
            bite.setCheck(false);
        }

        if (label.equals("重置")) {
            ((AddBiteActivity)getActivity()).markBitesChecked(bites);
        } else if (label.equals("清除")) {}

        adapter.notifyDataSetChanged();
    }
}
