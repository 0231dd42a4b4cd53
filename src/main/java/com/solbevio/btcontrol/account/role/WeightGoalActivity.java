/*
 * Screen where the user picks a goal weight for the role passed in the intent, on a ruler shown in
 * the scale's configured unit (kg, jin or pound). initViews binds the views and must run before
 * initValues. initValues converts the stored kg goal to the display unit, fills in the standard
 * range for the role's height and preselects a loss, keep or gain button. Scrolling the ruler
 * updates the value text and picks the aim button again. The confirm button converts the text back
 * to kg and sends it through RoleInfoController, whose result returns the updated role and closes
 * the screen.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class WeightGoalActivity extends CommonActivity implements ApiHttpClient.Callback, RulerWheel.OnWheelScrollListener {

    private GoalViews goalViews;
    private RoleInfo roleInfo;
    private RoleInfoController roleController;

    /**
     * Sends one field change for roleInfo with this activity as the callback, so onResult or
     * onProgress receives the outcome.
     */
    private void updateRoleField(String f, String v) {
        if (roleController != null) {
            roleController.updateRoleField(f,v,roleInfo,this);
        }
    }

    private void initValues() {
        roleInfo = getIntent().getParcelableExtra(RoleInfo.ROLE_KEY);
        // value holds the low and high ends of the standard range in kg for the role's height. The
        // formatter forces a '.' separator and one decimal, e.g. 58 gives "58.0".
        float[] value = WeighDataParser.getStandardWeightRange(roleInfo.getHeight());
        DecimalFormatSymbols symbol = new DecimalFormatSymbols();
        symbol.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat("##0.0", symbol);
        String rangs = format.format(value[0]) + "-" + format.format(value[1]);
        int unit = ScaleConfig.getInstance(this).getWeightUnit();

        // Ruler maximum in kg, rescaled below for the other units.
        int maxRuler = 200;
        float goalWaight = roleInfo.getWeight_goal();
        WeightEntity enity = WeightDataStore.getInstance(this).getLatest(roleInfo);
        if (enity != null) {
            // With no stored goal, the latest measurement is the starting point; with no
            // measurement either, the ruler starts at 0.
            if (goalWaight == 0) {
                goalWaight = enity.getWeight();
            }
        }
        // goal weight in the unit shown on the ruler; goalWaight stays in kg
        float rulerWeight;
        if (unit == 1402) { // jin
            maxRuler = Math.round(WeightUnitUtil.KG2JIN(maxRuler));
            // Jin is taken as half a kilogram, so a 60 kg goal shows as 120 and both range ends
            // are doubled too.
            rulerWeight = goalWaight * 2;
            rangs = format.format(value[0] * 2) + "-" + format.format(value[1] * 2);
        } else if (unit == 1401) { // pound
            maxRuler = Math.round(WeightUnitUtil.KG2LB(maxRuler));
            rulerWeight = WeightFormatter.convert(goalWaight, "KG", "LB");
            rangs = format.format(WeightFormatter.convert(value[0], "KG", "LB")) + "-"
                    + format.format(WeightFormatter.convert(value[1], "KG", "LB"));

        } else {
            rulerWeight = goalWaight;
        }
        goalViews.standardWeightValue.setText(rangs);
        goalViews.standardWeightUnit.setText(WeightFormatter.getWeightUnit(this));
        goalViews.rulerUnit.setText(WeightFormatter.getWeightUnit(this));
        goalViews.ruler.setValue(rulerWeight, maxRuler);
        goalViews.rulerValue.setText("" + format.format(rulerWeight));

        resetAimButtons();

        // Preselects an aim only when an initial weight is recorded: initial above goal means
        // loss, below means gain, equal means keep. performClick fires the listener set in
        // initViews.
        if (roleInfo.getWeight_init() != 0) {
            int result = Float.compare(roleInfo.getWeight_init(),goalWaight);
            if(result > 0){
                goalViews.aimsLossButton.performClick();
            }else if(result < 0){
                goalViews.aimsGainButton.performClick();
            }else if(result == 0){
                goalViews.aimsKeepButton.performClick();
            }
        }
    }

    private void initViews() {
        goalViews = new GoalViews();
        goalViews.standardWeightValue = (CustomTextView) findViewById(R.id.goal_stander_weight_value);
        goalViews.standardWeightUnit = (CustomTextView) findViewById(R.id.goal_stander_weight_unit);
        goalViews.rulerValue = (CustomTextView) findViewById(R.id.goal_weight_ruler_value);
        goalViews.rulerUnit = (CustomTextView) findViewById(R.id.goal_weight_ruler_unit);
        goalViews.ruler = (RulerWheel) findViewById(R.id.goal_weight_ruler);
        goalViews.sureButton = (CustomTextView) findViewById(R.id.goal_sure);

        goalViews.aimsLossButton = (CustomTextView) findViewById(R.id.role_aims_loss);
        goalViews.aimsKeepButton = (CustomTextView) findViewById(R.id.role_aims_keep);
        goalViews.aimsGainButton = (CustomTextView) findViewById(R.id.role_aims_gain);
        goalViews.aimsLossIndex = findViewById(R.id.role_aims_loss_index);
        goalViews.aimsKeepIndex = findViewById(R.id.role_aims_keep_index);
        goalViews.aimsGainIndex = findViewById(R.id.role_aims_gain_index);

        goalViews.aimsLossButton.setOnClickListener(this);
        goalViews.aimsKeepButton.setOnClickListener(this);
        goalViews.aimsGainButton.setOnClickListener(this);
        goalViews.sureButton.setOnClickListener(this);
        goalViews.ruler.setScrollingListener(this);

        roleController = new RoleInfoController(this);
    }

    private void resetAimButtons() {
        goalViews.aimsKeepButton.setChecked(false);
        goalViews.aimsGainButton.setChecked(false);
        goalViews.aimsLossButton.setChecked(false);
        goalViews.aimsGainIndex.setVisibility(View.INVISIBLE);
        goalViews.aimsKeepIndex.setVisibility(View.INVISIBLE);
        goalViews.aimsLossIndex.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentSubView(R.layout.activity_goal,R.string.changeWeightGoal);

        // initViews must come first because initValues writes into goalViews.
        initViews();
        initValues();
    }

    @Override
    protected void onOtherClick(View v) {
        if (v == goalViews.sureButton) {
            int unit = ScaleConfig.getInstance(this).getWeightUnit();
            String goal = "";
            // Reads the value back from the label rather than the ruler. A null text counts as 0,
            // which is rejected below.
            float value = Float.valueOf(goalViews.rulerValue.getText() == null ? "0" : goalViews.rulerValue.getText().toString());

            if(value == 0){
                showToast(R.string.mygoalweight_goalerr);
                return;
            }
            // the goal is stored in kg
            if (unit == 1402) {
                // Converted back to kg text, e.g. 120 jin gives "60.0".
                goal = (value / 2) + "";
            } else if (unit == 1401) {
                goal = WeightFormatter.convert(value, "LB", "KG") + "";
            } else {
                goal = value + "";
            }
            updateRoleField("weight_goal", goal);
        } else if (v == goalViews.aimsLossButton) {
            // Each aim branch clears all three first, so only the tapped button and its index
            // marker end up shown.
            resetAimButtons();
            goalViews.aimsLossButton.setChecked(true);
            goalViews.aimsLossIndex.setVisibility(View.VISIBLE);
        } else if (v == goalViews.aimsKeepButton) {
            resetAimButtons();
            goalViews.aimsKeepButton.setChecked(true);
            goalViews.aimsKeepIndex.setVisibility(View.VISIBLE);
        } else if (v == goalViews.aimsGainButton) {
            resetAimButtons();
            goalViews.aimsGainButton.setChecked(true);
            goalViews.aimsGainIndex.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(Object data) {
        // data is the role that RoleInfoController's update callback merged and saved; it is
        // handed back to the caller as the activity result.
        setResult(RESULT_OK, new Intent().putExtra(RoleInfo.ROLE_KEY, (RoleInfo) data));
        finish();
    }

    @Override
    public void onProgress(String message, int code) {
        // Progress and error messages from the request only show as a toast; the screen stays
        // open.
        showToast(message);
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {
    }

    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
        // The ruler reports tenths, so 655 shows as 65.5 in the display unit.
        float value = newValue / 10.0f;
        goalViews.rulerValue.setText(String.valueOf(value));

        // The initial weight, stored in kg, is formatted into the display unit before comparing,
        // so the aim follows which side of it the ruler value falls on. onOtherClick is called
        // directly rather than through a click.
        if(roleInfo.getWeight_init() > 0){
            float wei = Float.parseFloat(WeightFormatter.formatWeight(this,roleInfo.getWeight_init(),"",(byte) 1));
            if (value < wei) {
                onOtherClick(goalViews.aimsLossButton);
            } else if (value == wei) {
                onOtherClick(goalViews.aimsKeepButton);
            } else  {
                onOtherClick(goalViews.aimsGainButton);
            }
        }
    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {
    }

    /**
     * Holds the view references found in initViews; every field is null until then.
     */
    private class GoalViews {
        CustomTextView standardWeightValue;
        CustomTextView standardWeightUnit;
        CustomTextView rulerUnit;
        CustomTextView rulerValue;
        RulerWheel ruler;
        CustomTextView sureButton;
        CustomTextView aimsLossButton;
        CustomTextView aimsKeepButton;
        CustomTextView aimsGainButton;
        View aimsLossIndex;
        View aimsKeepIndex;
        View aimsGainIndex;

    }





}
