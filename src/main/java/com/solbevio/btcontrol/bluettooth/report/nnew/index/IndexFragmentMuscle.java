/*
 * Shows the muscle percentage from the inherited weight entry against sex-based ranges.
 * initCalculator gets the ranges from WeighDataParser, keeps the inner bounds as thresholds, and
 * ranks the reading to choose one MUSCLE color and tip. The level text shows both the percentage
 * and the muscle weight derived from it in the user's weight unit, which onCreateView loads before
 * initCalculator runs. The color outlines the level text, backs the tip and selects the emoji
 * handed to CustomReportView; onDestroyView releases the bindings.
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

public class IndexFragmentMuscle extends BaseIndexFragment {

    static final String TAG = IndexFragmentMuscle.class.getSimpleName();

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
     * Loaded before initCalculator because the muscle weight label appends it.
     */
    private String unit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_normal, container, false);
        // Must come before initCalculator, which uses the bound views.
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
        mTopIcon.setImageResource(R.mipmap.index_muscle);
        mExplanation.setText(R.string.ReportIndexExplanation_muscle);

        mBgPicture.setImageResource(R.mipmap.index_bg_muscle);
        mBgText.setText(R.string.ReportIndexExplanation_muscle_title);
        mDetail.setText(R.string.ReportIndexExplanation_muscle_detail);
        int mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        float muscle = weightEntity.getMuscle();

        RoleInfo roleInfo = AccountManager.getInstance(getContext()).getRoleInfo();
        // Only sex selects these ranges; age, height and weight are not passed.
        float[] ranges = WeighDataParser.getMuscleRanges(WeighDataParser.getSex(roleInfo, weightEntity));

        // drop the first and last bound of the ranges
        float[] corpulentArrayE = new float[ranges.length - 2];
        // At least two bounds are required, since a shorter array makes the new array's size
        // negative and throws. With {0, 30, 40, 100}, for example, the thresholds become {30, 40}.
        for (int i = 1, j = 0; i < ranges.length - 1; i++, j++) {
            corpulentArrayE[j] = ranges[i];
        }

        // the level is the number of thresholds the value has reached
        int levelValue = 0, percent = 0;
        // With thresholds {30, 40}, a reading of 35 stops at 40 with level 1, and 45 passes both
        // for level 2. The MUSCLE colors and tips need one entry more than the thresholds.
        for (int i = 0; i < corpulentArrayE.length; i++) {
            if (muscle < corpulentArrayE[i]) {
                break;
            }
            levelValue = ++percent;
        }

        int color = WeighDataParser.StandardSet.MUSCLE.getColor()[levelValue];
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(mStrokeWidth, getResources().getColor(color));

        // Muscle mass is the entry's weight times the percentage, so 60 at 40 percent gives 24.
        float muscle_kg = weightEntity.getWeight() * muscle / 100.0f;
        String muscle_str = WeightFormatter.formatWeight(getContext(), muscle_kg, "", (byte) 5);

        mLevelText.setTextColor(getResources().getColor(color));
        mLevelText.setBackground(gd);
        // The percentage is concatenated unformatted, for example 40.0, while the weight goes
        // through WeightFormatter.
        mLevelText.setText(getString(R.string.ReportIndexName_muscle) + "：" + muscle + "%，" +
                getString(R.string.ReportIndexName_muscleweight) + "：" + muscle_str + unit);

        ArrayList<Integer> colorDatas = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.MUSCLE.getColor().length; i++) {
            colorDatas.add(WeighDataParser.StandardSet.MUSCLE.getColor()[i]);
        }

        String[] xTypes = new String[corpulentArrayE.length];
        for (int i = 0; i < corpulentArrayE.length; i++) {
            // The int cast truncates each label, so 32.5 shows as 32 while the view still gets the
            // exact thresholds.
            xTypes[i] = "" + (int) corpulentArrayE[i];
        }

        int[] standardXs = WeighDataParser.StandardSet.MUSCLE.getStandards();

        reportView.setColors(colorDatas);
        reportView.setContent(xTypes, standardXs, corpulentArrayE, muscle, emojiMap.get(color));

        mLevelTip.setBackgroundColor(getResources().getColor(color));
        mLevelTip.setText(getString(WeighDataParser.StandardSet.MUSCLE.getTips()[levelValue]));

        resizeToScreen(mBgPicture, 20);
    }
}
