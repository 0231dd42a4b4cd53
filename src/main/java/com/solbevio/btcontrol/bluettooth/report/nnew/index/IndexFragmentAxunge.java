/*
 * Builds the body-fat index page. It reads the fat percentage from the weighing and the sex- and
 * age-specific standard table, then finds which band the value falls in. That band chooses the
 * colour, emoji and tip text. The same bounds and colours drive the CustomReportView scale.
 * onCreateView binds the views, reads the weight unit, and only then calls initViews, which
 * appends that unit to the level text. onDestroyView releases the bindings.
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
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CustomReportView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class IndexFragmentAxunge extends BaseIndexFragment {

    static final String TAG = IndexFragmentAxunge.class.getSimpleName();

    private String unit;
    Unbinder unbinder;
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

    private void initViews() {
        mTopIcon.setImageResource(R.mipmap.index_axunge);
        mExplanation.setText(R.string.ReportIndexExplanation_axunge);
        mBgPicture.setImageResource(R.mipmap.index_bg_fat);
        mBgText.setText(R.string.ReportIndexExplanation_axunge_title);
        mDetail.setText(R.string.ReportIndexExplanation_axunge_detail);

        int strokeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        float axunge = weightEntity.getAxunge();
        int axungeLevel = 0;
        RoleInfo roleInfo = AccountManager.getInstance(getContext()).getRoleInfo();
        WeightEntity entity = weightEntity;
        float[] weightStandard = WeighDataParser.getAxungeStandards(
                WeighDataParser.getSex(roleInfo, entity),
                WeighDataParser.getAge(roleInfo, entity));
        // Drop the first and last bounds of the standard table
        float[] weightStandard2 = new float[weightStandard.length - 2];
        for (int i = 1, j = 0; i < weightStandard.length - 1; i++, j++) {
            weightStandard2[j] = weightStandard[i];
        }

        // The level is the index of the first inner bound that the fat value is below, or the
        // number of bounds if it is above them all. For example, with bounds [10, 20, 30], a value
        // of 25 gives level 2 and a value of 35 gives level 3. So the AXUNGE colour and tip arrays
        // need one more entry than there are inner bounds.
        for (int i = 0; i < weightStandard2.length; i++) {
            if (axunge < weightStandard2[i]) {
                axungeLevel = i;
                break;
            }
            axungeLevel = i + 1;
        }
        int axungeColor = WeighDataParser.StandardSet.AXUNGE.getColor()[axungeLevel];

        GradientDrawable levelTextBg = new GradientDrawable();
        levelTextBg.setStroke(strokeSize, getResources().getColor(axungeColor));

        // Fat mass is the weight times the fat percentage over 100. For example, 70 at 20% gives
        // 14, which is then formatted in the user's weight unit.
        float masefat = (entity.getWeight() * entity.getAxunge() / 100);
        String masefatStr = WeightFormatter.formatWeight(getContext(),
                masefat, "", (byte) 5);
        mLevelText.setTextColor(getResources().getColor(axungeColor));
        mLevelText.setBackground(levelTextBg);
        mLevelText.setText(getString(R.string.ReportIndexName_axunge) + "：" + numberFormat.format(axunge) + "%，" + getString(R.string.ReportIndexName_axungeweight) + ":" + masefatStr + unit + "");

        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.AXUNGE.getColor().length; i++) {
            colors.add(WeighDataParser.StandardSet.AXUNGE.getColor()[i]);
        }

        String[] desData = new String[weightStandard2.length];

        // This local format hides the two-digit field. The scale labels get at most one fraction
        // digit, so 18.26 shows as "18.3".
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(1);
        for (int i = 0; i < weightStandard2.length; i++) {
            desData[i] = numberFormat.format(weightStandard2[i]) + "";
        }
        int[] desTitle = WeighDataParser.StandardSet.AXUNGE.getStandards();

        reportView.setColors(colors);
        // The emoji comes from the level colour. A colour not in emojiMap passes 0.
        reportView.setContent(desData, desTitle, weightStandard2, axunge, emojiMap.get(axungeColor));

        mLevelTip.setBackgroundColor(getResources().getColor(axungeColor));
        mLevelTip.setText(getString(WeighDataParser.StandardSet.AXUNGE.getTips()[axungeLevel]));

        // The background picture is sized to the window width less 20 dp on each side, once the
        // window has a width.
        resizeToScreen(mBgPicture, 20);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_normal, container, false);
        // ButterKnife fills the @BindView fields through IndexFragmentAxunge_ViewBinding. They
        // must be bound before initViews uses them, and the unbinder is kept so onDestroyView can
        // release them.
        unbinder = ButterKnife.bind(this, view);
        unit = WeightFormatter.getWeightUnit(getContext());
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
