/*
 * Fills the report summary card for a body-composition measurement: the stored score, the counts
 * of parameters inside and outside their standards, the standard, goal and control weights, and
 * the body age. Child views are looked up once in onCreateView. loadData then pulls the current
 * measurement and role from ReportActivity and rebinds every field on each resume and each time
 * the fragment is shown again, so the card follows whichever record the activity holds at that
 * moment. onCreateView must run first because it sets both views and reportActivity.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.ParamStandardInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class ResistanceFragment extends Fragment {

    private WeightEntity weightEntity;

    private RoleInfo roleInfo;

    /**
     * Holds the inflated child views; it is filled in onCreateView and read by bindValues.
     */
    private ResistanceViews views;
    private ReportActivity reportActivity;

    /**
     * Expects weightEntity and roleInfo to have been set by loadData just before this call.
     */
    private void bindValues() {
        views.scoreValue.setText(String.valueOf(weightEntity.getScore()));

        ArrayList<ParamStandardInfo> normalList = new ArrayList<>();
        ArrayList<ParamStandardInfo> abnormalList = new ArrayList<>();
        // The parser fills the two empty lists in place. Only their sizes are used here, as the
        // reached and unreached counts.
        WeighDataParser.getInstance(reportActivity).splitResistanceStandards(weightEntity, roleInfo, normalList, abnormalList);

        int normalCount = normalList.size();
        int abnormalCount = abnormalList.size();
        views.reachValue.setText(String.format(getString(R.string.reportreach), String.valueOf(normalCount)));
        views.unReachCount.setText(String.format(getString(R.string.reportUnreach), String.valueOf(abnormalCount)));

        float nowWeight = weightEntity.getWeight();
        float standardWeight = weightEntity.getBw();
        // The goal weight comes from the role profile, while the standard weight comes from the
        // measurement itself.
        float goalWeight = roleInfo.getWeight_goal();

        views.standardWeightValue.setText(WeightFormatter.formatWeight(reportActivity, standardWeight, "", (byte) 5));
        views.goalWeightValue.setText(WeightFormatter.formatWeight(reportActivity, goalWeight, "", (byte) 5));
        // The control weight is standard minus current, so it is negative when the current weight
        // is above the standard; for example, standard 60 and current 65 give -5 before
        // formatting.
        views.weightControlValue.setText(WeightFormatter.formatWeight(reportActivity, standardWeight - nowWeight, "", (byte) 5));

        // The same unit label is applied to all three weight rows, matching the unit the formatter
        // uses for their values.
        views.standardWeightUnit.setText(String.format(getString(R.string.detailWeightUnitKuo), WeightFormatter.getWeightUnit(reportActivity)));
        views.goalWeightUnit.setText(String.format(getString(R.string.detailWeightUnitKuo), WeightFormatter.getWeightUnit(reportActivity)));
        views.weightControlUnit.setText(String.format(getString(R.string.detailWeightUnitKuo), WeightFormatter.getWeightUnit(reportActivity)));

        // The cast to int drops any fraction, so a body age of 31.8 shows as 31.
        views.bodyAgeValue.setText(String.valueOf((int)weightEntity.getBody_age()));
    }

    public void loadData() {
        weightEntity = reportActivity.getWeightEntity();
        roleInfo = reportActivity.getRoleInfo();
        bindValues();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        reportActivity = (ReportActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_resistance_report, container, false);
        views = new ResistanceViews();
        views.scoreValue = (CustomTextView) view.findViewById(R.id.scoreValue);
        views.reachValue = (CustomTextView) view.findViewById(R.id.reachValue);
        views.unReachCount = (CustomTextView) view.findViewById(R.id.unReachCount);
        views.standardWeightValue = (CustomTextView) view.findViewById(R.id.standardWeightValue);
        views.goalWeightValue = (CustomTextView) view.findViewById(R.id.goalWeightValue);
        views.weightControlValue = (CustomTextView) view.findViewById(R.id.weightControlValue);
        views.bodyAgeValue = (CustomTextView) view.findViewById(R.id.bodyAgeValue);
        views.standardWeightUnit = (CustomTextView) view.findViewById(R.id.standardWeightUnit);
        views.goalWeightUnit = (CustomTextView) view.findViewById(R.id.goalWeightUnit);
        views.weightControlUnit = (CustomTextView) view.findViewById(R.id.weightControlUnit);
        views.bodyAgeUnit = (CustomTextView) view.findViewById(R.id.bodyAgeUnit);
        return view;
    }

    /**
     * Showing a hidden fragment does not call onResume, so the card is rebound here to pick up any
     * record the activity now holds.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private class ResistanceViews {
        CustomTextView scoreValue;
        CustomTextView reachValue;
        CustomTextView unReachCount;
        CustomTextView standardWeightValue;
        CustomTextView goalWeightValue;
        CustomTextView weightControlValue;
        CustomTextView bodyAgeValue;
        CustomTextView standardWeightUnit;
        CustomTextView goalWeightUnit;
        CustomTextView weightControlUnit;
        CustomTextView bodyAgeUnit;
    }
}
