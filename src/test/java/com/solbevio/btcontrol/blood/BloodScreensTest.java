/*
 * Checks the blood glucose and blood pressure screens. Readings are saved through the DAO
 * singletons under role ids, and `AccountManager` selects the main and current roles. Each screen
 * is then built and its texts are compared with known values. `show` places a fragment in a bare
 * `FragmentActivity` so that tile fragments can be tested without their usual host.
 */
package com.solbevio.btcontrol.blood;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bloodglucose.BloodGlucoseDetalisActivity;
import com.solbevio.btcontrol.bloodglucose.BloodGlucoseFragment;
import com.solbevio.btcontrol.bloodpress.BloodPressFragment;
import com.solbevio.btcontrol.bloodpress.BloodPressureClassifyActivity;
import com.solbevio.btcontrol.bloodpress.BloodPressureDetalisActivity;
import com.solbevio.code.code.util.HealthLevelUtil;
import android.content.Intent;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.BloodGlucoseDao;
import com.solbevio.code.code.database.BloodPressureDao;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home tiles show the current role's newest glucose and pressure readings; the BP classes list. */
@RunWith(RobolectricTestRunner.class)
public class BloodScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private TextView show(Fragment f, int id) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // `commitNow` creates the fragment's view at once, and the idle that follows runs any
        // posted work, so `getView()` is not null and shows loaded data.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return f.getView().findViewById(id);
    }

    @Test
    public void tilesShowTheCurrentRolesNewestReadings() {
        RoleInfo main = new RoleInfo(), other = new RoleInfo();
        main.setId(1);
        other.setId(2);
        // The main and current roles differ on purpose: the tiles must follow the current role (id
        // 2), not the main role (id 1).
        AccountManager.getInstance(context).setMainRole(main);
        AccountManager.getInstance(context).setCurrentRole(other);
        // Glucose: two readings for role 2, 5.5 on 1 May and 6.5 on 2 May, so the newest is 6.5.
        // Pressure: sys 120 for role 1 and 121 for role 2 at the same time, so only the role
        // decides.
        for (int i = 0; i < 2; i++) {
            BGlucoseEntity g = new BGlucoseEntity();
            g.setMtype(DataType.BSL.getType());
            g.setRole_id(2);
            g.setBsl(5.5f + i);
            g.setMeasure_time("2024-05-0" + (i + 1) + " 08:00:00");
            BloodGlucoseDao.getInstance(context).save(g);
            BPressEntity p = new BPressEntity();
            p.setMtype(DataType.BP.getType());
            p.setRole_id(1 + i);
            p.setSys(120 + i);
            p.setDia(80);
            p.setMeasure_time("2024-05-01 08:00:00");
            BloodPressureDao.getInstance(context).save(p);
        }
        assertEquals("6.5", show(new BloodGlucoseFragment(), R.id.bloodglucose_value).getText().toString());
        // 121 is the current role's pressure; the main role's 120 would show if the tile used the
        // main role.
        assertEquals("121", show(new BloodPressFragment(), R.id.gloodpress_sys_value).getText().toString());
    }

    @Test
    public void pressureClassesListTheHintOfEachLevel() {
        BloodPressureClassifyActivity a = Robolectric.buildActivity(BloodPressureClassifyActivity.class).setup().get();
        ListView list = a.findViewById(R.id.classifyList);
        // Four pressure levels are listed; the check on row 3 reads its hint from
        // `android.R.id.text2`, which is where each row's hint is shown.
        assertEquals(4, list.getAdapter().getCount());
        TextView hint = list.getAdapter().getView(3, null, list).findViewById(android.R.id.text2);
        assertEquals(a.getString(R.string.bPressLevelHint3), hint.getText().toString());
    }

    private BPressEntity pressure(int sys, int dia, String time) {
        BPressEntity p = new BPressEntity();
        p.setMtype(DataType.BP.getType());
        // Every reading goes to role 2, which the detail test sets as the current role, so the
        // screen can step between them.
        p.setRole_id(2);
        p.setSys(sys);
        p.setDia(dia);
        p.setMeasure_time(time);
        BloodPressureDao.getInstance(context).save(p);
        return p;
    }

    @Test
    public void pressureDetailClassifiesAndStepsToTheNewerRecord() {
        RoleInfo role = new RoleInfo();
        role.setId(2);
        role.setNickname("Bo");
        AccountManager.getInstance(context).setCurrentRole(role);
        BPressEntity old = pressure(125, 80, "2024-05-01 08:00:00");
        pressure(165, 90, "2024-05-02 08:00:00");
        BloodPressureDetalisActivity a = Robolectric.buildActivity(BloodPressureDetalisActivity.class,
                new Intent(context, BloodPressureDetalisActivity.class).putExtra("PutBase", old)).setup().get();
        TextView level = a.findViewById(R.id.bPressLevelText);
        // 125/80 is expected to fall in level 0, whose hint comes from `HealthLevelUtil`.
        assertEquals(HealthLevelUtil.getBloodPressureHint(a, 0), level.getText().toString());
        // The left button steps to the newer record, 165/90 on 2 May, which is rated with hint 2.
        a.findViewById(R.id.gloodpress_detalis_Left).performClick();
        assertEquals("165", ((TextView) a.findViewById(R.id.gloodpress_detalis_sys_value)).getText().toString());
        assertEquals(a.getString(R.string.bPressLevelHint2), level.getText().toString());
        a.findViewById(R.id.gloodpress_detalis_Left).performClick();
        // A second step left is tried when no newer record exists; after the idle the screen still
        // shows 165.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("165", ((TextView) a.findViewById(R.id.gloodpress_detalis_sys_value)).getText().toString());
    }

    @Test
    public void glucoseDetailRatesAFastingReading() {
        BGlucoseEntity g = new BGlucoseEntity();
        g.setMtype(DataType.BSL.getType());
        g.setBsl(7.0f);
        // Description 1 is the meal state that the test name calls fasting; the level hint and the
        // limit shown are looked up with it.
        g.setDescription(1);
        g.setMeasure_time("2024-05-01 08:00:00");
        RoleInfo role = new RoleInfo();
        role.setNickname("Bo");
        AccountManager.getInstance(context).setCurrentRole(role);
        BloodGlucoseDetalisActivity a = Robolectric.buildActivity(BloodGlucoseDetalisActivity.class,
                new Intent(context, BloodGlucoseDetalisActivity.class).putExtra("PutBase", g)).setup().visible().get();
        assertEquals(HealthLevelUtil.getGlucoseLevelHint(a, 1), ((TextView) a.findViewById(R.id.bglucoseLevelText)).getText().toString());
        // For this reading the screen shows 6.1 as a reference value, and 7.0 lies above it.
        assertEquals("6.1", ((TextView) a.findViewById(R.id.value2)).getText().toString());
        // The pointer moves into the high third of the bar.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The pointer is animated, so one second of looper time lets it settle before its offset
        // is compared with two thirds of the bar's width.
        assertTrue(a.findViewById(R.id.zhishi).getTranslationX() > a.findViewById(R.id.zhishiLayout).getWidth() * 2 / 3);
    }
}
