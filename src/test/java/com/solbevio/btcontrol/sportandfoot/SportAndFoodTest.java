package com.solbevio.btcontrol.sportandfoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.sportandfoot.detail.SportDetailActivity;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Exercise search hands the timed exercise on through EventBus; the burn breakdown; the BMR rule. */
@RunWith(RobolectricTestRunner.class)
public class SportAndFoodTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private RoleInfo role;

    @Before
    public void setUp() {
        role = new RoleInfo();
        role.setId(9);
        role.setSex("男");
        role.setHeight(175);
        role.setBirthday("1990-01-01");
        role.setWeight_init(70);
        AccountManager.getInstance(context).setCurrentRole(role);
    }

    public static class AddScreen {
        SportEntity received;

        @Subscribe
        public void onSport(SportEntity sport) {
            received = sport;
        }
    }

    @Test
    public void searchedExerciseWithItsMinutesIsPostedToTheAddScreen() throws Exception {
        SportSearchActivity a = Robolectric.buildActivity(SportSearchActivity.class).setup().visible().get();
        ((EditText) a.findViewById(R.id.searchEdit)).setText("跑");
        RecyclerView results = a.findViewById(R.id.recyclerView);
        assertEquals(2, results.getAdapter().getItemCount());

        AddScreen addScreen = new AddScreen();
        EventBus.getDefault().register(addScreen);
        SportEntity run = null;
        for (SportEntity s : a.searchRepository.getAllSports()) if (s.getName().contains("跑")) { run = s; break; }
        a.onSportClick(run);
        java.lang.reflect.Field popup = SportSearchActivity.class.getDeclaredField("addSportPopup");
        popup.setAccessible(true);
        View keys = ((android.widget.PopupWindow) popup.get(a)).getContentView();
        keys.findViewById(R.id.threeText).performClick();
        keys.findViewById(R.id.zeroText).performClick();
        keys.findViewById(R.id.sureBto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(addScreen);
        assertEquals(run.getName(), addScreen.received.getName());
        assertEquals(30, addScreen.received.getMin());
        assertTrue(addScreen.received.getKilo() > 0);
    }

    @Test
    public void foodSearchAsksTheServerAndGivesEachFoodItsUnits() throws Exception {
        com.solbevio.backend.BackendServer server = com.solbevio.code.code.Backend.start();
        try {
            com.solbevio.code.code.Backend.Result r = new com.solbevio.code.code.Backend.Result();
            new FoodSportRepository(context).loadBiteEntries("Apple", r);
            java.util.List<com.solbevio.code.model.sport.BiteEnty> foods = (java.util.List) r.await().data.get();
            assertEquals("Apple", foods.get(0).getName());
            assertFalse(foods.get(0).getUnitList().isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void burnBreakdownListsMetabolismAndExercisesLargestFirst() {
        ExerciseDietEntity day = new ExerciseDietEntity();
        day.setMeasure_time("2024-05-03 20:00:00");
        day.setMetabolism(1500);
        day.setExCalory(2300);
        day.setSports(Arrays.asList(new SubmitSportEntity(9, "Walk", 60, "2024-05-03", 1, 300),
                new SubmitSportEntity(9, "Ride", 240, "2024-05-03", 2, 2000)));
        SportDetailActivity a = Robolectric.buildActivity(SportDetailActivity.class,
                new Intent(context, SportDetailActivity.class).putExtra("PutBase", day)).setup().visible().get();
        ListView list = a.findViewById(R.id.detail_list);
        assertEquals(3, list.getAdapter().getCount());
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_sport_detail_name)).getText().toString();
        }
        assertArrayEquals(new String[]{"Ride", a.getString(R.string.trendMetabolismRecord), "Walk"}, names);
        assertEquals("3800", ((TextView) a.findViewById(R.id.detail_total_consume)).getText().toString());
        assertEquals("2024/05/03", ((TextView) a.findViewById(R.id.detail_sport_time)).getText().toString());
    }

    @Test
    public void nutrientBreakdownAddsUpWhatWasEatenPerHundredGrams() {
        com.solbevio.code.model.sport.FoodMicroelementEntity rice = new com.solbevio.code.model.sport.FoodMicroelementEntity();
        rice.setDate("2024-05-03 12:00:00");
        rice.setUnit("g");
        rice.setQuantity(200);
        rice.setFat(10);
        java.util.ArrayList<com.solbevio.code.model.sport.FoodMicroelementEntity> eaten = new java.util.ArrayList<>(Arrays.asList(rice));
        com.solbevio.btcontrol.sportandfoot.detail.FoodDetailActivity a = Robolectric.buildActivity(
                com.solbevio.btcontrol.sportandfoot.detail.FoodDetailActivity.class,
                new Intent(context, com.solbevio.btcontrol.sportandfoot.detail.FoodDetailActivity.class)
                        .putParcelableArrayListExtra("FoodMicroelementEntity", eaten)).setup().visible().get();
        ListView rows = a.findViewById(R.id.detail_food_ll);
        assertEquals(13, rows.getAdapter().getCount());
        View fat = rows.getAdapter().getView(0, null, rows);
        assertTrue(((TextView) fat.findViewById(R.id.item_detal_food_intake)).getText().toString().startsWith("20.0"));
        rows.performItemClick(null, 12, 0); // iron: nothing eaten has any
        assertEquals(String.format(a.getString(R.string.foodDetailEmptyTip), "铁"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void basalMetabolismIsTheStoredOneOrEstimatedFromTheLatestWeight() {
        int age = DateUtil.getAge("1990-01-01");
        assertEquals(Math.round(70 * 13.73f + 67 + 175 * 5 - age * 6.9f), CaloryHelper.calculateBasalMetabolism(context));
        role.setSex("女");
        WeightEntity w = new WeightEntity();
        w.setMtype(DataType.WEIGHT.getType());
        w.setRole_id(9);
        w.setAccount_id(AccountManager.getInstance(context).getAccount().getId());
        w.setWeight(60);
        w.setWeight_time("2024-05-03 08:00:00");
        WeightDataStore.getInstance(context).save(w);
        assertEquals(Math.round(60 * 9.6f + 661 + 1.72f * 175 - age * 4.7f), CaloryHelper.calculateBasalMetabolism(context));
        w.setMetabolism(1432.6f);
        WeightDataStore.getInstance(context).save(w);
        assertEquals(1433, CaloryHelper.calculateBasalMetabolism(context));
    }
}
