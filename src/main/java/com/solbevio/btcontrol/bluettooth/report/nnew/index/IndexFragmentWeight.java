/*
 * Shows a weighing's weight against bounds derived from the BMI level bounds and the height for
 * the current role and weighing. Each BMI bound is turned into a weight bound, and the weight is
 * placed among those bounds. The resulting level picks the colour, the tip and the bar marker from
 * the WEIGHT standard set. The bar labels are formatted weights, while the level text uses the
 * entity's display weight and the unit read when the view was created.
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

import java.util.ArrayList;

public class IndexFragmentWeight extends BaseIndexFragment {
    static final String TAG = IndexFragmentWeight.class.getSimpleName();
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
        mTopIcon.setImageResource(R.mipmap.index_weight);
        mExplanation.setText(R.string.ReportIndexExplanation_weight);
        mBgPicture.setImageResource(R.mipmap.index_bg_weight_bmi);
        mBgText.setText(R.string.ReportIndexExplanation_weight_title);
        mDetail.setText(R.string.ReportIndexExplanation_weight_detail);
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        float value = weightEntity.getWeight();
        RoleInfo roleInfo = AccountManager.getInstance(getContext()).getRoleInfo();
        // the BMI level bounds are turned into weight bounds using the height
        float[] levels = WeighDataParser.StandardSet.BMI.getLevelNums();
        // Each bound is the BMI bound times height squared divided by 10000: a BMI bound of 18.5
        // with height 170 gives 18.5 × 28900 / 10000 = 53.465.
        float[] strs = new float[levels.length];
        int height = WeighDataParser.getHeight(roleInfo, weightEntity);
        for (int i=0;i<strs.length;i++){
            strs[i]=levels[i]*height*height/10000;
        }
        // levelIndex counts the bounds the weight meets or passes, so it can equal strs.length. If
        // the height is 0, every bound is 0, so any non-negative weight lands in the last level.
        int levelIndex = 0;
        for (int i = 0; i < strs.length; i++) {
            if (value < strs[i])
                break;
            else
                levelIndex++;
        }
        // Colours and tips come from WEIGHT while the bounds come from BMI, so the WEIGHT colour
        // and tip arrays must have one entry more than the BMI bounds.
        int colorId = WeighDataParser.StandardSet.WEIGHT.getColor()[levelIndex];
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(strokeWidth, getResources().getColor(colorId));
        mLevelText.setTextColor(getResources().getColor(colorId));
        mLevelText.setBackground(gradientDrawable);
        mLevelText.setText(getString(R.string.detailWeight) + "：" + weightEntity.getDisplayWeight(getContext(), unit) + unit);

        ArrayList<Integer> colorArray = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.WEIGHT.getColor().length; i++)
            colorArray.add(WeighDataParser.StandardSet.WEIGHT.getColor()[i]);
        String[] strs2 = new String[strs.length];
        for (int i = 0; i < strs2.length; i++) {
            // The bar labels go through WeightFormatter, while the bar position is computed from
            // the raw bounds in strs.
            strs2[i] = WeightFormatter.formatWeight(getContext(), strs[i], "", (byte) 5);
        }
        int[] checkpoints = WeighDataParser.StandardSet.WEIGHT.getStandards();
        reportView.setColors(colorArray);
        // Unlike the water and viscera fragments, this one has no zero check: a weight of 0 takes
        // level 0 and still gets its emojiMap entry.
        reportView.setContent(strs2, checkpoints, strs, value, emojiMap.get(colorId));
        mLevelTip.setBackgroundColor(getResources().getColor(colorId));
        mLevelTip.setText(getString(WeighDataParser.StandardSet.WEIGHT.getTips()[levelIndex]));
        resizeToScreen(mBgPicture, 20);
    }
}
