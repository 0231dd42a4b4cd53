/*
 * Sets one weight field of a role through two rulers whose values are kept in stone and pounds.
 * onCreate converts startKg to stone:pounds and places both rulers. Each ruler change updates its
 * field and its label, and a stone change also re-limits the pound ruler. Confirm converts the
 * pair back to kg and sends it with RoleInfoController, and the server callback closes the screen.
 * Subclasses change the field, the starting weight and what showPounds adds.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

import java.util.Locale;

/**
 * A role's (extra ROLE_KEY) starting weight in stone and pounds, for users whose scale shows st:
 * a ruler of whole stones (up to 31) and one of pounds in tenths (up to 13.9, or 7 at 31 st), as
 * the stone scale's own entry (STWeightAddFragment) has them. Confirm saves it in kg as
 * weight_init on the server and hands the role back with RESULT_OK.
 */
public class STWeightInitActivity extends CommonActivity implements ApiHttpClient.Callback, RulerWheel.OnWheelScrollListener {
    protected RoleInfo roleInfo;
    /**
     * stone and pounds are the current ruler values; subclasses read them in showPounds.
     */
    protected int stone;
    protected float pounds;
    private RulerWheel stoneRuler;
    private RulerWheel poundRuler;
    private CustomTextView stoneView;
    private CustomTextView poundView;
    private CustomTextView sureView;

    /** The role field this screen sets. */
    protected String field() {
        return "weight_init";
    }

    /** The weight (kg) the rulers start at. */
    protected float startKg() {
        return roleInfo.getWeight_init() > 0 ? roleInfo.getWeight_init() : 60f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roleInfo = getIntent().getParcelableExtra(RoleInfo.ROLE_KEY);
        // The title follows field(), so a subclass with another field gets the goal title.
        setContentSubView(R.layout.activity_st_weight, field().equals("weight_init") ? R.string.initWeightTitle : R.string.changeWeightGoal);
        stoneRuler = (RulerWheel) findViewById(R.id.st_weight_stone_ruler);
        poundRuler = (RulerWheel) findViewById(R.id.st_weight_pound_ruler);
        stoneView = (CustomTextView) findViewById(R.id.st_weight_stone_value);
        poundView = (CustomTextView) findViewById(R.id.st_weight_pound_value);
        sureView = (CustomTextView) findViewById(R.id.goal_sure);
        String[] st = WeightUnitUtil.KG2ST(startKg()).split(":");
        stone = Integer.parseInt(st[0]);
        pounds = Float.parseFloat(st[1]);
        stoneRuler.setMode(1);
        stoneRuler.setValue(stone, 31);
        stoneRuler.setScrollingListener(this);
        poundRuler.setScrollingListener(this);
        sureView.setOnClickListener(this);
        showStone();
    }

    /** At 31 st the pounds go up to 7 only. */
    private void showStone() {
        // The cap runs before the ruler gets its new maximum, so moving to 31 st with 9.2 lb
        // leaves 7.0 lb on both the ruler and the label.
        if (stone >= 31 && pounds > 7) pounds = 7;
        poundRuler.setValue(pounds, stone >= 31 ? 7 : 13.9f);
        stoneView.setText(String.valueOf(stone));
        // Ends in showPounds, so a subclass's extra display also follows every stone change.
        showPounds();
    }

    protected void showPounds() {
        poundView.setText(String.format(Locale.US, "%.1f", pounds));
    }

    @Override
    public void onOtherClick(View v) {
        if (v == sureView) {
            // Only 0 st 0 lb is refused; any other pair, however small, is saved.
            if (stone == 0 && pounds == 0) {
                showToast(R.string.mygoalweight_nozero);
                return;
            }
            // ST2KG takes the same stone:pounds text that KG2ST produced; the outcome arrives in
            // onResult or onProgress.
            new RoleInfoController(this).updateRoleField(field(),
                    String.valueOf(WeightUnitUtil.ST2KG(stone + ":" + pounds)), roleInfo, this);
        }
    }

    @Override
    public void onResult(Object result) {
        // The caller gets back the role object this screen received, under the same key.
        setResult(RESULT_OK, new Intent().putExtra(RoleInfo.ROLE_KEY, roleInfo));
        finish();
    }

    @Override
    public void onProgress(String message, int code) {
        // Progress and error messages are only shown; the screen stays open until onResult.
        showToast(message);
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {
    }

    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
        // The stone ruler's value is used as whole stones, while the pound ruler reports tenths,
        // so 55 becomes 5.5 lb.
        if (wheel == stoneRuler) {
            stone = newValue;
            showStone();
        } else {
            pounds = newValue / 10f;
            showPounds();
        }
    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {
    }
}
