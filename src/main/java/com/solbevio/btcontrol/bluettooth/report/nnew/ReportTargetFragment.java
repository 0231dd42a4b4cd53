/*
 * Lists the items of the hosting ReportPlusActivity's parsed report and opens ReportIndexActivity
 * for the tapped item. It must be hosted by ReportPlusActivity, because it casts its activity to
 * read the report data. setWeight should be called before the fragment is shown, since that weight
 * is what gets sent on each tap.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.nnew.index.ReportIndexActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;

/**
 * 详细指标
 */
public class ReportTargetFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ReportPlusActivity activity;
    private ListView listView;
    private TargetListAdapter adapter;
    protected WeightEntity weight;

    private View rootView;

    private void initViews() {
        // Casts the host activity; any other host makes this throw ClassCastException when the
        // view is created.
        activity = (ReportPlusActivity) getActivity();
        listView = (ListView) rootView.findViewById(R.id.listview);
        adapter = new TargetListAdapter(activity, activity.getReportData().getItems());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public ReportTargetFragment() {
    }

    public void setWeight(WeightEntity weight) {
        this.weight = weight;
    }

    /**
     * 跳转到详细指标
     */
    public void openReportIndex(ArrayList<ReportTargetItem> items, int index) {
        // Reads the item's getMinStandard value and compares it against StandardSet names. The
        // three weight entries are mapped to their base standard, so an item matching MUSCLEWEIGHT
        // opens MUSCLE. Any other value is passed through unchanged.
        int standardId = items.get(index).getMinStandard();
        if (standardId == WeighDataParser.StandardSet.AXUNGEWEIGHT.getName()) {
            standardId = WeighDataParser.StandardSet.AXUNGE.getName();
        } else if (standardId == WeighDataParser.StandardSet.MUSCLEWEIGHT.getName()) {
            standardId = WeighDataParser.StandardSet.MUSCLE.getName();
        } else if (standardId == WeighDataParser.StandardSet.WATERWEIGHT.getName()) {
            standardId = WeighDataParser.StandardSet.WATER.getName();
        }
        Intent intent = new Intent(getActivity(), ReportIndexActivity.class);
        intent.putExtra("weight", weight);
        // The "name" extra carries the resolved standard id.
        intent.putExtra("name", standardId);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report_target, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReportTargetItem reportTargetItem = (ReportTargetItem) adapter.getItem(position);
        // Uses the list position to index the same item list the adapter was built from, fetched
        // again from the activity.
        openReportIndex(activity.getReportData().getItems(), position);
    }
}
