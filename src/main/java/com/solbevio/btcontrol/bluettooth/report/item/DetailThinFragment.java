/*
 * Shows a weight derived by WeighDataParser.getThinWeight from the record and role, in the user's
 * chosen weight unit. The derived value is cached in a field, and updateProgress draws it against
 * standards that depend on height alone. A non-positive value gives the empty state; otherwise the
 * level, computed from the derived value and the role, indexes the tips directly, with no minus
 * one.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportDetailActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.DetailDataItemInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.WeightParamProgressView;

public class DetailThinFragment extends DetailFragment {

    private WeightEntity weight;
    /**
     * Stored unconverted; it is converted only when turned into text, and it stays 0 when the
     * record is null.
     */
    private float thinWeight;
    private RoleInfo role;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        this.weight = activity.getWeightEntity();
        role = activity.getRoleInfo();
        if(weight != null) {
            DetailDataItemInfo info = new DetailDataItemInfo();
            info.setImageId(R.mipmap.detail_thin);
            info.setBgId(R.mipmap.detail_water_bg);
            this.thinWeight = WeighDataParser.getThinWeight(weight, role);
            // A plain converted number for showInfo's parse; the formatted string on the next line
            // is what a positive value shows.
            info.setValue(WeightFormatter.convertWeight(activity, thinWeight) + "");
            info.setDisplayValue(WeightFormatter.formatWeight(activity, thinWeight, "", (byte)5));
            // The unit resource's placeholder receives the current weight-unit name.
            info.setUnit(String.format(activity.getString(R.string.detailThinWeightUnit),WeightFormatter.getWeightUnit(activity)));
            showInfo(info);

            updateProgress();

            if(thinWeight <= 0){
                showEmpty();
            }else {
                // The level is computed from the cached derived value, not re-read from the
                // record, and it indexes the tips with no minus one.
                int rank = WeighDataParser.getThinLevel(thinWeight, role);
                showTip(getContext().getString(WeighDataParser.StandardSet.THIN.getTips()[rank]));
            }
        }
    }

    private void updateProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress4_1);
        progressView.setValueText(formatValue(thinWeight, "", (byte)5));
        // Only height is passed, so sex and age do not shift these boundaries.
        float[] std = WeighDataParser.getThinStandards(WeighDataParser.getHeight(role, weight));
        progressView.setProgress(thinWeight, std);
        // Three labels, std[1] to std[3], each formatted through formatValue like the bar's value
        // text.
        progressView.setPercent(formatValue(std[1], "", (byte)5), formatValue(std[2], "", (byte)5), formatValue(std[3], "", (byte)5));
        progressView.setStandardName(WeighDataParser.StandardSet.THIN.getStandards());
    }
}
