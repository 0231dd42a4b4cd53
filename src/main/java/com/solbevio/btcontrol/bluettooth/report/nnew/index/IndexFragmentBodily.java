/*
 * Shows the body-shape page of a weighing report. After its three views are bound, it sets a fixed
 * icon and explanation and works out a body-type level. That level picks both the color and the
 * text of an outlined label. Because the level is the body type plus one, body type 0 reads entry
 * 1 of the color and standard arrays.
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
import com.solbevio.code.code.algorithm.BodyCompositionCalculator;

public class IndexFragmentBodily extends BaseIndexFragment {

    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;

    @BindView(R.id.mExplanation)
    TextView mExplanation;

    @BindView(R.id.mLevelText)
    TextView mLevelText;

    /**
     * Returned by ButterKnife.bind and released once in onDestroyView.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_index_bodily,container,false);
        unbinder= ButterKnife.bind(this,view);
        initCalculator();
        return view;
    }

    private void initCalculator(){

        mTopIcon.setImageResource(R.mipmap.index_bodily);
        mExplanation.setText(R.string.ReportIndexExplanation_bodily);

        // One dp in whole pixels, used as the outline width.
        int stroke= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,getResources().getDisplayMetrics());
        int level=0;
        // With a positive R1 the calculator's body shape is used. Otherwise the shape is worked
        // out from height, weight, sex, age and fat.
        if(weightEntity.getR1()>0){
            // With the +1 offset, no non-negative body type selects index 0; a body type of 2
            // reads entry 3.
            level=(int)calculator.getBodyType()+1;
        }else{
            // The fallback mixes calculator values (height, sex, age) with the entry's own weight
            // and fat.
            level=(int)BodyCompositionCalculator.calculateBodyType(calculator.getHeight(),weightEntity.getWeight(),calculator.getSex(),calculator.getAge(),weightEntity.getAxunge())+1;
        }
        int color=WeighDataParser.StandardSet.BODILY.getColor()[level];

        GradientDrawable drawable=new GradientDrawable();
        drawable.setStroke(stroke,getResources().getColor(color));
        mLevelText.setTextColor(getResources().getColor(color));
        mLevelText.setBackground(drawable);
        // Standards are passed to setText as string resource ids, so this array holds text
        // resources here, not numbers.
        mLevelText.setText(WeighDataParser.StandardSet.BODILY.getStandards()[level]);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound fields; a second call throws.
        unbinder.unbind();
    }
}
