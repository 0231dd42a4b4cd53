/*
 * Robolectric tests for home-area features. setUp makes a role on the current account the current
 * role, and weigh saves plain weight records for it that the trend fragment and weight calendar
 * read back. Other tests drive a food-and-exercise list row and the dynamic-type switch screen.
 * The download test starts a backend and uses HttpsHelper to register an account, add a member and
 * upload a weighing. It then runs the first sync task and checks the local store.
 */
package com.solbevio.btcontrol.homePage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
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

import android.app.Activity;

import com.solbevio.backend.BackendServer;
import com.solbevio.code.code.Backend;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.btcontrol.homePage.home.HomeCallback;
import com.solbevio.btcontrol.homePage.list.ExerciseDietHolder;
import com.solbevio.code.model.ExerciseDietEntity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/** Jobs of the home area: weight trend chart, data-type switch, first download of an account's data, weight calendar. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private RoleInfo role;

    @Before
    public void setUp() {
        role = new RoleInfo();
        role.setId(7);
        // Takes the id of AccountManager's current account, so weighings saved for this role fall
        // under that account.
        role.setAccount_id(AccountManager.getInstance(context).getAccount().getId());
        role.setNickname("Ann");
        role.setSex("女");
        role.setHeight(165);
        role.setBirthday("1990-01-01");
        AccountManager.getInstance(context).setCurrentRole(role);
    }

    /**
     * Stores one plain weight record for the role, using the given time as both the weigh time and
     * the measure time.
     */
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
        // Two weighings on the second day are charted as one point, 62.5 kg, the mean of 63 and
        // 62.
        weigh(60f, "2024-05-01 08:00:00");
        weigh(63f, "2024-05-02 08:00:00");
        weigh(62f, "2024-05-02 20:00:00");
        weigh(61f, "2024-05-03 08:00:00");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new WeightTrendFragment()).commitNow();
        // 200 ms of looper time lets the loading and chart work the fragment posted run to
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TextView max = activity.findViewById(R.id.maxValue), min = activity.findViewById(R.id.minValue);
        // The highest day is the averaged 62.5 kg, above the 61 kg day; the lowest is the first
        // day's 60 kg, both formatted by WeightFormatter.
        assertEquals(WeightFormatter.formatWeight(context, 62.5f, "", (byte) 1), max.getText().toString());
        assertEquals(WeightFormatter.formatWeight(context, 60f, "", (byte) 1), min.getText().toString());
    }

    /** A day's food-and-exercise row opens its calorie breakdown in one tap and shows the values it is rebound with; recycled to another day it starts closed. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void dietRowOpensItsBreakdownAndStartsClosedOnAnotherDay() {
        AccountManager.getInstance(context).setMainRole(role);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The holder is built directly on the row layout and attached to a parent in a visible
        // activity, with no RecyclerView around it.
        ExerciseDietHolder holder = new ExerciseDietHolder(R.layout.pagehome_exercise_diet, parent, 0, null);
        parent.addView(holder.itemView);
        ExerciseDietEntity day = new ExerciseDietEntity();
        day.setExCalory(300);
        holder.bindData(day, 0);
        RecyclerView details = holder.itemView.findViewById(R.id.item_calorie_details);
        View open = holder.itemView.findViewById(R.id.item_detail_open_bt);
        TextView label = holder.itemView.findViewById(R.id.item_expantion_text);
        // One tap expands the breakdown, and after a second of looper time six rows are laid out.
        open.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(6, details.getChildCount());
        // Rebinding the same day with 450 kcal of exercise refreshes the open breakdown: row 1
        // shows the new value with the kilocalorie unit.
        day.setExCalory(450);
        holder.bindData(day, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView exercise = details.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.e_dd_value);
        assertEquals("450" + activity.getString(R.string.sportKilocalorie), exercise.getText().toString());
        // Binding at position 1 stands for another day: the row starts closed and its label reads
        // listExpansion.
        holder.bindData(day, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.listExpansion), label.getText().toString());
        // A single tap reopens it, with six rows and the label changed to listPackUp.
        open.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(6, details.getChildCount());
        assertEquals(activity.getString(R.string.listPackUp), label.getText().toString());
    }

    /** The food-and-exercise switch turns both dynamic types on and off together. */
    @Test
    public void foodExerciseSwitchTogglesBothTypes() {
        ScaleConfig config = ScaleConfig.getInstance(context);
        // Both types are removed first, so the switch starts off.
        config.removeDynamicType(DataType.FOOD.getType());
        config.removeDynamicType(DataType.EXERCISE.getType());
        DynamicSelectActivity activity = Robolectric.buildActivity(DynamicSelectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.dynamic_select_list);
        // Row 0 of the list holds the food-and-exercise switch, and one click on it must add both
        // types.
        list.getAdapter().getView(0, null, list).findViewById(R.id.dynamic_select_switchbt).performClick();
        assertTrue(config.hasDynamicType(DataType.FOOD.getType()));
        assertTrue(config.hasDynamicType(DataType.EXERCISE.getType()));
    }

    /** A signed-in account's weighings on the server land in the local store behind the progress dialog. */
    @Test
    public void initialDownloadStoresTheServersWeighings() throws Exception {
        // A backend started for this test and stopped in finally, whatever the outcome.
        BackendServer server = Backend.start();
        try {
            HttpsHelper api = HttpsHelper.getInstance(context);
            String phone = "13700000002";
            AccountEntity account = Backend.newAccount(context, server, phone);
            Backend.Result reg = new Backend.Result();
            // register reports into reg; an error of null after await means the account was
            // created.
            api.register(account, reg);
            assertNull(reg.await().error);
            // Signed in as the registered account (the id the server answered).
            account.setId((int) Float.parseFloat(((java.util.Map<?, ?>) ((java.util.Map<?, ?>) reg.data.get()).get("account")).get("id").toString()));
            AccountManager.getInstance(context).saveAccount(account);
            RoleInfo r = new RoleInfo();
            r.setNickname("Bo");
            r.setSex("女");
            r.setHeight(180);
            r.setBirthday("1985-07-01");
            Backend.Result created = new Backend.Result();
            api.addRole(r, created);
            // saved is the same object as r, now given the server's id and the account's id.
            RoleInfo saved = r;
            saved.setId((int) Float.parseFloat(created.await().data.get().toString()));
            saved.setAccount_id(AccountManager.getInstance(context).getAccount().getId());
            AccountManager.getInstance(context).addRole(saved);
            AccountManager.getInstance(context).setCurrentRole(saved);
            Backend.Result put = new Backend.Result();
            WeightEntity w = new WeightEntity();
            w.setMtype(DataType.WEIGHT.getType());
            w.setRole_id(saved.getId());
            w.setWeight(80.5f);
            // Weighed when she was 176 cm; a woman's records carry sex 0.
            w.setHeight(176);
            w.setMeasure_time("2024-05-01 07:30:00");
            api.uploadData(new ArrayList<PutBase>(Arrays.asList((PutBase) w)), put);
            assertNull(put.await().error);

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // A one-slot array lets the anonymous callback record the outcome.
            final Object[] outcome = new Object[1];
            new DataSyncUtil.InitDataTask(activity).start(new HomeCallback() {
                public void onResult(Object o) { outcome[0] = o; }
                public void onProgress(String m, int c) { outcome[0] = "failed"; }
            });
            // Waits up to about 5 s (500 × 10 ms), idling the main looper so the task's callbacks
            // are delivered. The loop stops at the first callback, so a progress message that
            // comes before the result ends it with "failed".
            for (int i = 0; i < 500 && outcome[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("Success", outcome[0]);
            List<WeightEntity> stored = WeightDataStore.getInstance(context).getLatestWeights(
                    saved.getAccount_id(), saved.getId(), 10);
            // Exactly the one uploaded weighing is now in the local store for this member.
            assertEquals(1, stored.size());
            assertEquals(80.5f, stored.get(0).getWeight(), 0.001);
            // 176 cm, not the member's 180 cm, shows that the stored height comes from the
            // downloaded record.
            assertEquals(176, stored.get(0).getHeight());
        } finally {
            server.stop();
        }
    }

    /** The weight calendar opened from the home title bar writes each day's weight into its cell. */
    @Test
    public void weightCalendarShowsTheDaysWeight() {
        String today = com.solbevio.code.code.util.DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        weigh(58.3f, today + " 07:00:00");
        // The expected text is the first value of the map WeightCalendarUtil builds from the
        // loaded weights; with one stored weighing this is that day's label.
        String label = com.solbevio.code.code.util.WeightCalendarUtil.buildCalendarMap(context,
                new com.solbevio.btcontrol.trend.WeightDataLoader(context).loadWeights()).values().iterator().next().toString();
        Activity activity = Robolectric.buildActivity(com.solbevio.btcontrol.homePage.home.WeightCalendarActivity.class).setup().get();
        List<TextView> shown = new ArrayList<>();
        // Gathers every weightText cell with text under the window's decor view.
        collect(activity.getWindow().getDecorView(), shown);
        assertTrue(label.contains("58.3"));
        // Only one cell shows a weight, and it shows that label, which contains 58.3.
        assertEquals(1, shown.size());
        assertEquals(label, shown.get(0).getText().toString());
    }

    /**
     * Depth-first walk of the view tree; a view with id weightText is cast to TextView and kept
     * when its text is not empty.
     */
    private static void collect(android.view.View v, List<TextView> out) {
        if (v.getId() == R.id.weightText && ((TextView) v).getText().length() > 0) out.add((TextView) v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
