/*
 * Shows the axunge reading on the shared detail screen. Once the host activity exists, it reads
 * the weight record and role from ReportDetailActivity, fills a DetailDataItemInfo for the value
 * card, draws the standards bar, and then shows either the empty state or a tip picked by the
 * parser's level. The bar is drawn before the tip step, so showEmpty can then hide its pointer for
 * a zero or negative reading.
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
 * 皮下脂肪率
 */
public class DetailAxungeFragment extends DetailFragment {

    /**
     * Kept in a field because updateProgress reads it after onActivityCreated has set it.
     */
    private WeightEntity weight;
    private RoleInfo role;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be ReportDetailActivity; any other host throws
        // ClassCastException here.
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        this.weight = activity.getWeightEntity();
        this.role = activity.getRoleInfo();
        if (weight != null) {
            // The level is computed before the value check, even for a zero reading.
            int rank = WeighDataParser.getAxungeLevel(role, weight);

            DetailDataItemInfo info = new DetailDataItemInfo();
            info.setImageId(R.mipmap.detail_axunge);
            info.setBgId(R.mipmap.detail_axunge_bg);
            info.setValue(NumberFormatUtil.formatDecimal(weight.getAxunge()));
            info.setUnit(getString(R.string.detailAxungeUnit));
            showInfo(info);

            updateProgress();

            if(weight.getAxunge() <= 0){
                showEmpty();
            }else {
                // Tips are indexed with rank - 1, so level 1 picks the first tip.
                showTip(getContext().getString(WeighDataParser.StandardSet.AXUNGE.getTips()[rank - 1]));
            }
        }
    }

    private void updateProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress4);
        progressView.setValueText(weight.getAxunge()+"");
        progressView.setStandardName(WeighDataParser.StandardSet.AXUNGE.getStandards());
        float[] std = WeighDataParser.getAxungeStandards(WeighDataParser.getSex(role, weight), WeighDataParser.getAge(role, weight));
        progressView.setProgress(weight.getAxunge(), std);
        // The three middle boundaries are printed by float concatenation, e.g. 20.0f shows "20.0";
        // std[0] gets no label.
        progressView.setPercent(std[1] + "", std[2] + "", std[3]+ "");
    }
}
