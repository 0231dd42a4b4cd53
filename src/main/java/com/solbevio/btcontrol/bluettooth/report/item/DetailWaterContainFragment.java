/*
 * Shows a water amount on the shared detail screen, derived by WeighDataParser.getWaterContain
 * from the weight record, in the user's chosen weight unit. The amount is cached in a field for
 * updateProgress, whose standards also take the record, sex and age. A non-positive amount gives
 * the empty state; otherwise the level, computed from the role and the record rather than the
 * cached amount, picks a tip with rank - 1.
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

/**
 * 人体总水分
 */
public class DetailWaterContainFragment extends DetailFragment {

    private WeightEntity weight;
    /**
     * Stored unconverted; it stays 0 when the record is null.
     */
    private float waterContain;
    private RoleInfo role;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        this.weight = activity.getWeightEntity();
        role = activity.getRoleInfo();
        if(weight != null) {
            DetailDataItemInfo info = new DetailDataItemInfo();
            info.setImageId(R.mipmap.detail_watercontain);
            info.setBgId(R.mipmap.detail_water_bg);
            this.waterContain = WeighDataParser.getWaterContain(weight);
            // A plain converted number for showInfo's parse; the formatted display string on the
            // next line is what a positive amount shows.
            info.setValue(WeightFormatter.convertWeight(activity, waterContain) + "");
            info.setDisplayValue(WeightFormatter.formatWeight(activity, waterContain, "", (byte)5));
            // The unit resource's placeholder receives the current weight-unit name.
            info.setUnit(String.format(activity.getString(R.string.DetailWaterContainUnit),WeightFormatter.getWeightUnit(activity)));
            showInfo(info);

            updateProgress();

            if(waterContain <= 0){
                showEmpty();
            }else {
                // The level is computed from the role and the record, not from the cached
                // waterContain.
                int rank = WeighDataParser.getWaterContainLevel(role, weight);
                showTip(getContext().getString(WeighDataParser.StandardSet.CONTAINWATER.getTips()[rank - 1]));
            }
        }
    }

    private void updateProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3);
        progressView.setValueText(formatValue(waterContain, "", (byte) 5));
        // The whole record is passed together with sex and age, so the boundaries can vary from
        // one measurement to the next.
        float[] std = WeighDataParser.getWaterContainStandards(weight, WeighDataParser.getSex(role, weight), WeighDataParser.getAge(role, weight));
        progressView.setProgress(waterContain, std);
        // Two labels, std[1] and std[2], formatted through formatValue like the value text.
        progressView.setPercent(formatValue(std[1], "", (byte)5), formatValue(std[2], "", (byte)5));
        progressView.setStandardName(WeighDataParser.StandardSet.CONTAINWATER.getStandards());


    }
}
