/*
 * Lets the user set a goal weight and a starting weight for a role on two ruler wheels, and pick a
 * loss, keep or gain target. onCreate binds the views and wires the listeners. When the intent
 * carries a RoleInfo and a WeightEntity, it calls populateViews, which shows the standard range
 * and both weights in the configured unit. Wheel changes update goalWeight and initWeight. The
 * confirm button converts both back to kilograms and sends them through RoleInfoController with
 * this activity as callback, and onResult then closes the activity stack.
 */
package com.solbevio.btcontrol.account.role;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.util.ActivityStack;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click, HTTP-callback and wheel listener, so each handler tells its
 * source apart by comparing it against the views held in AimsViews.
 */
public class RoleAimsActivity extends Activity implements OnClickListener, ApiHttpClient.Callback, RulerWheel.OnWheelScrollListener {


    private AimsViews views;

    private RoleInfoController presenter;
    private RoleInfo roleInfo;
    private WeightEntity weightEntity;

    /**
     * Both values are in the display unit; populateViews and onChanged write them, and the confirm
     * branch of onClick reads them.
     */
    private float goalWeight;
    private float initWeight;

    /**
     * Holder for the widgets, filled once in onCreate before any handler can run.
     */
    private class AimsViews {

        LinearLayout parentLayout;
        ImageView backButton;
        CustomTextView sureButton;

        RulerWheel initWeightRuler;
        CustomTextView initUnit, initValue;

        CustomTextView weightRulerValue, weightRulerUnit;
        RulerWheel weightRuler;

        CustomTextView standardWeightValue, standardWeightUnit;

        CustomTextView lossButton, keepButton, gainButton;
        View lossIndex, keepIndex, gainIndex;
    }


    private void populateViews() {
        // Forcing '.' as the separator keeps values such as 62.0 from showing as "62,0" in
        // comma-decimal locales.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat bodyValFormat = new DecimalFormat("##0.0", symbols);


        String unit = WeightFormatter.getWeightUnit(this);

        // Index 0 is the lower bound and index 1 the upper bound, both in kilograms and derived
        // from the role's height.
        float[] standardWeight = WeighDataParser.getStandardWeightRange(roleInfo.getHeight());
        String weightLong = bodyValFormat.format(standardWeight[0]) + "-" + bodyValFormat.format(standardWeight[1]);

        goalWeight = roleInfo.getWeight_goal();
        // A stored goal of 0 counts as unset and falls back to the lower bound, e.g. range 50-62
        // gives a goal of 50.
        goalWeight = goalWeight == 0 ? standardWeight[0] : goalWeight;
        initWeight = weightEntity.getWeight();

        // 200 is the wheel maximum for the kilogram path; the jin and lb branches raise it to
        // match their larger numbers.
        int maxRule = 200;
        int wu = ScaleConfig.getInstance(this).getWeightUnit();
        if (wu == 1402) { // jin
            maxRule = 400;
            // Jin values are kilograms doubled, so 50 kg becomes 100 and the range text is doubled
            // too.
            goalWeight = goalWeight * 2f;
            initWeight = initWeight * 2f;

            weightLong = bodyValFormat.format(standardWeight[0] * 2f) + "-" + bodyValFormat.format(standardWeight[1] * 2f);
        } else if (wu == 1401) { // lb
            maxRule = 450;
            goalWeight = WeightFormatter.convert(goalWeight, "KG", "LB");
            initWeight = WeightFormatter.convert(initWeight, "KG", "LB");

            weightLong = bodyValFormat.format(WeightFormatter.convert(standardWeight[0], "KG", "LB"))
                    + "-" + bodyValFormat.format(WeightFormatter.convert(standardWeight[1], "KG", "LB"));
        }

        // 理想体重
        views.standardWeightValue.setText(weightLong);
        views.standardWeightUnit.setText(unit);


        // 目标体重
        views.weightRulerUnit.setText(unit);
        // The wheel gets the rounded whole value, while the text beside it keeps one decimal from
        // bodyValFormat.
        views.weightRuler.setValue(Math.round(goalWeight), maxRule);
        views.weightRulerValue.setText("" + bodyValFormat.format(goalWeight));

        // 当前体重
        views.initUnit.setText(unit);
        views.initWeightRuler.setValue(Math.round(initWeight), maxRule);
        views.initValue.setText("" + bodyValFormat.format(initWeight));

        // 目标类型
        if (weightEntity.getWeight() < standardWeight[0]) {
            // performClick runs onClick here because onCreate registers the listeners before it
            // calls populateViews.
            views.gainButton.performClick();
        } else if (weightEntity.getWeight() > standardWeight[1]) {
            views.lossButton.performClick();
        } else {
            views.keepButton.performClick();
        }
    }

    @Override
    public void onProgress(String tag, int status) {

    }

    @Override
    public void onResult(Object data) {
        // Called through the callback handed to updateRoleFields; it closes the tracked activities
        // and then this one.
        ActivityStack.getInstance().finishAll();
        this.finish();
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {

    }

    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
        if (wheel == views.initWeightRuler) {
            // Wheel values are read as tenths, e.g. 655 becomes 65.5, still in the display unit.
            initWeight = newValue / 10f;
            views.initValue.setText(String.valueOf(initWeight));
        } else if (wheel == views.weightRuler) {
            goalWeight = newValue / 10f;
            views.weightRulerValue.setText(String.valueOf(goalWeight));
        }
    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {

    }

    @Override
    public void onClick(View view) {
        if (view == views.sureButton) {
            // Reverses the conversion applied in populateViews, because goalWeight and initWeight
            // hold display-unit values.
            int wu = ScaleConfig.getInstance(this).getWeightUnit();
            float goalKg = goalWeight;
            float initKg = initWeight;
            if (wu == 1402) {
                goalKg = WeightUnitUtil.JIN2KG(goalWeight);
                initKg = WeightUnitUtil.JIN2KG(initWeight);
            } else if (wu == 1401) {
                goalKg = WeightUnitUtil.LB2KG(goalWeight);
                initKg = WeightUnitUtil.LB2KG(initWeight);
            }
            // The server fields weight_goal and weight_init always receive kilogram values after
            // the conversion above.
            Map<String, Object> params = new HashMap<>();
            params.put("weight_goal", goalKg);
            params.put("weight_init", initKg);
            // Passing this as the callback means onResult, not this branch, finishes the screen
            // after the update.
            presenter.updateRoleFields(
                    params,
                    roleInfo, this);

        } else if (view == views.backButton) {
            // Back leaves without saving, closing the same activities as a completed save.
            ActivityStack.getInstance().finishAll();
            this.finish();
        } else if (view == views.lossButton) {
            // The three target buttons act as one exclusive group: exactly one is checked and only
            // its index marker is visible.
            views.keepButton.setChecked(false);
            views.gainButton.setChecked(false);
            views.lossButton.setChecked(true);

            views.gainIndex.setVisibility(View.INVISIBLE);
            views.keepIndex.setVisibility(View.INVISIBLE);
            views.lossIndex.setVisibility(View.VISIBLE);

        } else if (view == views.keepButton) {
            views.keepButton.setChecked(true);
            views.gainButton.setChecked(false);
            views.lossButton.setChecked(false);

            views.gainIndex.setVisibility(View.INVISIBLE);
            views.keepIndex.setVisibility(View.VISIBLE);
            views.lossIndex.setVisibility(View.INVISIBLE);

        } else if (view == views.gainButton) {
            views.keepButton.setChecked(false);
            views.gainButton.setChecked(true);
            views.lossButton.setChecked(false);

            views.gainIndex.setVisibility(View.VISIBLE);
            views.keepIndex.setVisibility(View.INVISIBLE);
            views.lossIndex.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_aims);

        views = new AimsViews();

        views.parentLayout = (LinearLayout) findViewById(R.id.role_aims_parent);
        // The top padding equals the status bar height, so the content starts below the bar.
        views.parentLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        views.initWeightRuler = (RulerWheel) findViewById(R.id.role_init_weight_ruler);
        views.initUnit = (CustomTextView) findViewById(R.id.role_init_unit);
        views.initValue = (CustomTextView) findViewById(R.id.role_init_value);

        views.backButton = (ImageView) findViewById(R.id.role_aims_back);
        views.sureButton = (CustomTextView) findViewById(R.id.role_aims_sure);

        views.weightRulerValue = (CustomTextView) findViewById(R.id.role_aims_weight_ruler_value);
        views.weightRulerUnit = (CustomTextView) findViewById(R.id.role_aims_weight_ruler_unit);
        views.weightRuler = (RulerWheel) findViewById(R.id.role_aims_weight_ruler);

        views.standardWeightValue = (CustomTextView) findViewById(R.id.role_aims_stander_weight_value);
        views.standardWeightUnit = (CustomTextView) findViewById(R.id.role_aims_stander_weight_unit);

        views.lossButton = (CustomTextView) findViewById(R.id.role_aims_loss);
        views.keepButton = (CustomTextView) findViewById(R.id.role_aims_keep);
        views.gainButton = (CustomTextView) findViewById(R.id.role_aims_gain);

        views.lossIndex = findViewById(R.id.role_aims_loss_index);
        views.keepIndex = findViewById(R.id.role_aims_keep_index);
        views.gainIndex = findViewById(R.id.role_aims_gain_index);


        // Both wheels report to onChanged, which tells them apart by reference.
        views.weightRuler.setScrollingListener(this);
        views.initWeightRuler.setScrollingListener(this);

        views.backButton.setOnClickListener(this);
        views.sureButton.setOnClickListener(this);

        views.lossButton.setOnClickListener(this);
        views.keepButton.setOnClickListener(this);
        views.gainButton.setOnClickListener(this);

        presenter = new RoleInfoController(this);

        // The array must hold the RoleInfo first and the WeightEntity second; without it
        // populateViews is skipped and the layout's own text stays in place.
        Parcelable[] objs = getIntent().getParcelableArrayExtra("RoleAimsActivity");
        if (objs != null) {
            roleInfo = (RoleInfo) objs[0];
            weightEntity = (WeightEntity) objs[1];
            populateViews();
        }
    }

}
