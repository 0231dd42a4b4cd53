/*
 * Shows the bone-mass page of a weighing report, with the same layout and flow as the BMI page.
 * Its boundaries come from the current role, using the entry's sex and standard data. The first
 * and last boundaries are dropped, and the inner ones decide the level, the bar labels and the bar
 * positions. The level picks one color and one tip from the bone standard set. The value and the
 * labels go through the weight formatter, and the weight unit is appended to the shown value.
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

public class IndexFragmentBone extends BaseIndexFragment{

    static final String TAG = IndexFragmentBone.class.getSimpleName();

    /**
     * ButterKnife.bind fills these fields in onCreateView and unbind sets them to null again.
     */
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
    /**
     * Weight unit, read once per view creation and appended after the formatted bone value.
     */
    private String unit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_index_normal,container,false);
        unbinder= ButterKnife.bind(this,view);
        // Read before initCalculator, which concatenates it into the label; read afterwards, the
        // label would end with the text null.
        unit= WeightFormatter.getWeightUnit(getContext());
        initCalculator();
        return view;
    }

    private void initCalculator(){
        mTopIcon.setImageResource(R.mipmap.index_bone);
        mExplanation.setText(R.string.ReportIndexExplanation_bone);
        mBgPicture.setImageResource(R.mipmap.index_bg_bone);
        mBgText.setText(R.string.ReportIndexExplanation_bone_title);
        mDetail.setText(R.string.ReportIndexExplanation_bone_detail);
        int stroke=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,getResources().getDisplayMetrics());

        float data= weightEntity.getBone();
        RoleInfo roleInfo= AccountManager.getInstance(getContext()).getCurrentRole();
        // Boundaries vary with the person, unlike the fixed BMI set.
        float[] nums= WeighDataParser.getBoneStandards(WeighDataParser.getSex(roleInfo,weightEntity),WeighDataParser.getStandardData(roleInfo,weightEntity));
        // drop the first and last entries of the standards
        float[] newNum=new float[nums.length-2];
        int p=0;
        for(int i=1;i<nums.length-1;i++){
            newNum[p]=nums[i];
            p+=1;
        }
        int level=0;
        // Counts over the trimmed array: with newNum {2, 3}, a bone value of 2.5 gives level 1,
        // and 3 or more gives level 2.
        for(int i=0;i<newNum.length;i++){
            if(data<newNum[i]){
                break;
            }
            level+=1;
        }
        // BONE colors need newNum.length + 1 entries so the top level has a color.
        int color=WeighDataParser.StandardSet.BONE.getColor()[level];

        GradientDrawable drawable=new GradientDrawable();
        drawable.setStroke(stroke,getResources().getColor(color));
        mLevelText.setTextColor(getResources().getColor(color));
        mLevelText.setBackground(drawable);
        // The value and the bar labels are formatted with the same arguments, so both use one
        // format; only the value gets the unit.
        mLevelText.setText(getString(R.string.ReportIndexName_bone)+"："+WeightFormatter.formatWeight(getContext(),data,"",(byte)5)+unit);

        ArrayList<Integer> colors=new ArrayList<>();
        // Copies the whole palette in order for the bar.
        for(int i=0;i<WeighDataParser.StandardSet.BONE.getColor().length;i++){
            colors.add(WeighDataParser.StandardSet.BONE.getColor()[i]);
        }

        String[] values=new String[newNum.length];
        for(int i=0;i<newNum.length;i++){
            // Labels come from the trimmed boundaries, so the bar shows exactly the boundaries
            // that set the level.
            values[i]= WeightFormatter.formatWeight(getContext(),newNum[i],"",(byte)5);
        }
        int[] infoSet=WeighDataParser.StandardSet.BONE.getStandards();

        reportView.setColors(colors);
        // newNum, not nums, is passed so the bar positions match the level computed above.
        reportView.setContent(values,infoSet,newNum,data,emojiMap.get(color));
        mLevelTip.setBackgroundColor(getResources().getColor(color));
        // The tip shares the color's level index, so banner color and text stay paired.
        mLevelTip.setText(getString(WeighDataParser.StandardSet.BONE.getTips()[level]));

        resizeToScreen(mBgPicture,20);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the nine bound views; a second call throws.
        unbinder.unbind();
    }
}
