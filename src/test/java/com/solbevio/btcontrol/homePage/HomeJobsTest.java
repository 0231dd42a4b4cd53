package com.solbevio.btcontrol.homePage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.mine.setting.DynamicSelectActivity;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.WeightFormatter;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Jobs of the home area: weight trend chart, data-type switch. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private RoleInfo role;

    @Before
    public void setUp() {
        role = new RoleInfo();
        role.setId(7);
        role.setAccount_id(AccountManager.getInstance(context).getAccount().getId());
        role.setNickname("Ann");
        role.setSex("女");
        role.setHeight(165);
        role.setBirthday("1990-01-01");
        AccountManager.getInstance(context).setCurrentRole(role);
    }

    private void weigh(float kg, String time) {
        WeightEntity w = new WeightEntity();
        w.setMtype(DataType.WEIGHT.getType());
        w.setAccount_id(role.getAccount_id());
        w.setRole_id(role.getId());
        w.setWeight(kg);
        w.setMeasure_time(time);
        w.setWeight_time(time);
        WeightDataStore.getInstance(context).save(w);
    }

    /** The trend page charts one point per day and labels the highest and lowest day. */
    @Test
    public void trendShowsHighestAndLowestDay() {
        weigh(60f, "2024-05-01 08:00:00");
        weigh(63f, "2024-05-02 08:00:00");
        weigh(62f, "2024-05-02 20:00:00");
        weigh(61f, "2024-05-03 08:00:00");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WeightTrendFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TextView max = activity.findViewById(R.id.maxValue), min = activity.findViewById(R.id.minValue);
        assertEquals(WeightFormatter.formatWeight(context, 62.5f, "", (byte) 1), max.getText().toString());
        assertEquals(WeightFormatter.formatWeight(context, 60f, "", (byte) 1), min.getText().toString());
    }

    /** The food-and-exercise switch turns both dynamic types on and off together. */
    @Test
    public void foodExerciseSwitchTogglesBothTypes() {
        ScaleConfig config = ScaleConfig.getInstance(context);
        config.removeDynamicType(DataType.FOOD.getType());
        config.removeDynamicType(DataType.EXERCISE.getType());
        DynamicSelectActivity activity = Robolectric.buildActivity(DynamicSelectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.dynamic_select_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.dynamic_select_switchbt).performClick();
        assertTrue(config.hasDynamicType(DataType.FOOD.getType()));
        assertTrue(config.hasDynamicType(DataType.EXERCISE.getType()));
    }
}
