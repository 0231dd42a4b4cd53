/*
 * Shows a protein value that WeighDataParser.getProtein derives from the weight record and role.
 * The value is cached in a field, so updateProgress can draw the bar against standards that take
 * no arguments. A non-positive value gives the empty state; otherwise the level indexes the tips
 * directly, with no minus one, so it is taken as zero-based.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportDetailActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.model.DetailDataItemInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.WeightParamProgressView;

/**
 * 蛋白质比例
 */
public class DetailProteinFragment extends DetailFragment {

    private WeightEntity weight;
    private RoleInfo role;
    /**
     * The derived value read by updateProgress; it stays 0 when the record is null.
     */
    private float protein;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        weight = activity.getWeightEntity();
        role = activity.getRoleInfo();
        if(weight != null) {
            DetailDataItemInfo info = new DetailDataItemInfo();
            info.setImageId(R.mipmap.detail_protein);
            info.setBgId(R.mipmap.detail_water_bg);
            protein = WeighDataParser.getProtein(weight, role);
            // Float concatenation that showInfo parses back for its no-data test.
            info.setValue(protein +"");
            info.setUnit(getString(R.string.detailProteinUnit));
            showInfo(info);

            updateProgress();

            if(protein <= 0){
                showEmpty();
            }else {
                int rank = WeighDataParser.getProteinLevel(protein);
                // A level of 0 picks the first tip here.
                showTip(getContext().getString(WeighDataParser.StandardSet.PROTEIN.getTips()[rank]));
            }
        }
    }

    private void updateProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3);
        progressView.setValueText(protein + "");
        // The boundaries take no arguments, so they are the same for every user and record.
        float[] std = WeighDataParser.getProteinStandards();
        progressView.setProgress(protein, std);
        // Two labels, std[1] and std[2], as concatenated float text.
        progressView.setPercent(std[1] + "", std[2] + "");
        progressView.setStandardName(WeighDataParser.StandardSet.PROTEIN.getStandards());
    }
}
