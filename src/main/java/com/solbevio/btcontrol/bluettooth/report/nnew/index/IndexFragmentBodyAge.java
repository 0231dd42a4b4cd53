/*
 * Shows the body-age page of a weighing report in a label outlined and colored with the app's main
 * color. It reads the current role from the account manager and uses the role and the entry to
 * derive standard data, real age and sex. It takes the body age from the calculator when R1 is
 * positive and computes it from those values otherwise. A result of zero or less is shown as a
 * placeholder instead of a number.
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
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.model.RoleInfo;

public class IndexFragmentBodyAge extends BaseIndexFragment {

    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;

    @BindView(R.id.mExplanation)
    TextView mExplanation;

    @BindView(R.id.mLevelText)
    TextView mLevelText;

    Unbinder unbinder;

    @BindView(R.id.img)
    ImageView img;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_index_body_age,container,false);
        unbinder= ButterKnife.bind(this,view);
        initCalculator();
        return view;
    }

    private void initCalculator(){

        mTopIcon.setImageResource(R.mipmap.index_body_age);
        mExplanation.setText(R.string.ReportIndexExplanation_body_age);

        int stroke= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,getResources().getDisplayMetrics());
        // Body age has no levels, so one fixed color replaces the per-level lookup used on other
        // pages.
        int color=R.color.mainColor;

        GradientDrawable drawable=new GradientDrawable();
        drawable.setStroke(stroke,getResources().getColor(color));
        mLevelText.setTextColor(getResources().getColor(color));
        mLevelText.setBackground(drawable);
        RoleInfo roleInfo= AccountManager.getInstance(getContext()).getCurrentRole();//获取当前用户信息
        int sd=WeighDataParser.getStandardData(roleInfo,weightEntity);//获取标准数据
        int age=WeighDataParser.getAge(roleInfo,weightEntity);//获取当前真实年龄
        String sex=WeighDataParser.getSex(roleInfo,weightEntity);//获取当前用户男女
        // Sex is passed on as a byte: 0 when the derived text equals the localized women string,
        // and 1 for any other text.
        byte sex1=0;
        if(sex.equals(getString(R.string.women))){
            sex1=0;
        }else{
            sex1=1;
        }

        int data=0;
        // As on the body-shape page, only a positive R1 uses the calculator's value; an R1 of zero
        // or below falls back to the static calculation.
        if(weightEntity.getR1()>0){
            data=calculator.getBodyAge();
        }else{
            data=BodyCompositionCalculator.calculateBodyAge(age,weightEntity.getWeight(),sex1,sd,weightEntity.getAxunge());
        }
        // A result of 0 or -3 shows the label followed by "- -", while 34 shows the label, a
        // full-width colon and 34.
        if(data<=0){
            mLevelText.setText(getString(R.string.reportBodyAge)+": - -");
        }else{
            mLevelText.setText(getString(R.string.reportBodyAge)+"："+data);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases all four bound fields; a second call throws.
        unbinder.unbind();
    }

}
