/*
 * Shows the basal metabolism reading from the inherited weight entry, but its thresholds are not
 * fixed. initCalculator asks WeighDataParser for ranges from sex, age and height plus the entry's
 * weight, keeps only the inner bounds, and ranks the reading against them. The rank selects the
 * METABOLISM color and tip. That color outlines the level text, backs the tip and picks the emoji
 * passed to CustomReportView along with the inner bounds. Bindings made in onCreateView are
 * released in onDestroyView.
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

public class IndexFragmentMetabolism extends BaseIndexFragment {

    static final String TAG = IndexFragmentMetabolism.class.getSimpleName();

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
        // Must precede initCalculator, which writes to the bound views.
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
        mTopIcon.setImageResource(R.mipmap.index_metabolism);
        mExplanation.setText(R.string.ReportIndexExplanation_metabolism);

        mBgPicture.setImageResource(R.mipmap.index_bg_metabolism);
        mBgText.setText(R.string.ReportIndexExplanation_metabolism_title);
        mDetail.setText(R.string.ReportIndexExplanation_metabolism_detail);
        int mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        float metabolism = weightEntity.getMetabolism();

        // Both the account's role and the weight entry go to each getter below, so either may
        // supply sex, age and height.
        RoleInfo roleInfo = AccountManager.getInstance(getContext()).getRoleInfo();
        float[] ranges = WeighDataParser.getMetabolismRanges(WeighDataParser.getSex(roleInfo, weightEntity),
                WeighDataParser.getAge(roleInfo, weightEntity),
                WeighDataParser.getHeight(roleInfo, weightEntity),
                weightEntity.getWeight());

        // drop the first and last bound of the ranges
        float[] corpulentArrayE = new float[ranges.length - 2];
        // Needs at least two bounds: fewer makes the array size negative and throws
        // NegativeArraySizeException, and exactly two leaves no thresholds, so the level stays 0.
        // For example {0, 1200, 1500, 3000} keeps {1200, 1500}.
        for (int i = 1, j = 0; i < ranges.length - 1; i++, j++) {
            corpulentArrayE[j] = ranges[i];
        }

        // the level is the number of thresholds the value has reached
        int levelValue = 0, percent = 0;
        // A reading of 1300 against {1200, 1500} reaches one threshold, giving level 1. The
        // METABOLISM color and tip arrays need at least one entry more than the thresholds.
        for (int i = 0; i < corpulentArrayE.length; i++) {
            if (metabolism < corpulentArrayE[i]) {
                break;
            }
            levelValue = ++percent;
        }

        int color = WeighDataParser.StandardSet.METABOLISM.getColor()[levelValue];
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(mStrokeWidth, getResources().getColor(color));
        mLevelText.setTextColor(getResources().getColor(color));
        mLevelText.setBackground(gd);

        // The float is concatenated unformatted, so 1350 shows as 1350.0 before the fixed unit
        // suffix.
        mLevelText.setText(getString(R.string.ReportIndexName_metabolism) + "：" + metabolism + "千卡/日");

        ArrayList<Integer> colorDatas = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.METABOLISM.getColor().length; i++) {
            colorDatas.add(WeighDataParser.StandardSet.METABOLISM.getColor()[i]);
        }

        String[] xTypes = new String[corpulentArrayE.length];
        for (int i = 0; i < corpulentArrayE.length; i++) {
            // Axis labels go through the inherited numberFormat, unlike the level text above.
            xTypes[i] = "" + numberFormat.format(corpulentArrayE[i]);
        }

        int[] standardXs = WeighDataParser.StandardSet.METABOLISM.getStandards();

        reportView.setColors(colorDatas);
        reportView.setContent(xTypes, standardXs, corpulentArrayE, metabolism, emojiMap.get(color));

        mLevelTip.setBackgroundColor(getResources().getColor(color));
        // Unlike the pages that show weights, this tip takes no format argument.
        mLevelTip.setText(getString(WeighDataParser.StandardSet.METABOLISM.getTips()[levelValue]));

        resizeToScreen(mBgPicture, 20);
    }
}
