/*
 * Shows the bone reading, which is a weight, on the shared detail screen in the user's chosen
 * weight unit. The card gets a converted number for the no-data test and a separate formatted
 * display string, which DetailFragment.showInfo prints when the reading is positive.
 * updateProgress draws the bar from sex- and age-dependent standards, and the level is fetched
 * only for a positive reading, picking a tip with rank - 1.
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
 * 骨骼比重数据
 */
public class DetailBoneFragment extends DetailFragment {

    private WeightEntity weight;
    private RoleInfo role;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity)getActivity();
        weight = activity.getWeightEntity();
        this.role = activity.getRoleInfo();
        if(weight != null) {
            DetailDataItemInfo info = new DetailDataItemInfo();
            info.setImageId(R.mipmap.detail_bone);
            info.setBgId(R.mipmap.detail_bone_bg);
            // showInfo parses this string with Float.parseFloat to choose the no-data text, so it
            // has to stay a plain number.
            info.setValue(WeightFormatter.convertWeight(activity, weight.getBone()) + "");
            // For a positive reading, showInfo prints this string instead of the value above.
            info.setDisplayValue(WeightFormatter.formatWeight(activity, weight.getBone(), "", (byte)5));
            // The unit resource is a format string, and its placeholder receives the current
            // weight-unit name.
            info.setUnit(String.format(getString(R.string.detailBoneUnit),WeightFormatter.getWeightUnit(activity)));
            showInfo(info);

            updateProgress();

            if(weight.getBone() <= 0){
                showEmpty();
            }else {
                int rank = WeighDataParser.getBoneLevel(role, weight);
                showTip(getContext().getString(WeighDataParser.StandardSet.BONE.getTips()[rank - 1]));
            }
        }
    }

    private void updateProgress(){
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3);
        // Formatted through formatValue, the same WeightFormatter call that builds the card's
        // display string.
        progressView.setValueText(formatValue(weight.getBone(), "", (byte)5));
        float[] std = WeighDataParser.getBoneStandards(WeighDataParser.getSex(role, weight), WeighDataParser.getAge(role, weight));
        // setProgress gets the stored bone value and the parser's boundaries as they are, not the
        // unit-converted text.
        progressView.setProgress(weight.getBone(), std);
        // Only std[1] and std[2] are labelled; std[0] and any later entries get no text.
        progressView.setPercent(formatValue(std[1], "", (byte)5),formatValue(std[2], "", (byte)5));
        progressView.setStandardName(WeighDataParser.StandardSet.BONE.getStandards());
    }
}
