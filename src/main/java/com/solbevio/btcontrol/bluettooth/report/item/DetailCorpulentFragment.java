/*
 * Shows a corpulence index on the shared detail screen. Unlike most items, the value is derived by
 * WeighDataParser.getCorpulent and cached in a field, which updateProgress reads, so the field has
 * to be set before that call. An index of exactly zero gives the empty state. Otherwise the tip is
 * a format string filled with a weight difference from BodyCompositionCalculator, formatted in the
 * user's unit and followed by the unit name.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportDetailActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.algorithm.BodyCompositionCalculator;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.DetailDataItemInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.WeightParamProgressView;

/**
 * 体胖指数
 */
public class DetailCorpulentFragment extends DetailFragment {

    private WeightEntity weight;
    /**
     * The derived index shared by onActivityCreated and updateProgress; it stays 0 when the record
     * is null.
     */
    private float corpulence;
    private RoleInfo role;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        this.weight = activity.getWeightEntity();
        this.role = activity.getRoleInfo();
        if(weight != null) {
            DetailDataItemInfo info = new DetailDataItemInfo();
            info.setImageId(R.mipmap.detail_corpulent);
            info.setBgId(R.mipmap.detail_water_bg);
            corpulence = WeighDataParser.getCorpulent(weight);
            // Float concatenation, e.g. 1.5f gives "1.5", which showInfo parses back for its
            // no-data test.
            info.setValue(corpulence+"");
            info.setUnit(getString(R.string.detailCorpulentUnit));
            showInfo(info);

            updateProgress();

            // Only exact zero takes the empty branch here, while the other items test <= 0.
            if(corpulence == 0){
                showEmpty();
            }else {
                int rank = WeighDataParser.getCorpulentLevel(corpulence);
                // Tips are indexed by rank directly, so this level is taken as zero-based, unlike
                // the rank minus one used by most items.
                // The tip names how far the weight is from the standard weight, in the user's unit.
                float difference = new BodyCompositionCalculator(WeighDataParser.getHeight(role, weight), weight.getWeight(), (byte) 1,
                        WeighDataParser.getAge(role, weight), weight.getR1()).getWeightDifference();
                // The single format argument is the formatted difference with the unit name
                // appended, e.g. "3.2" and "kg" give "3.2kg".
                showTip(getContext().getString(WeighDataParser.StandardSet.CORPULENT.getTips()[rank],
                        WeightFormatter.formatWeight(getContext(), difference, "", (byte) 5) + WeightFormatter.getWeightUnit(getContext())));
            }
        }
    }

    private void updateProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress5);
        progressView.setValueText(corpulence + "");
        float[] std = WeighDataParser.getCorpulentStandards();
        progressView.setProgress(corpulence, std);
        // Four labels, std[1] to std[4], so getCorpulentStandards must return at least five
        // values.
        progressView.setPercent(std[1] + "", std[2] + "", std[3] + "", std[4] + "");
        progressView.setStandardName(WeighDataParser.StandardSet.CORPULENT.getStandards());
    }
}
