/*
 * Shows the bites of one brand in a list inside an AddBiteActivity, with the brand name in a title
 * bar. The activity calls filterByBrand to load a brand, and tapping a row or the back arrow hands
 * control back to the activity. While its view exists, the fragment listens for String labels on
 * the default EventBus. On the "重置" label, resetData re-syncs the check marks of the loaded bites
 * with the activity's selection; on the "清除" label, it clears them.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.BiteAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.view.complexlistview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddBrandFragment extends Fragment implements BiteAdapter.OnBiteClickListener {
    private RecyclerView recyclerView;
    private BiteAdapter adapter;

    private View rootView;
    private ImageView backButton;

    private LinearLayout titleBarLayout;
    private TextView brandNameText;
    private String brandName;

    /**
     * The fragment owns this list and hands it to the adapter once in initViews; filterByBrand
     * refills it in place, so the adapter keeps seeing the same instance.
     */
    private List<BiteEnty> bites;

    /**
     * Needs rootView to be inflated and runs from onCreateView, so setTitleBarColor and
     * filterByBrand may only be called after the view exists, since they use the fields set here.
     */
    private void initViews() {
        bites = new ArrayList<>();
        backButton = (ImageView) rootView.findViewById(R.id.common_back);
        titleBarLayout = (LinearLayout) rootView.findViewById(R.id.titleBarLayout);
        // Top padding equal to the status bar height keeps the title bar contents below the status
        // bar.
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        brandNameText = (TextView) rootView.findViewById(R.id.brandName);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        adapter = new BiteAdapter(getActivity(), bites, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setAdapter(adapter);

        // The host must be an AddBiteActivity or this cast fails when back is tapped.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddBiteActivity)getActivity()).handleBack();
            }
        });
    }

    /**
     * The argument is a color resource id, resolved through getResources, not an ARGB value.
     */
    public void setTitleBarColor(int color) {
        titleBarLayout.setBackgroundColor(getResources().getColor(color));
    }

    @Override
    public void onBiteClick(BiteEnty bite) {
        ((AddBiteActivity)getActivity()).showBitePopup(bite);
    }

    public void filterByBrand(String brandName) {
        this.brandName = brandName;
        brandNameText.setText(brandName);
        bites.clear();
        // Replaces the whole list with the activity's bites for the brand; the "重置" call then
        // marks the ones already chosen.
        bites.addAll(((AddBiteActivity)getActivity()).dataHelper.getBitesByBrand(this.brandName));
        resetData("重置");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView means String events only reach this
        // fragment while its views and adapter exist.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_add_brand, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default EventBus; a label other than the two handled
     * ones only refreshes the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(String label) {
        if (label.equals("重置")) {
            ((AddBiteActivity)getActivity()).markBitesChecked(bites);
        } else if (label.equals("清除")) {
            for (BiteEnty bite : bites) {
                bite.setCheck(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
