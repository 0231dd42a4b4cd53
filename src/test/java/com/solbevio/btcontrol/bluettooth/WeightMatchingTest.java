/*
 * Two weighings with no role id are stored for account 3, and a 170 cm role is made current.
 * WeightMatchingActivity is then opened, its select-all box ticked and assign tapped, and the test
 * checks that the newest weighing now belongs to the role with its BMI filled in.
 */
package com.solbevio.btcontrol.bluettooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Unmatched scale weighings are given to the current role, worked out for it. */
@RunWith(RobolectricTestRunner.class)
public class WeightMatchingTest {
    @Test
    public void tickedWeighingsGoToTheCurrentRole() {
        Context context = RuntimeEnvironment.getApplication();
        AccountEntity account = new AccountEntity();
        account.setId(3);
        AccountManager.getInstance(context).saveAccount(account);
        RoleInfo role = new RoleInfo();
        role.setId(7);
        role.setAccount_id(3);
        role.setHeight(170);
        AccountManager.getInstance(context).setCurrentRole(role);
        // Stores 61 kg on May 1 and 62 kg on May 2. No role id is set on either, which is what
        // makes them unmatched.
        for (int i = 1; i <= 2; i++) {
            WeightEntity w = new WeightEntity();
            w.setMtype(DataType.WEIGHT.getType());
            w.setAccount_id(3);
            w.setWeight(60 + i);
            w.setMeasure_time("2024-05-0" + i + " 08:00:00");
            WeightDataStore.getInstance(context).save(w);
        }
        WeightMatchingActivity a = Robolectric.buildActivity(WeightMatchingActivity.class).setup().get();
        ((CheckBox) a.findViewById(R.id.matching_all)).setChecked(true);
        a.findViewById(R.id.matching_assign).performClick();
        // Runs the work the assign click posted before the store is read.
        shadowOf(Looper.getMainLooper()).idle();
        WeightDataStore store = WeightDataStore.getInstance(context);
        assertTrue(store.query(3, 0, 10, "9999").isEmpty());
        WeightEntity moved = store.getLatest(role);
        assertEquals(62f, moved.getWeight(), 0.01f);
        // The newest weighing is 62 kg. With a height of 1.70 m, BMI = 62 / 2.89 ≈ 21.45, which is
        // within 0.05 of 21.5.
        assertEquals(21.5f, moved.getBmi(), 0.05f);
    }
}
