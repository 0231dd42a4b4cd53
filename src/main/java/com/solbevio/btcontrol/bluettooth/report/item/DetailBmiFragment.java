/*
 * Shows the BMI reading on the shared detail screen from ReportDetailActivity's weight record
 * alone, since neither the BMI level nor its standards take a role. It has no empty state: every
 * non-null record gets a tip from its level, and the standards bar is drawn after the tip.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportDetailActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.util.NumberFormatUtil;
import com.solbevio.code.model.DetailDataItemInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.WeightParamProgressView;

/**
 * 身体质量指数
 */
public class DetailBmiFragment extends DetailFragment {

    private WeightEntity weight;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        this.weight = activity.getWeightEntity();
        if(weight != null) {
            // The level is treated as one-based, because the tips below are indexed with rank - 1.
            int rank = WeighDataParser.getBmiLevel(weight);

            DetailDataItemInfo info = new DetailDataItemInfo();
            info.setImageId(R.mipmap.detail_bmi);
            info.setBgId(R.mipmap.detail_bmi_bg);
            info.setValue(NumberFormatUtil.formatDecimal(weight.getBmi()));
            info.setUnit(getString(R.string.detailBMIUnit));
            showInfo(info);

            showTip(getContext().getString(WeighDataParser.StandardSet.BMI.getTips()[rank - 1]));

            WeightParamProgressView progressView = getProgressView();
            progressView.setProgressBackgound(R.mipmap.progress4);
            // getBmiStandards takes no arguments, so the same boundaries apply to every user and
            // record.
            float[] std = WeighDataParser.getBmiStandards();
            progressView.setProgress(weight.getBmi(), std);
            progressView.setStandardName(WeighDataParser.StandardSet.BMI.getStandards());
            // Raw float concatenation, e.g. 22.5f shows "22.5", unlike the card value formatted by
            // NumberFormatUtil.
            progressView.setValueText(weight.getBmi() + "");
            // Labels std[1] to std[3], so the standards array needs at least four entries.
            progressView.setPercent(std[1] + "",std[2] + "",std[3] + "");
        }
    }
}
