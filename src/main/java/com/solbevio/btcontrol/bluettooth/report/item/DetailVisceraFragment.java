/*
 * Shows the viscera reading on the shared detail screen from the weight record alone, since both
 * the level and the standards here take no role. The bar is drawn before the value check, so
 * showEmpty can then hide its pointer for a zero or negative reading; a positive reading gets a
 * tip with rank - 1.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportDetailActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.util.NumberFormatUtil;
import com.solbevio.code.model.DetailDataItemInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.WeightParamProgressView;

/**
 * 内脏水平
 */
public class DetailVisceraFragment extends DetailFragment {

    /**
     * Kept in a field for updateProgress, which reads it after onActivityCreated sets it.
     */
    private WeightEntity weight;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        this.weight = activity.getWeightEntity();
        if(weight != null) {
            DetailDataItemInfo info = new DetailDataItemInfo();
            info.setImageId(R.mipmap.detail_viscera);
            info.setBgId(R.mipmap.detail_viscera_bg);
            // showInfo parses this string back, so NumberFormatUtil's output has to stay a plain
            // number.
            info.setValue(NumberFormatUtil.formatDecimal(weight.getViscera()));
            info.setUnit(getString(R.string.detailVisceraRlUnit));
            showInfo(info);

            updateProgress();
            if(weight.getViscera() <= 0){
                showEmpty();
            }else {
                int rank = WeighDataParser.getVisceraLevel(weight);
                // rank - 1 maps level 1 to the first tip.
                showTip(getContext().getString(WeighDataParser.StandardSet.VISCERA.getTips()[rank - 1]));
            }
        }
    }

    /**
     * 内脏脂肪等级
     */
    private void updateProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3_1);
        // Raw float concatenation, e.g. 9.0f shows "9.0".
        progressView.setValueText(weight.getViscera()+"");
        // The boundaries take no arguments, so they are the same for every user and record.
        float[] std = WeighDataParser.getVisceraStandards();
        progressView.setProgress(weight.getViscera(), std);
        // Two labels, std[1] and std[2].
        progressView.setPercent(std[1] + "", std[2] + "");
        progressView.setStandardName(WeighDataParser.StandardSet.VISCERA.getStandards());
    }
}
