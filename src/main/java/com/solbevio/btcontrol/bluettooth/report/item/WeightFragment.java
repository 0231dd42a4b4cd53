/*
 * Fills the report weight card with two figures: the change since an earlier weigh-in and the
 * distance to the goal. loadData copies the measurement and role from ReportActivity and runs both
 * binders on every resume and whenever the fragment is shown again. For the change, an older
 * record in the local store is preferred. If none is found, HomeRecordManager is asked for weight
 * records from the start of the measurement's day, and the first result is compared when the
 * callback arrives; with no result, a dash placeholder is shown instead.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.ReportTipHelper;
import com.solbevio.btcontrol.bluettooth.report.ReportActivity;
import com.solbevio.btcontrol.homePage.list.HomeRecordManager;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.text.CustomTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

public class WeightFragment extends Fragment {

    private WeightViews views;

    private WeightEntity weightEntity;

    private RoleInfo roleInfo;
    private ReportActivity reportActivity;

    private void loadData() {
        weightEntity = reportActivity.getWeightEntity();
        roleInfo = reportActivity.getRoleInfo();
        bindLastWeekCompare();
        bindTipValue();
    }

    /**
     * Rounds the difference half-up to one decimal, picks the tip string by sign, and shows the
     * magnitude. For example, 0.46 becomes 0.5, uses main_lastWeekCompareTip2 and, lying between 0
     * and 1, format flag 5. A value of -2.34 becomes -2.3, uses main_lastWeekCompareTip1 and shows
     * 2.3 with flag 1. A difference that rounds to 0 falls into the second branch, with tip 1 and
     * flag 1.
     */
    private void showCompare(float diff) {
        views.weightCompareLastTip.setVisibility(View.VISIBLE);
        float compare = new BigDecimal(diff).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        if (compare > 0) {
            views.weightCompareLastTip.setText(getActivity().getString(R.string.main_lastWeekCompareTip2));
            // Only values strictly between 0 and 1 use flag 5; exactly 1 goes to the flag 1 path.
            if (Float.compare(compare, 1) < 0 && Float.compare(compare, 0) > 0) {
                views.weightValue.setText(WeightFormatter.formatWeight(reportActivity, compare, "", (byte)5));
            } else {
                views.weightValue.setText(WeightFormatter.formatWeight(reportActivity, compare, "", (byte)1));
            }
        } else {
            views.weightCompareLastTip.setText(getActivity().getString(R.string.main_lastWeekCompareTip1));
            if (Float.compare(Math.abs(compare), 1) < 0 && Float.compare(Math.abs(compare), 0) > 0) {
                views.weightValue.setText(WeightFormatter.formatWeight(reportActivity, Math.abs(compare), "", (byte)5));
            } else {
                views.weightValue.setText(WeightFormatter.formatWeight(reportActivity, Math.abs(compare), "", (byte)1));
            }
        }
    }

    /**
     * Does nothing when there is no measurement. The unit labels are set first, so they show even
     * while the remote query is pending.
     */
    private void bindLastWeekCompare() {
        if (weightEntity != null) {

            views.weightUnit.setText(WeightFormatter.getWeightUnit(reportActivity));
            views.goalUnit.setText(WeightFormatter.getWeightUnit(reportActivity));
            WeightEntity lastEntity = WeightDataStore.getInstance(getActivity()).findOlder(weightEntity);
            if (lastEntity != null) {
                showCompare(weightEntity.getWeight() - lastEntity.getWeight());
            } else {
                // The tip is made visible before the query returns; the callback hides it again if
                // no records come back.
                views.weightCompareLastTip.setVisibility(View.VISIBLE);
                // Asks for weight-type records of this account and role, starting from the
                // beginning of the measurement's day. The first element of the result is used as
                // the comparison point.
                HomeRecordManager.getInstance(getContext()).queryByType(weightEntity.getAccount_id(), weightEntity.getRole_id(),
                        DateUtil.startOfDay(weightEntity.getWeight_time()), DataType.WEIGHT.getType(), new ApiHttpClient.Callback() {
                    @Override
                    public void onResult(Object o) {
                        if (o != null) {
                            // The callback delivers an untyped Object, which this unchecked cast
                            // treats as a list of WeightEntity.
                            ArrayList<WeightEntity> arrayList = (ArrayList<WeightEntity>) o;
                            if (arrayList != null && arrayList.size() > 0) {
                                showCompare(weightEntity.getWeight() - arrayList.get(0).getWeight());
                            } else {
                                views.weightCompareLastTip.setVisibility(View.INVISIBLE);
                                views.weightValue.setText("- -");
                            }
                        } else {
                            views.weightCompareLastTip.setVisibility(View.INVISIBLE);
                            views.weightValue.setText("- -");
                        }
                    }

                    // Progress updates only reset the value to the placeholder and leave the tip
                    // visibility as it was set before the query.
                    @Override
                    public void onProgress(String msg, int progress) {
                        views.weightValue.setText("- -");
                    }
                });
            }
        }
    }

    /**
     * ReportTipHelper returns a map with "tip" and "value" keys. A value of "- -" means there is
     * no goal figure: the tip line is hidden, but the placeholder is still written into the goal
     * value.
     */
    private void bindTipValue() {
        if (weightEntity != null) {
            Map<String, String> map = ReportTipHelper.buildGoalTip(getContext(), weightEntity);
            String tip = map.get("tip");
            String value = map.get("value");
            if (value.equals("- -")) {
                views.weightCompareAnmisTip.setVisibility(View.INVISIBLE);
            } else {
                views.weightCompareAnmisTip.setVisibility(View.VISIBLE);
                views.weightCompareAnmisTip.setText(tip);
            }
            views.goalValue.setText(value);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        reportActivity = (ReportActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_weigher_report, container, false);
        views = new WeightViews();
        views.weightUnit = (CustomTextView) view.findViewById(R.id.weight_unit);
        views.weightValue = (CustomTextView) view.findViewById(R.id.weight_value);
        views.goalUnit = (CustomTextView) view.findViewById(R.id.goal_unit);
        views.goalValue = (CustomTextView) view.findViewById(R.id.goal_value);
        views.weightCompareLastTip = (CustomTextView) view.findViewById(R.id.weight_compare_last_tip);
        views.weightCompareAnmisTip = (CustomTextView) view.findViewById(R.id.weight_compare_anmis_tip);
        return view;
    }

    /**
     * Showing a hidden fragment does not call onResume, so both figures are rebound here.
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

    private class WeightViews {
        CustomTextView weightUnit;
        CustomTextView weightValue;
        CustomTextView goalUnit;
        CustomTextView goalValue;
        CustomTextView weightCompareLastTip;
        CustomTextView weightCompareAnmisTip;
    }
}
