/*
 * Builds the BMI page of a weighing report. onCreateView inflates the layout, binds the views,
 * then fills them, and onDestroyView releases them. The fill step sets fixed icon and text
 * resources, then measures the entry's BMI against the BMI boundaries to get a level. That one
 * level picks the color and the tip: the color tints the outlined value label and the tip banner
 * and selects the emoji for the report bar. The bar also gets every level color and the boundaries
 * as labels with at most one fractional digit.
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
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.view.CustomReportView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class IndexFragmentBMI extends BaseIndexFragment {

    static final String TAG = IndexFragmentBMI.class.getSimpleName();

    @BindView(R.id.mTopIcon) ImageView mTopIcon;

    @BindView(R.id.mExplanation) TextView mExplanation;

    @BindView(R.id.mLevelText) TextView mLevelText;

    @BindView(R.id.reportView) CustomReportView reportView;

    @BindView(R.id.mLevelTip) TextView mLevelTip;

    @BindView(R.id.mBgPicture) ImageView mBgPicture;

    @BindView(R.id.mBgText) TextView mBgText;

    @BindView(R.id.mBgLayout) FrameLayout mBgLayout;

    @BindView(R.id.mDetail) TextView mDetail;

    Unbinder unbinder;
    private String unit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_normal, container, false);
        unbinder = ButterKnife.bind(this, view);
        unit = WeightFormatter.getWeightUnit(getContext());
        // Must run after bind, because it writes to the bound views, which are still null before
        // that.
        initCalculator();
        return view;
    }

    private void initCalculator() {

        mTopIcon.setImageResource(R.mipmap.index_bmi);
        mExplanation.setText(R.string.ReportIndexExplanation_bmi);
        mBgPicture.setImageResource(R.mipmap.index_bg_weight_bmi);
        mBgText.setText(R.string.ReportIndexExplanation_bmi_title);
        mDetail.setText(R.string.ReportIndexExplanation_bmi_detail);
        // One dp turned into whole pixels for the outline width; the int cast truncates, so a
        // density of 1.5 gives 1 and a density of 2.0 gives 2.
        int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        float data = weightEntity.getBmi();
        float[] nums = WeighDataParser.StandardSet.BMI.getLevelNums();
        // level is the number of boundaries the value has reached
        int level = 0;
        // With boundaries {10, 20, 30} and a BMI of 25, the loop passes 10 and 20 and stops at 30,
        // so level is 2. A value equal to a boundary counts as reached, and a value above every
        // boundary gives nums.length.
        for (int i = 0; i < nums.length; i++) {
            if (data < nums[i]) {
                break;
            }
            level += 1;
        }
        // The color array is indexed by level, so it needs nums.length + 1 entries to cover a
        // value past the last boundary.
        int color = WeighDataParser.StandardSet.BMI.getColor()[level];

        GradientDrawable drawable = new GradientDrawable();
        // The drawable has a stroke and no fill, so the label shows an outline and text in the
        // same level color.
        drawable.setStroke(stroke, getResources().getColor(color));
        mLevelText.setTextColor(getResources().getColor(color));
        mLevelText.setBackground(drawable);
        // The shown value uses the base fragment's numberFormat, while the boundary labels below
        // use their own formatter.
        mLevelText.setText("BMI:" + numberFormat.format(data));

        ArrayList<Integer> colors = new ArrayList<>();

        // Copies every level color in order, so the bar gets the whole palette and not just the
        // current level's color.
        for (int i = 0; i < WeighDataParser.StandardSet.BMI.getColor().length; i++) {
            colors.add(WeighDataParser.StandardSet.BMI.getColor()[i]);
        }


        String[] values = new String[nums.length];
        NumberFormat format = NumberFormat.getNumberInstance();
        // Caps labels at one fractional digit, so in an English locale 18.56 shows as 18.6 and
        // 18.0 as 18.
        format.setMaximumFractionDigits(1);
        for (int i = 0; i < nums.length; i++) {
            values[i] = "" + format.format(nums[i]);
        }
        int[] infoSet = WeighDataParser.StandardSet.BMI.getStandards();

        reportView.setColors(colors);
        // emojiMap is keyed by the color resource id, not by the level.
        reportView.setContent(values, infoSet, nums, data, emojiMap.get(color));
        mLevelTip.setBackgroundColor(getResources().getColor(color));
        // Tips use the same level index as the colors, so the banner color and the tip text always
        // belong together.
        mLevelTip.setText(getString(WeighDataParser.StandardSet.BMI.getTips()[level]));

        resizeToScreen(mBgPicture, 20);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the parent teardown; unbind throws if it is called a second time.
        unbinder.unbind();
    }
}
