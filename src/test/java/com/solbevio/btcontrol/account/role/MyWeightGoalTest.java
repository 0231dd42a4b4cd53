/*
 * Checks the weight goal screen for the main role, first with no weighing saved and then with one
 * saved. The role stores a start of 70 kg and a goal of 60 kg. With no weighing the current value
 * shows dashes and a prompt. A saved weighing of 65.5 kg then gives the latest value and both
 * differences.
 */
package com.solbevio.btcontrol.account.role;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My weight goal: start, goal, latest, distance to the goal and the change since the start (DataTipBuilder). */
@RunWith(RobolectricTestRunner.class)
public class MyWeightGoalTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsGoalProgressOfTheDefaultRole() {
        RoleInfo role = new RoleInfo();
        role.setId(3);
        // The role belongs to the signed-in account, and the weighing below uses the same account
        // and role ids, so the screen finds it.
        role.setAccount_id(AccountManager.getInstance(context).getAccount().getId());
        role.setSex("女");
        role.setHeight(165);
        role.setBirthday("1990-01-01");
        role.setWeight_init(70f);
        role.setWeight_goal(60f);
        AccountManager.getInstance(context).setMainRole(role);

        // This activity is built before any weighing exists; the second one below is built after
        // the save, because the screen reads the store when it is created.
        Activity empty = Robolectric.buildActivity(MyWeightGoalActivity.class).setup().get();
        assertEquals("- -", text(empty, R.id.weight_goal_cur_value));
        assertEquals("Weigh yourself to see your progress", text(empty, R.id.weight_goal_change_value));

        WeightEntity w = new WeightEntity();
        w.setMtype(DataType.WEIGHT.getType());
        w.setAccount_id(role.getAccount_id());
        w.setRole_id(role.getId());
        w.setWeight(65.5f);
        w.setMeasure_time("2024-05-01 08:00:00");
        WeightDataStore.getInstance(context).save(w);
        Activity a = Robolectric.buildActivity(MyWeightGoalActivity.class).setup().get();
        assertEquals("70.0", text(a, R.id.weight_goal_init_value));
        assertEquals("60.0", text(a, R.id.weight_goal_value));
        assertEquals("65.5", text(a, R.id.weight_goal_cur_value));
        // Distance to the goal is latest minus goal: 65.5 − 60 = +5.5, with an explicit plus sign.
        assertEquals("+5.5", text(a, R.id.weight_goal_compare_value));
        // Change since the start is start minus latest: 70 − 65.5 = 4.5 kg lost.
        assertEquals("You have lost 4.5 kg since you started", text(a, R.id.weight_goal_change_value));
    }
}
