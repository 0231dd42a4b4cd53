/*
 * Tests the food and exercise screens against a real BackendServer and a local store. The screens
 * covered are exercise search and its minutes keypad, food search and nutrients, saving a meal and
 * an exercise to their days, the burn and nutrient breakdown pages, the daily balance page and the
 * weight trend. Every test starts from the current role set in setUp, and the BMR and balance
 * figures are worked from that role's numbers. Tests that need the server start one, sign in
 * through signIn where rows must upload, and stop the server in a finally block. Asynchronous work
 * is awaited by idling the main looper, sometimes in a bounded sleep loop.
 */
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
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.SelectFootHelp;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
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
    /**
     * The Robolectric application, shared by the singletons (AccountManager, the DAOs, the
     * repositories), so anything saved in one test step is visible to the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private RoleInfo role;

    /**
     * Each test begins with role 9 as the current role: sex 男, 175 cm, born 1990-01-01, starting
     * weight 70. The BMR test recomputes its expected values from exactly these numbers.
     */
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

    /**
     * An EventBus subscriber standing in for the add-exercise screen; it keeps the last
     * SportEntity posted to it.
     */
    public static class AddScreen {
        SportEntity received;

        /**
         * With no thread mode given, EventBus calls this on the posting thread, so the field is
         * set as soon as the post is delivered.
         */
        @Subscribe
        public void onSport(SportEntity sport) {
            received = sport;
        }
    }

    @Test
    public void searchedExerciseWithItsMinutesIsPostedToTheAddScreen() throws Exception {
        // Typing 跑 into the search box filters the list, and exactly two bundled exercises must
        // match.
        SportSearchActivity a = Robolectric.buildActivity(SportSearchActivity.class).setup().visible().get();
        ((EditText) a.findViewById(R.id.searchEdit)).setText("跑");
        RecyclerView results = a.findViewById(R.id.recyclerView);
        assertEquals(2, results.getAdapter().getItemCount());

        AddScreen addScreen = new AddScreen();
        EventBus.getDefault().register(addScreen);
        SportEntity run = null;
        // Picks the first exercise whose name contains the search text, so the clicked entity is
        // one of the two matches.
        for (SportEntity s : a.searchRepository.getAllSports()) if (s.getName().contains("跑")) { run = s; break; }
        a.onSportClick(run);
        // The minutes keypad is a PopupWindow held in a private field, so it is reached by
        // reflection.
        java.lang.reflect.Field popup = SportSearchActivity.class.getDeclaredField("addSportPopup");
        popup.setAccessible(true);
        View keys = ((android.widget.PopupWindow) popup.get(a)).getContentView();
        // Pressing 3, then 0, then the confirm button enters 30 minutes; confirming posts the
        // exercise with its minutes and burnt calories.
        keys.findViewById(R.id.threeText).performClick();
        keys.findViewById(R.id.zeroText).performClick();
        keys.findViewById(R.id.sureBto).performClick();
        // Runs whatever the confirm click queued on the main looper before the subscriber is
        // unregistered, so the post is not lost.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(addScreen);
        // The same exercise arrives with min 30 and a positive kilo, so calories were derived from
        // the minutes before posting.
        assertEquals(run.getName(), addScreen.received.getName());
        assertEquals(30, addScreen.received.getMin());
        assertTrue(addScreen.received.getKilo() > 0);
    }

    /** The server's foods are the bundled ones: same ids, units and calories, found by name, with their nutrients. */
    @Test
    public void foodSearchFindsTheBundledFoodsWithTheirUnitsAndNutrients() throws Exception {
        com.solbevio.backend.BackendServer server = com.solbevio.code.code.Backend.start();
        try {
            com.solbevio.code.code.Backend.Result r = new com.solbevio.code.code.Backend.Result();
            // Searches foods by the name 米饭; the answer lands in r when the main looper is idled
            // by await.
            new FoodSportRepository(context).loadBiteEntries("米饭", r);
            java.util.List<com.solbevio.code.model.sport.BiteEnty> foods = (java.util.List) r.await().data.get();
            assertEquals(1, foods.size());
            assertEquals(1, foods.get(0).getId());
            assertEquals("碗", foods.get(0).getUnitList().get(0).getUnit());
            // The bundled food's first unit is 碗 at 174 kcal, compared within 0.01.
            assertEquals(174, foods.get(0).getUnitList().get(0).getUnitKilo(), 0.01);
            // Only food_id 5 is set; the server answers with that food's nutrients, which must be
            // named 鸡蛋 and carry protein.
            SubmitFoodEntity egg = new SubmitFoodEntity();
            egg.setFood_id(5);
            com.solbevio.code.code.Backend.Result n = new com.solbevio.code.code.Backend.Result();
            new FoodSportRepository(context).addFood(egg, n);
            com.solbevio.code.model.sport.FoodMicroelementEntity nutrients = (com.solbevio.code.model.sport.FoodMicroelementEntity) n.await().data.get();
            assertEquals("鸡蛋", nutrients.getName());
            assertTrue(nutrients.getProtein() > 0);
            // Kept under the food's id, so the nutrients are found again without the server.
            assertEquals("鸡蛋", com.solbevio.code.code.database.FoodMicroelementDao.getInstance(context).findBySubmitFood(egg).getName());
        } finally {
            server.stop();
        }
    }

    /**
     * Registers a fresh account for the phone and creates the test's role on the server. It then
     * makes the account and that role current, so later entries are saved and uploaded under ids
     * the server knows.
     */
    private void signIn(com.solbevio.backend.BackendServer server, String phone) throws Exception {
        role.setNickname("Li");
        com.solbevio.code.code.business.HttpsHelper api = com.solbevio.code.code.business.HttpsHelper.getInstance(context);
        com.solbevio.code.model.AccountEntity account = com.solbevio.code.code.Backend.newAccount(context, server, phone);
        com.solbevio.code.code.Backend.Result reg = new com.solbevio.code.code.Backend.Result();
        api.register(account, reg);
        // The new account's id is read from the answer's account map and parsed through Float, so
        // a number rendered as 12.0 still converts to 12.
        account.setId((int) Float.parseFloat(((java.util.Map<?, ?>) ((java.util.Map<?, ?>) reg.await().data.get()).get("account")).get("id").toString()));
        AccountManager.getInstance(context).saveAccount(account);
        com.solbevio.code.code.Backend.Result created = new com.solbevio.code.code.Backend.Result();
        api.addRole(role, created);
        // addRole answers with the new role's id, parsed the same way; the role then replaces id 9
        // from setUp.
        role.setId((int) Float.parseFloat(created.await().data.get().toString()));
        role.setAccount_id(account.getId());
        AccountManager.getInstance(context).setCurrentRole(role);
    }

    /**
     * The date the given number of days before now, in DATE_PATTERN; for example daysAgo(1) is
     * yesterday's date. The L suffix makes the product long, so large day counts cannot overflow
     * int.
     */
    private static String daysAgo(int days) {
        return DateUtil.formatTime(System.currentTimeMillis() - days * 86400000L, DateUtil.DATE_PATTERN);
    }

    /** A meal for yesterday and an exercise for today, saved and sent to the server, are one row each on their day. */
    @Test
    public void entriesAreFoundOnTheirDayAsOneRowEach() throws Exception {
        com.solbevio.backend.BackendServer server = com.solbevio.code.code.Backend.start();
        try {
            signIn(server, "13700000012");
            // Opens the meal screen for yesterday's date, with the extras typePosition 1 and
            // detalisStart false.
            AddBiteActivity meal = Robolectric.buildActivity(AddBiteActivity.class, new Intent(context, AddBiteActivity.class)
                    .putExtra("currDate", daysAgo(1)).putExtra("typePosition", 1).putExtra("detalisStart", false)).setup().get();
            // The first bundled food in the category 肉蛋类, chosen by quantity 2 in its first unit;
            // the saved row must keep that quantity.
            BiteEnty egg = meal.dataHelper.getBitesByCategory("肉蛋类").get(0);
            meal.onSelected(new SelectFootHelp(egg, 2, egg.getUnitList().get(0)));
            meal.findViewById(R.id.sureBto).performClick();
            AddSportActivity exercise = Robolectric.buildActivity(AddSportActivity.class, new Intent(context, AddSportActivity.class)
                    .putExtra("currDate", DateUtil.getCurrentDate()).putExtra("detalisStart", false)).setup().get();
            // The first bundled exercise, given 30 minutes and 105 kcal directly instead of
            // through the keypad.
            SportEntity walk = new com.solbevio.code.code.util.SportDataStore(context).getAllSports().get(0);
            walk.setMin(30);
            walk.setKilo(105);
            exercise.onSportSaved(walk);
            exercise.findViewById(R.id.sureBto).performClick();
            FoodSportRepository days = new FoodSportRepository(context);
            // Polls up to 500 times, idling the looper and sleeping 10 ms, until today's first
            // exercise and yesterday's first food both have a nonzero id. The id assertions below
            // need both rows to have that id.
            for (int i = 0; i < 500 && (days.loadDietEntity(DateUtil.getCurrentDate()).getSports().get(0).getId() == 0
                    || days.loadDietEntity(daysAgo(1)).getFoods().get(0).getId() == 0); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Each entry must appear only on its own date: the meal only yesterday, the exercise
            // only today.
            ExerciseDietEntity yesterday = days.loadDietEntity(daysAgo(1)), today = days.loadDietEntity(DateUtil.getCurrentDate());
            assertEquals(1, yesterday.getFoods().size());
            assertTrue(yesterday.getFoods().get(0).getId() > 0);
            assertEquals(2, yesterday.getFoods().get(0).getQuantity(), 0);
            assertTrue(yesterday.getSports().isEmpty());
            assertEquals(1, today.getSports().size());
            assertTrue(today.getSports().get(0).getId() > 0);
            assertTrue(today.getFoods().isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void burnBreakdownListsMetabolismAndExercisesLargestFirst() {
        // A day with metabolism 1500 and exercise calories 2300, the sum of the two exercises' 300
        // and 2000.
        ExerciseDietEntity day = new ExerciseDietEntity();
        day.setMeasure_time("2024-05-03 20:00:00");
        day.setMetabolism(1500);
        day.setExCalory(2300);
        day.setSports(Arrays.asList(new SubmitSportEntity(9, "Walk", 60, "2024-05-03", 1, 300),
                new SubmitSportEntity(9, "Ride", 240, "2024-05-03", 2, 2000)));
        SportDetailActivity a = Robolectric.buildActivity(SportDetailActivity.class,
                new Intent(context, SportDetailActivity.class).putExtra("PutBase", day)).setup().visible().get();
        ListView list = a.findViewById(R.id.detail_list);
        // Three rows: one for metabolism and one for each exercise.
        assertEquals(3, list.getAdapter().getCount());
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_sport_detail_name)).getText().toString();
        }
        // Rows are sorted by calories, largest first: Ride 2000, then metabolism 1500, then Walk
        // 300.
        assertArrayEquals(new String[]{"Ride", a.getString(R.string.trendMetabolismRecord), "Walk"}, names);
        // The total burn is 1500 metabolism plus 2300 exercise, which is 3800.
        assertEquals("3800", ((TextView) a.findViewById(R.id.detail_total_consume)).getText().toString());
        // The date comes from measure_time, reformatted from 2024-05-03 to 2024/05/03.
        assertEquals("2024/05/03", ((TextView) a.findViewById(R.id.detail_sport_time)).getText().toString());
    }

    @Test
    public void nutrientBreakdownAddsUpWhatWasEatenPerHundredGrams() {
        // One food, 200 g of it with fat 10 per hundred grams.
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
        // The breakdown always lists 13 nutrients, fat first and iron last, whether or not
        // anything eaten has them.
        assertEquals(13, rows.getAdapter().getCount());
        View fat = rows.getAdapter().getView(0, null, rows);
        // Fat intake is 10 × 200 / 100 = 20.0, so the shown text starts with 20.0.
        assertTrue(((TextView) fat.findViewById(R.id.item_detal_food_intake)).getText().toString().startsWith("20.0"));
        rows.performItemClick(null, 12, 0); // iron: nothing eaten has any
        // The toast is the empty-tip string formatted with the nutrient's name, here 铁.
        assertEquals(String.format(a.getString(R.string.foodDetailEmptyTip), "铁"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void basalMetabolismIsTheStoredOneOrEstimatedFromTheLatestWeight() {
        // Age is computed from the same birthday as setUp, so the expected values follow the
        // current date.
        int age = DateUtil.getAge("1990-01-01");
        // With no weighing stored, the 男 formula uses the starting weight 70: 70 × 13.73 + 67 +
        // 175 × 5 − age × 6.9, rounded.
        assertEquals(Math.round(70 * 13.73f + 67 + 175 * 5 - age * 6.9f), CaloryHelper.calculateBasalMetabolism(context));
        role.setSex("女");
        WeightEntity w = new WeightEntity();
        w.setMtype(DataType.WEIGHT.getType());
        w.setRole_id(9);
        w.setAccount_id(AccountManager.getInstance(context).getAccount().getId());
        w.setWeight(60);
        w.setWeight_time("2024-05-03 08:00:00");
        WeightDataStore.getInstance(context).save(w);
        // After switching the role to 女 and storing a 60 kg weighing, the other formula applies to
        // the latest weight: 60 × 9.6 + 661 + 1.72 × 175 − age × 4.7, rounded.
        assertEquals(Math.round(60 * 9.6f + 661 + 1.72f * 175 - age * 4.7f), CaloryHelper.calculateBasalMetabolism(context));
        w.setMetabolism(1432.6f);
        WeightDataStore.getInstance(context).save(w);
        // Once the latest weighing carries a metabolism value, that value wins over the formula;
        // 1432.6 is rounded to 1433.
        assertEquals(1433, CaloryHelper.calculateBasalMetabolism(context));
    }

    /**
     * A one-gram breakfast entry for role 9 with metabolism 1600. The food id is the name's hash,
     * so distinct names give distinct ids.
     */
    private static SubmitFoodEntity food(String name, float kcal, String day, String time) {
        SubmitFoodEntity f = new SubmitFoodEntity();
        f.setRole_id(9);
        f.setName(name);
        f.setFood_id(name.hashCode());
        f.setCalory(kcal);
        f.setQuantity(1);
        f.setUnit("g");
        f.setFtype("breakfast");
        f.setDate(day);
        f.setUpload_time(day + " " + time);
        f.setMetabolism(1600);
        return f;
    }

    /** The food and exercise page shows the day's intake, burn (metabolism + exercise) and balance; deleting an entry takes it off. */
    @Test
    public void foodPageSumsTheDayAndDeletesAnEntry() {
        // An account with id 3 must be saved so the page can look entries up under an account.
        com.solbevio.code.model.AccountEntity account = new com.solbevio.code.model.AccountEntity();
        account.setId(3);
        AccountManager.getInstance(context).saveAccount(account);
        String today = DateUtil.getCurrentDate();
        // Two foods today (174 and 63 kcal) and one yesterday (92 kcal); only today's count.
        com.solbevio.code.code.database.FoodEntityDao.getInstance(context).saveAll(Arrays.asList(food("米饭", 174, today, "08:00:00"),
                food("鸡蛋", 63, today, "08:01:00"), food("苹果", 92, daysAgo(1), "08:00:00")));
        SubmitSportEntity walk = new SubmitSportEntity(9, "步行", 35, today, 1, 105);
        walk.setUpload_time(today + " 09:00:00");
        walk.setMetabolism(1600);
        com.solbevio.code.code.database.SportEntityDao.getInstance(context).save(walk);
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.solbevio.btcontrol.homePage.home.FoodExerciseFragment()).commitNow();
        // Intake is 174 + 63 = 237; yesterday's 92 is left out.
        assertEquals("237", ((TextView) host.findViewById(R.id.intakeValueText)).getText().toString());
        // Burn is metabolism 1600 plus the walk's 105, which is 1705.
        assertEquals("1705", ((TextView) host.findViewById(R.id.consumeValueText)).getText().toString());
        // The balance is burn minus intake: 1705 − 237 = 1468.
        assertEquals("1468", ((TextView) host.findViewById(R.id.differValue)).getText().toString());
        ListView breakfast = host.findViewById(R.id.breakfastList);
        // Row 1 of the breakfast list is the 63 kcal entry; its swipe delete button removes it.
        breakfast.getAdapter().getView(1, null, breakfast).findViewById(R.id.item_swipe_delete).performClick();
        // Intake drops to 174, and the stored day keeps only one food.
        assertEquals("174", ((TextView) host.findViewById(R.id.intakeValueText)).getText().toString());
        assertEquals(1, new FoodSportRepository(context).loadDietEntity(today).getFoods().size());
    }

    /** TrendActivity, opened from the health report, shows the weight trend. */
    @Test
    public void trendActivityShowsTheWeightTrend() {
        // A single 64 kg weighing, so it is also the trend's maximum.
        WeightEntity w = new WeightEntity();
        w.setMtype(DataType.WEIGHT.getType());
        w.setRole_id(9);
        w.setAccount_id(AccountManager.getInstance(context).getAccount().getId());
        w.setWeight(64);
        w.setMeasure_time("2024-05-03 08:00:00");
        w.setWeight_time("2024-05-03 08:00:00");
        WeightDataStore.getInstance(context).save(w);
        com.solbevio.btcontrol.homePage.home.TrendActivity a = Robolectric.buildActivity(com.solbevio.btcontrol.homePage.home.TrendActivity.class,
                new Intent(context, com.solbevio.btcontrol.homePage.home.TrendActivity.class)).setup().visible().get();
        // Idles the looper for 200 ms of virtual time so that delayed posts, such as loading and
        // drawing the trend, have run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(a.findViewById(R.id.trendView).isShown());
        assertTrue(((TextView) a.findViewById(R.id.maxValue)).getText().toString().startsWith("64"));
    }
}
