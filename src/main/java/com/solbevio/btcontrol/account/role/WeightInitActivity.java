/*
 * Sets one weight field of a role with a single ruler in the scale's configured unit. The value is
 * converted from kg for display and kept in that unit while the ruler moves. It is converted back
 * to kg only when confirmed, and RoleInfoController's callback then closes the screen. Subclasses
 * can change the field and the starting kg.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

/**
 * A role's (extra ROLE_KEY) starting weight on a ruler in the user's weight unit. Confirm saves it
 * in kg as weight_init on the server and hands the role back with RESULT_OK.
 */
public class WeightInitActivity extends CommonActivity implements ApiHttpClient.Callback, RulerWheel.OnWheelScrollListener {
    protected RoleInfo roleInfo;
    private CustomTextView valueView;
    private CustomTextView sureView;
    /**
     * The ruler value in the unit from unit(), not in kg.
     */
    private float value;

    /** The role field this screen sets. */
    protected String field() {
        return "weight_init";
    }

    /**
     * Starting weight in kg; 0 or less means unset, and the ruler then starts at 60 kg.
     */
    protected float kg() {
        return roleInfo.getWeight_init();
    }

    /** KG, LB, JIN or ST as WeightFormatter.convert names them. */
    protected String unit() {
        switch (ScaleConfig.getInstance(this).getWeightUnit()) {
            case 1401: return "LB";
            case 1402: return "JIN";
            case 1403: return "ST";
            // Any other configured unit code shows and saves as kilograms.
            default: return "KG";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roleInfo = getIntent().getParcelableExtra(RoleInfo.ROLE_KEY);
        setContentSubView(R.layout.activity_weight_init, field().equals("weight_init") ? R.string.initWeightTitle : R.string.changeWeightGoal);
        RulerWheel ruler = (RulerWheel) findViewById(R.id.role_init_weight_ruler);
        valueView = (CustomTextView) findViewById(R.id.role_init_value);
        sureView = (CustomTextView) findViewById(R.id.goal_sure);
        ((CustomTextView) findViewById(R.id.role_init_unit)).setText(unit().toLowerCase());
        value = WeightFormatter.convert(kg() > 0 ? kg() : 60f, "KG", unit());
        // The ruler's upper end is 200 kg expressed in the current unit.
        ruler.setValue(value, WeightFormatter.convert(200f, "KG", unit()));
        ruler.setScrollingListener(this);
        sureView.setOnClickListener(this);
        // The label shows one decimal, matching the ruler's tenth steps.
        valueView.setText(String.format("%.1f", value));
    }

    @Override
    public void onOtherClick(View v) {
        if (v == sureView) {
            new RoleInfoController(this).updateRoleField(field(),
                    String.valueOf(WeightFormatter.convert(value, unit(), "KG")), roleInfo, this);
        }
    }

    @Override
    public void onResult(Object result) {
        setResult(RESULT_OK, new Intent().putExtra(RoleInfo.ROLE_KEY, roleInfo));
        finish();
    }

    @Override
    public void onProgress(String message, int code) {
        showToast(message);
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {
    }

    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
        // The ruler reports tenths of the display unit, so 655 becomes 65.5.
        value = newValue / 10f;
        valueView.setText(String.format("%.1f", value));
    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {
    }
}
