/*
 * Shows the muscle reading on the shared detail screen. The card value comes from
 * NumberFormatUtil, the standards bar from boundaries that depend on sex alone, and the tip from a
 * one-based level that is fetched only for a positive reading. The bar is drawn first, so for a
 * zero or negative value showEmpty can then replace the tip and hide the pointer.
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

/**
 * 肌肉量
 */
public class DetailMuscleFragment extends DetailFragment {

    private WeightEntity weight;
    private RoleInfo role;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        weight = activity.getWeightEntity();
        role = activity.getRoleInfo();

        if (weight != null) {
            DetailDataItemInfo info = new DetailDataItemInfo();
            info.setImageId(R.mipmap.detail_muscle);
            info.setBgId(R.mipmap.detail_muscle_bg);
            info.setValue(NumberFormatUtil.formatDecimal(weight.getMuscle()));
            info.setUnit(getString(R.string.detailMuscleUnit));
            showInfo(info);

            updateProgress();
            if(weight.getMuscle() <= 0){
                showEmpty();
            }else {
                int rank = WeighDataParser.getMuscleLevel(role, weight);
                // rank - 1 maps level 1 to the first tip.
                showTip(getContext().getString(WeighDataParser.StandardSet.MUSCLE.getTips()[rank - 1]));
            }
        }
    }

    private void updateProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3);
        // Raw float concatenation, e.g. 38.2f shows "38.2", not the NumberFormatUtil text used on
        // the card.
        progressView.setValueText(weight.getMuscle()+"");
        // Only sex is passed; age and height do not affect these boundaries.
        float[] std = WeighDataParser.getMuscleStandards(WeighDataParser.getSex(role, weight));
        progressView.setProgress(weight.getMuscle(), std);
        // Two labels, std[1] and std[2].
        progressView.setPercent(std[1] + "", std[2] + "");
        progressView.setStandardName(WeighDataParser.StandardSet.MUSCLE.getStandards());
    }
}
