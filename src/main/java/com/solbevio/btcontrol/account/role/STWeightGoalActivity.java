/*
 * Reuses the stone ruler screen of STWeightInitActivity for the goal field, adding the standard
 * range line and three aim tags. The superclass's onCreate already reads the rulers' starting
 * point from startKg. It also calls showPounds before the tags exist, so the tags are set up
 * afterwards and showPounds runs once more to mark the right one.
 */
package com.solbevio.btcontrol.account.role;

import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.text.CustomTextView;

/**
 * The goal weight in stone and pounds, for users whose scale shows st. As WeightGoalActivity: the
 * standard weight range for the role's height, the rulers start at the goal (or, with none, the
 * last weighing), and the lose/keep/gain tag follows the goal against the starting weight or a tap.
 */
public class STWeightGoalActivity extends STWeightInitActivity {
    private CustomTextView[] aims;
    private View[] indices;

    @Override
    protected String field() {
        return "weight_goal";
    }

    @Override
    protected float startKg() {
        float goal = roleInfo.getWeight_goal();
        WeightEntity latest = WeightDataStore.getInstance(this).getLatest(roleInfo);
        // A goal of 0 counts as unset and falls back to the latest weighing; with no weighing
        // either, the rulers start at 0.
        return goal == 0 && latest != null ? latest.getWeight() : goal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float[] range = WeighDataParser.getStandardWeightRange(roleInfo.getHeight());
        ((CustomTextView) findViewById(R.id.goal_stander_weight_value)).setText(st(range[0]) + " - " + st(range[1]));
        findViewById(R.id.st_weight_standard).setVisibility(View.VISIBLE);
        findViewById(R.id.st_weight_aims).setVisibility(View.VISIBLE);
        int[] ids = {R.id.role_aims_loss, R.id.role_aims_keep, R.id.role_aims_gain};
        int[] indexIds = {R.id.role_aims_loss_index, R.id.role_aims_keep_index, R.id.role_aims_gain_index};
        aims = new CustomTextView[3];
        indices = new View[3];
        for (int i = 0; i < 3; i++) {
            aims[i] = (CustomTextView) findViewById(ids[i]);
            aims[i].setOnClickListener(this);
            indices[i] = findViewById(indexIds[i]);
        }
        // Clears every tag first; the following showPounds sets one only when the role has a
        // starting weight.
        checkAim(-1);
        showPounds();
    }

    private String st(float kg) {
        // KG2ST's result is split at the colon into stone and pounds, so "10:5.5" shows as 10, the
        // stone label, 5.5 and the pounds label, separated by spaces.
        String[] parts = WeightUnitUtil.KG2ST(kg).split(":");
        return parts[0] + " " + getString(R.string.stalias) + " " + parts[1] + " " + getString(R.string.pounds);
    }

    /** 0 lose, 1 keep, 2 gain; -1 none. */
    private void checkAim(int aim) {
        for (int i = 0; i < 3; i++) {
            aims[i].setChecked(i == aim);
            indices[i].setVisibility(i == aim ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Tenths of a pound, the finest step of the rulers. */
    private static int tenths(String st) {
        // A stone is 14 lb, so "10:5.5" gives (140 + 5.5) × 10 = 1455; rounding to an int lets
        // both sides compare exactly despite float pounds.
        String[] parts = st.split(":");
        return Math.round((Integer.parseInt(parts[0]) * 14 + Float.parseFloat(parts[1])) * 10);
    }

    /** With a starting weight, the tag follows the goal on the rulers (compared in tenths of a pound). */
    @Override
    protected void showPounds() {
        super.showPounds();
        // aims is still null while the superclass's onCreate runs. With no starting weight there
        // is nothing to compare with, so the tag stays as it is.
        if (aims != null && roleInfo.getWeight_init() > 0) {
            int goal = tenths(stone + ":" + pounds), init = tenths(WeightUnitUtil.KG2ST(roleInfo.getWeight_init()));
            // For example, a goal of 10 st 5.5 lb (1455) against a start of 11 st (1540) marks
            // lose.
            checkAim(goal < init ? 0 : goal == init ? 1 : 2);
        }
    }

    @Override
    public void onOtherClick(View v) {
        for (int i = 0; i < 3; i++) {
            if (v == aims[i]) {
                checkAim(i);
                return;
            }
        }
        super.onOtherClick(v);
    }
}
