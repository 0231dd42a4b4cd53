/*
 * Shows the metabolism reading on the shared detail screen, with a standards bar whose boundaries
 * depend on sex, age, height and the record's own measured weight. The level and tip are computed
 * only for a positive reading, and a zero or negative reading gets the empty state after the bar
 * is drawn. The single boundary label uses a fixed one-decimal pattern with a dot separator.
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 基础代谢
 */
public class DetailMetabolismFragment extends DetailFragment {

    private WeightEntity weight;
    private RoleInfo role;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        weight = activity.getWeightEntity();
        this.role = activity.getRoleInfo();
        if (weight != null) {
            DetailDataItemInfo info = new DetailDataItemInfo();
            info.setImageId(R.mipmap.detail_metabolism);
            info.setBgId(R.mipmap.detail_metabolism_bg);
            // showInfo parses this formatted string back with Float.parseFloat, so it has to be a
            // plain number.
            info.setValue(NumberFormatUtil.formatDecimal(weight.getMetabolism()));
            info.setUnit(getString(R.string.detailMetabolismUnit));
            showInfo(info);

            updateProgress();

            // A reading of zero or less skips the level lookup and shows the empty state.
            if(weight.getMetabolism() <= 0){
                showEmpty();
            }else {
                int rank = WeighDataParser.getMetabolismLevel(role, weight);
                showTip(getContext().getString(WeighDataParser.StandardSet.METABOLISM.getTips()[rank - 1]));
            }
        }
    }

    private void updateProgress() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress2);
        progressView.setValueText(weight.getMetabolism()+"");
        progressView.setStandardName(WeighDataParser.StandardSet.METABOLISM.getStandards());
        // The measured weight is passed as well, so the boundaries can change from one record to
        // the next.
        float[] std = WeighDataParser.getMetabolismStandards(WeighDataParser.getSex(role, weight), WeighDataParser.getAge(role, weight), WeighDataParser.getHeight(role, weight), weight.getWeight());
        progressView.setProgress(weight.getMetabolism(), std);
        // Setting the separator to '.' gives e.g. "1450.5" even in locales whose default decimal
        // separator is a comma.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        // "##0.0" keeps one decimal and at least one integer digit: 1450.46 formats to "1450.5"
        // and 0.04 to "0.0".
        DecimalFormat decimalFormat = new DecimalFormat("##0.0", decimalFormatSymbols);
        // Only std[1] is labelled.
        progressView.setPercent(decimalFormat.format(std[1]));
    }
}
