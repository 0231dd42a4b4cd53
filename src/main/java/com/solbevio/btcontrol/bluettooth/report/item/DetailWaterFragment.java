/*
 * Shows the body-water detail page of a report. When the host activity is created, it copies the
 * measurement and role from ReportDetailActivity and fills the info card inherited from
 * DetailFragment. It then draws the range bar and shows either the empty state or a tip for the
 * water level. updateWaterView reads both fields, so it can only run after onActivityCreated has
 * set them.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportDetailActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.util.NumberFormatUtil;
import com.solbevio.code.model.DetailDataItemInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.WeightParamProgressView;

public class DetailWaterFragment extends DetailFragment {

    private WeightEntity weightEntity;

    private RoleInfo roleInfo;

    /**
     * Builds the range array from the water lower and upper limits for this role and measurement.
     * Indices 1 and 2 of that array become the two boundary labels under the bar.
     */
    private void updateWaterView() {
        WeightParamProgressView pb = getProgressView();
        pb.setProgressBackgound(R.mipmap.progress3);

        pb.setValueText(String.valueOf(weightEntity.getWater()));

        float[] standar = WeighDataParser.buildRangeFromLimits(WeighDataParser.getWaterLowerLimit(roleInfo, weightEntity), WeighDataParser.getWaterUpperLimit(roleInfo, weightEntity));
        pb.setProgress(weightEntity.getWater(), standar);
        pb.setPercent(String.valueOf(standar[1]),String.valueOf(standar[2]));
        pb.setStandardName(WeighDataParser.StandardSet.WATER.getStandards());
    }

    /**
     * The cast assumes this fragment is only hosted by ReportDetailActivity. Nothing is shown when
     * the activity holds no measurement.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        weightEntity = activity.getWeightEntity();
        roleInfo = activity.getRoleInfo();
        if (weightEntity != null) {
            DetailDataItemInfo item = new DetailDataItemInfo();
            item.setImageId(R.mipmap.detail_water);
            item.setBgId(R.mipmap.detail_water_bg);
            item.setValue(NumberFormatUtil.formatDecimal(weightEntity.getWater()));
            item.setUnit(getString(R.string.detailWaterUnit));
            showInfo(item);
            updateWaterView();
            // A water value of zero or below gets the empty state instead of a tip, though the bar
            // above has already been drawn with that value.
            if (weightEntity.getWater() <= 0) {
                showEmpty();
            } else {
                // The level is 1-based, so level 1 picks the first WATER tip string.
                int level = WeighDataParser.getWaterLevel(roleInfo, weightEntity);
                showTip(getContext().getString(WeighDataParser.StandardSet.WATER.getTips()[level-1]));
            }
        }
    }
}
