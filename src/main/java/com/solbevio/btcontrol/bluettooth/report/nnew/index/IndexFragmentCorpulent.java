/*
 * Fills a shared index layout with the obesity reading from the inherited calculator. onCreateView
 * binds the views, reads the weight unit and then calls initCalculator. initCalculator sets the
 * fixed icons and texts, ranks the reading against the CORPULENT thresholds, and uses that rank to
 * pick one color, tip and emoji. The rank's color outlines and tints the level text and backs the
 * tip, and CustomReportView gets it with the full color list, the thresholds and the reading.
 * onDestroyView releases the bindings.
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

import java.util.ArrayList;

public class IndexFragmentCorpulent extends BaseIndexFragment {

    static final String TAG = IndexFragmentCorpulent.class.getSimpleName();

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

    /**
     * Binding made in onCreateView; onDestroyView must unbind it exactly once, since a second
     * unbind throws.
     */
    Unbinder unbinder;
    /**
     * Weight unit label, read before initCalculator runs because the tip text appends it to the
     * formatted weight difference.
     */
    private String unit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_normal, container, false);
        // Binding has to come before initCalculator, which dereferences the bound views.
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
        mTopIcon.setImageResource(R.mipmap.index_corpulent);
        mExplanation.setText(R.string.ReportIndexExplanation_corpulent);

        mBgPicture.setImageResource(R.mipmap.index_bg_corpulent);
        mBgText.setText(R.string.ReportIndexExplanation_corpulent_title);
        mDetail.setText(R.string.ReportIndexExplanation_corpulent_detail);
        // One dp converted to pixels and truncated by the cast, so 2.75 px at a 2.75 density
        // becomes 2.
        int mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        float corpulent = calculator.getObesity();

        float[] corpulentArray = WeighDataParser.StandardSet.CORPULENT.getLevelNums();

        // the level is the number of thresholds the value has reached
        int levelValue = 0, percent = 0;
        // With ascending thresholds {10, 20, 30}, a reading of 25 gives level 2, 5 gives 0 and 35
        // gives 3. A NaN reading never compares as less, so it reaches the top level. The color
        // and tip arrays must have at least one more entry than the thresholds.
        for (int i = 0; i < corpulentArray.length; i++) {
            if (corpulent < corpulentArray[i]) {
                break;
            }
            levelValue = ++percent;
        }

        int color = WeighDataParser.StandardSet.CORPULENT.getColor()[levelValue];
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(mStrokeWidth, getResources().getColor(color));
        mLevelText.setTextColor(getResources().getColor(color));
        mLevelText.setBackground(gd);

        mLevelText.setText(getString(R.string.ReportIndexName_corpulent) + "：" + numberFormat.format(corpulent) + "%");

        ArrayList<Integer> colorDatas = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.CORPULENT.getColor().length; i++) {
            colorDatas.add(WeighDataParser.StandardSet.CORPULENT.getColor()[i]);
        }

        String[] xTypes = new String[corpulentArray.length];
        for (int i = 0; i < corpulentArray.length; i++) {
            // Float concatenation labels each threshold with its raw value, such as 25.0.
            xTypes[i] = corpulentArray[i] + "";
        }

        int[] standardXs = WeighDataParser.StandardSet.CORPULENT.getStandards();

        reportView.setColors(colorDatas);
        reportView.setContent(xTypes, standardXs, corpulentArray, corpulent, emojiMap.get(color));

        mLevelTip.setBackgroundColor(getResources().getColor(color));
        // The tip resource takes the formatted weight difference plus the unit as its format
        // argument.
        mLevelTip.setText(getString(WeighDataParser.StandardSet.CORPULENT.getTips()[levelValue], WeightFormatter.formatWeight(getContext(), calculator.getWeightDifference(), "", (byte) 5) + unit));

        resizeToScreen(mBgPicture, 20);
    }
}
