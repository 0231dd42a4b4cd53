/*
 * Lists brand names for an AddBiteActivity and opens that brand's page when one is chosen. The
 * names come from the activity's fillBrandList. The list is rebuilt each time a String label
 * arrives on the default EventBus while the view exists: "重置" refills it, and "清除" leaves it
 * empty.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.adapter.BrandBiteAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.complexlistview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodBrandFragment extends Fragment implements BrandBiteAdapter.OnBrandSelectListener {
    private RecyclerView recyclerView;
    private BrandBiteAdapter adapter;

    private View rootView;

    /**
     * The same list instance is passed to the adapter on every reset.
     */
    List<String> brands = new ArrayList<>();

    private String type;

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // Uses "Default" when the argument is missing.
        type = getArguments().getString("type", "Default");

        adapter = new BrandBiteAdapter(getActivity(), this);
        // The adapter must exist before this call, since resetData hands it the list and notifies
        // it.
        resetData("重置");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setAdapter(adapter);
    }

    public static FoodBrandFragment newInstance(String type) {
        FoodBrandFragment fragment = new FoodBrandFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host must be an AddBiteActivity; the brand is passed on unchanged.
     */
    @Override
    public void onBrandSelected(String brand) {
        ((AddBiteActivity)getActivity()).showBrandFragment(brand);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered only between onCreateView and onDestroyView, matching the lifetime of the
        // adapter and views.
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
        // Clearing first means the "清除" label, or any other unhandled label, ends with an empty
        // list.
        brands.clear();

        if (label.equals("重置")) {
            ((AddBiteActivity)getActivity()).fillBrandList(brands);
        } else if (label.equals("清除")) {}

        adapter.setSelectedBrands(brands);
        adapter.notifyDataSetChanged();
    }
}
