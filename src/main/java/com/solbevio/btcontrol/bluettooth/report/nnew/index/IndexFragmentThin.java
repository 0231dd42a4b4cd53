/*
 * Shows the thin-weight figure of a weighing. After inflating its layout and binding its views, it
 * fills an icon, an explanation and one main-coloured, outlined line of text. That text holds a
 * value derived from the weighing's weight and axunge, followed by the weight unit, which is read
 * once per view creation.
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
import com.solbevio.code.code.util.WeightFormatter;

public class IndexFragmentThin extends BaseIndexFragment {
    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;
    @BindView(R.id.mExplanation)
    TextView mExplanation;
    @BindView(R.id.mLevelText)
    TextView mLevelText;
    Unbinder unbinder;
    private String unit;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_thin, container, false);
        // Binding must come before initCalculator, which writes into the bound views.
        unbinder = ButterKnife.bind(this, view);
        unit = WeightFormatter.getWeightUnit(getContext());
        initCalculator();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references; the binding throws if unbind runs twice, so this is the
        // one place it is called.
        unbinder.unbind();
    }

    private void initCalculator() {
        mTopIcon.setImageResource(R.mipmap.index_thin);
        mExplanation.setText(R.string.ReportIndexExplanation_thin);
        // One density-independent pixel converted to whole pixels for the outline stroke; on a
        // screen with a density of 3 that is 3.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        int colorId = R.color.mainColor;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(strokeWidth, getResources().getColor(colorId));
        mLevelText.setTextColor(getResources().getColor(colorId));
        mLevelText.setBackground(gradientDrawable);
        // weightEntity is dereferenced here, so the base fragment must have it set before the view
        // is created.
        float thinvalue=weightEntity.getWeight()*(1-weightEntity.getAxunge()/100);
        String thinvalueString= WeightFormatter.formatWeight(getContext(),thinvalue,"",(byte)5);
        mLevelText.setText(getString(R.string.detailThinWeight) + "：" + thinvalueString + unit);
    }
}
