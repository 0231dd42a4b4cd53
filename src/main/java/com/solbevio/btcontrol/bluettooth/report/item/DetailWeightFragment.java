/*
 * Shows the weight detail page of a report. It reads the measurement and role from
 * ReportDetailActivity and fills the info card with the weight converted to the user's unit. The
 * tip is chosen by BMI level rather than by weight, and the range bar is split by the role's
 * weight standards. Unlike the water page, the bar has three boundaries, each formatted in the
 * display unit using the measurement's scale property.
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

public class DetailWeightFragment extends DetailFragment {

    private WeightEntity weightEntity;
    private RoleInfo roleInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        weightEntity = activity.getWeightEntity();
        roleInfo = activity.getRoleInfo();
        if (weightEntity != null) {
            // The BMI level is 1-based and is used below as a tip index minus one, so level 1 maps
            // to the first BMI tip.
            int level = WeighDataParser.getBmiLevel(weightEntity);

            DetailDataItemInfo item = new DetailDataItemInfo();
            item.setImageId(R.mipmap.detail_weight);
            item.setBgId(R.mipmap.detail_weigh_bg);
            // The value holds the plain converted number, while displayValue carries the
            // scale-aware formatted text; both come from the same raw weight.
            item.setValue(String.valueOf(WeightFormatter.convertWeight(activity, weightEntity.getWeight())));
            item.setDisplayValue(WeightFormatter.formatWeight(activity, weightEntity.getWeight(), weightEntity.getScaleweight(), weightEntity.getScaleproperty()));
            item.setUnit(String.format(getString(R.string.detailWeightUnit), WeightFormatter.getWeightUnit(activity)));
            showInfo(item);
            showTip(getContext().getString(WeighDataParser.StandardSet.BMI.getTips()[level-1]));

            WeightParamProgressView pb = getProgressView();
            pb.setProgressBackgound(R.mipmap.progress4);

            pb.setValueText(WeightFormatter.formatWeight(activity, weightEntity.getWeight(), weightEntity.getScaleweight(), weightEntity.getScaleproperty()));

            // The bar is positioned with the raw, unconverted weight against this range. Indices
            // 1, 2 and 3 of the range become the three labels formatted below.
            float[] standar = WeighDataParser.buildRange(WeighDataParser.getWeightStandards(roleInfo, weightEntity));
            pb.setProgress(weightEntity.getWeight(), standar);
            pb.setStandardName(WeighDataParser.StandardSet.WEIGHT.getStandards());

            pb.setPercent(WeightFormatter.formatWeight(activity, standar[1], "", weightEntity.getScaleproperty()), WeightFormatter.formatWeight(activity, standar[2], "", weightEntity.getScaleproperty()), WeightFormatter.formatWeight(activity, standar[3], "", weightEntity.getScaleproperty()));
        }
    }
}
