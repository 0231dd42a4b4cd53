/*
 * Shows the protein percentage that WeighDataParser derives from the inherited weight entry and
 * the account's role, ranked against the fixed PROTEIN thresholds to choose one color and tip.
 * initCalculator sets the static texts, styles the level text and tip with that color, and passes
 * the thresholds, colors and reading to CustomReportView. A reading of zero or less is treated as
 * missing: the texts show a placeholder and a no-data message, and the view receives -1 instead of
 * an emoji. Bindings are made in onCreateView and released in onDestroyView.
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
import com.solbevio.code.code.util.NumberFormatUtil;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CustomReportView;

import java.util.ArrayList;

public class IndexFragmentProtein extends BaseIndexFragment {

    static final String TAG = IndexFragmentProtein.class.getSimpleName();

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
        // Binding must happen before initCalculator touches the views.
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
        mTopIcon.setImageResource(R.mipmap.index_protein);
        mExplanation.setText(R.string.ReportIndexExplanation_protein);

        mBgPicture.setImageResource(R.mipmap.index_bg_protein);
        mBgText.setText(R.string.ReportIndexExplanation_protein_title);
        mDetail.setText(R.string.ReportIndexExplanation_protein_detail);
        int mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        RoleInfo roleInfo = AccountManager.getInstance(getContext()).getRoleInfo();
        // Protein is derived by WeighDataParser from the entry and the role rather than read from
        // a getter on the entry.
        float protein = WeighDataParser.getProtein(weightEntity,
                roleInfo);

        float[] corpulentArray = WeighDataParser.StandardSet.PROTEIN.getLevelNums();

        // the level is the number of thresholds the value has reached
        int levelValue = 0, percent = 0;
        // Runs even when the reading is missing, where 0 counts every threshold at or below 0.
        // With {10, 20}, a reading of 15 gives level 1. The PROTEIN colors and tips need one entry
        // more than the thresholds.
        for (int i = 0; i < corpulentArray.length; i++) {
            if (protein < corpulentArray[i]) {
                break;
            }
            levelValue = ++percent;
        }

        int color = WeighDataParser.StandardSet.PROTEIN.getColor()[levelValue];
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(mStrokeWidth, getResources().getColor(color));
        mLevelText.setTextColor(getResources().getColor(color));
        mLevelText.setBackground(gd);

        ArrayList<Integer> colorDatas = new ArrayList<>();
        for (int i = 0; i < WeighDataParser.StandardSet.PROTEIN.getColor().length; i++) {
            colorDatas.add(WeighDataParser.StandardSet.PROTEIN.getColor()[i]);
        }

        String[] xTypes = new String[corpulentArray.length];
        for (int i = 0; i < corpulentArray.length; i++) {
            // The cast truncates labels to whole numbers, so 16.5 shows as 16.
            xTypes[i] = "" + (int) corpulentArray[i];
        }

        int[] standardXs = WeighDataParser.StandardSet.PROTEIN.getStandards();

        reportView.setColors(colorDatas);
        // Set before the branch, so the tip keeps the level color even when it shows the no-data
        // message.
        mLevelTip.setBackgroundColor(getResources().getColor(color));

        // Zero counts as missing, not as a real 0% reading; the -1 passed below takes the emoji's
        // place.
        if (protein <= 0) {
            mLevelText.setText(getString(R.string.detailProtein) + ": - -");
            reportView.setContent(xTypes, standardXs, corpulentArray, protein, -1);
            mLevelTip.setText(getString(R.string.reportNoData));
        } else {
            // NumberFormatUtil formats the percentage here, while the placeholder above uses a
            // fixed dash text.
            mLevelText.setText(getString(R.string.detailProtein) + ":" + NumberFormatUtil.formatDecimal(protein) + "%");
            reportView.setContent(xTypes, standardXs, corpulentArray, protein, emojiMap.get(color));
            mLevelTip.setText(getString(WeighDataParser.StandardSet.PROTEIN.getTips()[levelValue]));
        }
        // Runs in both branches, after the background image has been set.
        resizeToScreen(mBgPicture, 20);
    }
}
