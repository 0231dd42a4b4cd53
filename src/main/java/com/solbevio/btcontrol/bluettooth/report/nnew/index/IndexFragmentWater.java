/*
 * Shows a weighing's body water percentage with a coloured level, a report bar, a tip and a
 * background picture. The level bounds come from the water standard low and high, worked out for
 * the current role and weighing. The outer two bounds are dropped and the value is placed among
 * the inner ones. The chosen level selects the colour for the outlined text, the tip background
 * and the bar marker, and it selects the tip text from the WATER standard set. A value of zero or
 * below is shown as dashes with a no-data tip.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CustomReportView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class IndexFragmentWater extends BaseIndexFragment {
    static final String TAG = IndexFragmentWater.class.getSimpleName();
    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;
    @BindView(R.id.mExplanation)
    TextView mExplanation;
    @BindView(R.id.mLevelText)
    TextView mLevelText;
    @BindView(R.id.reportView)
    CustomReportView reportView;
    @BindView(R.id.mLevelTip)
    TextView mLevelTip;
    @BindView(R.id.mBgPicture)
    ImageView mBgPicture;
    @BindView(R.id.mBgText)
    TextView mBgText;
    @BindView(R.id.mBgLayout)
    FrameLayout mBgLayout;
    @BindView(R.id.mDetail)
    TextView mDetail;
    Unbinder unbinder;
    /**
     * Weight unit text, read in onCreateView before initCalculator appends it to the water mass.
     */
    private String unit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_normal, container, false);
        unbinder = ButterKnife.bind(this, view);
        unit = WeightFormatter.getWeightUnit(getContext());
        initCalculator();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initCalculator() {
        mTopIcon.setImageResource(R.mipmap.index_water);
        mExplanation.setText(R.string.ReportIndexExplanation_water);
        mBgPicture.setImageResource(R.mipmap.index_bg_water);
        mBgText.setText(R.string.ReportIndexExplanation_water_title);
        mDetail.setText(R.string.ReportIndexExplanation_water_detail);
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        float value = weightEntity.getWater();
        RoleInfo roleInfo = AccountManager.getInstance(getContext()).getRoleInfo();
        float[] strs = WeighDataParser.getWaterLevels(WeighDataParser.getWaterStandardLow(roleInfo, weightEntity), WeighDataParser.getWaterStandardHigh(roleInfo, weightEntity));
        // Water mass from the percentage: a weight of 60 at 55% gives 33.
        float pWeight = weightEntity.getWeight() * value / 100;
        // keep only the inner level bounds, dropping the first and last entries
        float[] strs1 = new float[strs.length - 2];
        int index = 0;
        for (int i = 1; i < strs.length - 1; i++) {
            strs1[index] = strs[i];
            index++;
        }
        String[] strs2 = new String[strs1.length];
        // levelIndex counts the inner bounds the value meets or passes, so it ranges from 0 to
        // strs1.length, and the WATER colour and tip arrays need one entry more than strs1. With
        // inner bounds {50, 65}, a value of 55 gives 1.
        int levelIndex = 0;
        for (int i = 0; i < strs1.length; i++) {
            if (value < strs1[i])
                break;
            else
                levelIndex++;
        }
        int colorId = WeighDataParser.StandardSet.WATER.getColor()[levelIndex];
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(strokeWidth, getResources().getColor(colorId));
        String unit1 = WeightFormatter.formatWeight(getContext(), pWeight, "", (byte) 5);
        mLevelText.setTextColor(getResources().getColor(colorId));
        mLevelText.setBackground(gradientDrawable);

        ArrayList<Integer> colorArray = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.WATER.getColor().length; i++)
            colorArray.add(WeighDataParser.StandardSet.WATER.getColor()[i]);
        // A local format, separate from any inherited one, caps the bar labels at one fraction
        // digit in the default locale, so 52.36 becomes 52.4 where the decimal separator is a dot.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(1);
        for (int i = 0; i < strs2.length; i++) {
            strs2[i] = "" + numberFormat.format(strs1[i]);
        }
        int[] checkpoints = WeighDataParser.StandardSet.WATER.getStandards();
        reportView.setColors(colorArray);
        // The tip background takes the level colour in both branches, so with no reading it shows
        // the level-0 colour.
        mLevelTip.setBackgroundColor(getResources().getColor(colorId));
        // Zero and negative readings count as missing, and the bar gets -1 where an emojiMap entry
        // would otherwise go.
        if (value <= 0) {
            mLevelText.setText(getString(R.string.detailWater) + ": - - " + getString(R.string.detailWaterPercent) + ": - -");
            reportView.setContent(strs2, checkpoints, strs1, value, -1);
            mLevelTip.setText(getString(R.string.reportNoData));
        } else {
            // The percentage is printed as the raw float, not through the one-digit format used
            // for the labels.
            mLevelText.setText(getString(R.string.detailWater) + "：" + value + "%，" + getString(R.string.detailWaterPercent) + "：" + unit1 + unit);
            reportView.setContent(strs2, checkpoints, strs1, value, emojiMap.get(colorId));
            mLevelTip.setText(getString(WeighDataParser.StandardSet.WATER.getTips()[levelIndex]));
        }

        resizeToScreen(mBgPicture, 20);
    }
}
