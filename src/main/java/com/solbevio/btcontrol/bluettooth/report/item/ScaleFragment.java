/*
 * Fills the report summary card for a plain weigh-in: a score computed from the measurement and
 * role, counts of parameters meeting or missing their standards, a tip text and an icon chosen by
 * score band. Views are bound once in onCreateView. loadData re-reads the measurement and role
 * from ReportActivity and rebinds on every resume and whenever the fragment is shown again.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.database.WeightTipDataStore;
import com.solbevio.code.model.ParamStandardInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.WeightTipEntity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class ScaleFragment extends Fragment {

    private WeightEntity weightEntity;

    private RoleInfo roleInfo;

    private ScaleViews views;
    private ReportActivity reportActivity;

    private void bindValues() {
        // Unlike the resistance card, which shows the stored score, this score is calculated here,
        // and the same value also picks the icon below.
        int score = WeighDataParser.getInstance(reportActivity).calculateScore(weightEntity, roleInfo);
        views.fateValue.setText(String.valueOf(score));
        ArrayList<ParamStandardInfo> normalList = new ArrayList<>();
        ArrayList<ParamStandardInfo> abnormalList = new ArrayList<>();
        // The two lists start empty and are filled by the parser; only their sizes reach the
        // screen.
        WeighDataParser.getInstance(reportActivity).splitScaleStandards(weightEntity, roleInfo, normalList, abnormalList);

        int normalCount = normalList.size();
        int abnormalCount = abnormalList.size();
        views.fateUnreachCount.setText(String.format(getString(R.string.reportUnreach), String.valueOf(abnormalCount)));
        views.fateReachCount.setText(String.format(getString(R.string.reportreach), String.valueOf(normalCount)));
        // A stored tip matching this role and measurement takes priority. Otherwise the tip falls
        // back to the BMI tip for the measurement's 1-based BMI level.
        WeightTipEntity tipInfo = WeightTipDataStore.getInstance(getContext()).findTip(roleInfo, weightEntity);
        String tip;
        if (tipInfo == null) {
            int bmi = WeighDataParser.getBmiLevel(weightEntity);
            tip = getContext().getString(WeighDataParser.StandardSet.BMI.getTips()[bmi-1]);
        } else {
            tip = tipInfo.getTip();
        }

        views.fateTip.setText(tip);
        // There are three bands: below 60, 60 to 84, and 85 or more. For example, a score of 72
        // picks weight_tip_1.
        if (score < 60) {
            views.fateTipIcon.setImageResource(R.mipmap.weight_tip_2);
        } else if (score < 85) {
            views.fateTipIcon.setImageResource(R.mipmap.weight_tip_1);
        } else {
            views.fateTipIcon.setImageResource(R.mipmap.weight_tip_0);
        }
    }

    public void loadData() {
        weightEntity = reportActivity.getWeightEntity();
        roleInfo = reportActivity.getRoleInfo();
        bindValues();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        reportActivity = (ReportActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_scale_report, container, false);
        views = new ScaleViews();
        views.fateValue = (CustomTextView) view.findViewById(R.id.fate_value);
        views.fateUnreachCount = (CustomTextView) view.findViewById(R.id.fate_unreach_count);
        views.fateReachCount = (CustomTextView) view.findViewById(R.id.fate_reach_count);
        views.fateTip = (CustomTextView) view.findViewById(R.id.fate_tip);
        views.fateTipIcon = (ImageView) view.findViewById(R.id.fate_tip_icon);
        return view;
    }


    /**
     * Showing a hidden fragment does not trigger onResume, so the score and tip are recomputed
     * here.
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

    private class ScaleViews {
        CustomTextView fateValue;
        CustomTextView fateUnreachCount;
        CustomTextView fateReachCount;
        CustomTextView fateTip;
        ImageView fateTipIcon;
    }
}
