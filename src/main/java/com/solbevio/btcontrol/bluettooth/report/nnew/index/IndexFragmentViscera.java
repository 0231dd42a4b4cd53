/*
 * Shows a weighing's visceral fat reading against the VISCERA standard set. The reading is placed
 * in a level by counting how many level bounds it meets or passes. That level picks the colour for
 * the outlined text and for the marker handed to the report bar, which also receives every colour,
 * the bounds as labels and the standards. A reading of exactly 0 is shown as dashes with no
 * marker.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.view.CustomReportView;

import java.util.ArrayList;

public class IndexFragmentViscera extends BaseIndexFragment {
    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;
    @BindView(R.id.mExplanation)
    TextView mExplanation;
    @BindView(R.id.mLevelText)
    TextView mLevelText;
    @BindView(R.id.reportView)
    CustomReportView reportView;
    @BindView(R.id.mDetail)
    TextView mDetail;
    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_viscera, container, false);
        unbinder = ButterKnife.bind(this, view);
        initCalculator();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initCalculator() {
        mTopIcon.setImageResource(R.mipmap.index_viscera);
        mExplanation.setText(R.string.ReportIndexExplanation_viscera);
        mDetail.setText(R.string.ReportIndexExplanation_viscera_detail);
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        float value = weightEntity.getViscera();
        float[] levels = WeighDataParser.StandardSet.VISCERA.getLevelNums();
        // levelIndex ends as the number of leading bounds the value is at least: with bounds {10,
        // 15}, 9 gives 0, 12 gives 1 and 15 gives 2. It can reach levels.length, so the colour
        // array must have one more entry than there are bounds.
        int levelIndex = 0;
        for (int i = 0; i < levels.length; i++) {
            if (value < levels[i])
                break;
            else
                levelIndex++;
        }
        int colorId = WeighDataParser.StandardSet.VISCERA.getColor()[levelIndex];
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(strokeWidth, getResources().getColor(colorId));
        String visUnit=getString(R.string.detailVisUnit);
        mLevelText.setTextColor(getResources().getColor(colorId));
        mLevelText.setBackground(gradientDrawable);
        // A zero reading has still taken level 0 and its colour above; only the text changes.
        if (value==0){
            mLevelText.setText(getString(R.string.detailViscera) + ":" + " - -");
        }else {
            mLevelText.setText(getString(R.string.detailViscera) + ":" + numberFormat.format(value)+visUnit);
        }

        ArrayList<Integer> colorArray = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.VISCERA.getColor().length; i++)
            colorArray.add(WeighDataParser.StandardSet.VISCERA.getColor()[i]);
        String[] strs = new String[levels.length];
        for (int i = 0; i < strs.length; i++) {
            // Labels drop the fraction by casting, so a bound of 9.5 shows as "9".
            strs[i] = "" + (int) levels[i];
        }
        int[] checkpoints = WeighDataParser.StandardSet.VISCERA.getStandards();
        reportView.setColors(colorArray);
        if (value==0){
            // Here -1 takes the place of the emojiMap entry passed when there is a reading.
            reportView.setContent(strs, checkpoints, levels, value, -1);
        }else {
            reportView.setContent(strs, checkpoints, levels, value, emojiMap.get(colorId));
        }


    }

}
