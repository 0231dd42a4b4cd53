/*
 * Drives the account screens in Robolectric against a local BackendServer started for each test.
 * signIn registers an account, adds one role and logs in, so every test starts with a signed-in
 * account. The tests then work the feedback, reminders, about, shop, unit, starting-weight, sync,
 * family and stone-unit screens. They check on-screen text, local stores, scheduled alarms and
 * what the server gives back. Network answers arrive on the main looper, so waits idle that looper
 * in a loop until a condition holds.
 */
package com.solbevio.btcontrol.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevio.backend.BackendServer;
import com.solbevio.btcontrol.account.role.FamilyActivity;
import com.solbevio.btcontrol.account.role.FamilyMemberActivity;
import com.solbevio.btcontrol.account.role.RoleAddActivity;
import com.solbevio.btcontrol.account.role.STWeightGoalActivity;
import com.solbevio.btcontrol.account.role.STWeightInitActivity;
import com.solbevio.btcontrol.account.role.WeightInitActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.feedback.FeedBackActivity;
import com.solbevio.btcontrol.feedback.MyQuestionActivity;
import com.solbevio.btcontrol.WebBrowerActivity;
import com.solbevio.btcontrol.mine.setting.AboutUsActivity;
import com.solbevio.btcontrol.mine.setting.CommdityActivity;
import com.solbevio.btcontrol.mine.setting.LiencesActivity;
import com.solbevio.btcontrol.mine.setting.RemindTimeActivity;
import com.solbevio.btcontrol.mine.setting.RemindWeightActivity;
import com.solbevio.btcontrol.receiver.AlarmReceiver;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.service.MusicService;
import com.solbevio.code.code.util.LanguageUIUtil;
import com.solbevio.code.model.json.JsonLoginInfo;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.btcontrol.mine.setting.UnitSetActivity;
import com.solbevio.btcontrol.service.SyncServer;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.code.Backend;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.database.FeedbackDao;
import com.solbevio.code.code.database.RemindDao;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.RoleInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** The account area's jobs on screen, signed in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The phone number also signs in and must show in the feedback contact field.
     */
    private static final String PHONE = "13812345678";
    private BackendServer server;
    private Context context;
    private AccountManager accounts;

    /**
     * Each Result.await blocks until its callback arrives; a null error means the step succeeded.
     */
    @Before
    public void signIn() throws Exception {
        server = Backend.start();
        context = RuntimeEnvironment.getApplication();
        accounts = AccountManager.getInstance(context);
        AccountPresenter presenter = new AccountPresenter(context);
        AccountEntity account = Backend.newAccount(context, server, PHONE);
        Backend.Result reg = new Backend.Result();
        presenter.registerWithCode(account, reg);
        assertNull(reg.await().error);
        // The role's sex is later shown as "Female", and the 168 cm height sets the goal range
        // checked in the stone test.
        RoleInfo role = new RoleInfo();
        role.setNickname("Ann");
        role.setSex("女");
        role.setHeight(168);
        role.setBirthday("1990-03-04");
        Backend.Result add = new Backend.Result();
        HttpsHelper.getInstance(context).addRole(role, add);
        // The add-role result is awaited only so the login below sees the role; its error is not
        // checked.
        add.await();
        Backend.Result login = new Backend.Result();
        presenter.loginWithPassword(account, login);
        assertNull(login.await().error);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 s in all. The last
     * assertion makes a timeout fail instead of passing.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Test
    public void feedbackIsSentAndKept() throws Exception {
        // My questions of a new account shows its tip once, also after the server's empty answer.
        Activity none = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        // A fixed wait is used instead of waitFor, because one child may already be present before
        // the reply. It must still be one after the server's empty answer.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, ((ViewGroup) none.findViewById(R.id.my_question_ll)).getChildCount());
        Activity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The contact field is filled in beforehand with the signed-in phone number.
        assertEquals(PHONE, ((TextView) screen.findViewById(R.id.feedback_contacts)).getText().toString());
        ((TextView) screen.findViewById(R.id.feedback_content)).setText("The scale shows 0");
        screen.findViewById(R.id.feedback_send).performClick();
        // The screen finishes once sending succeeds, so the stored feedback is checked only after
        // that.
        waitFor(screen::isFinishing);
        assertEquals("The scale shows 0",
                FeedbackDao.getInstance(context).getFeedbacks(accounts.getAccount().getId()).get(0).getContent());
    }

    @Test
    public void reminderSwitchSchedulesTheAlarm() throws Exception {
        Activity screen = Robolectric.buildActivity(RemindWeightActivity.class).setup().get();
        assertEquals("12:00", ((TextView) screen.findViewById(R.id.remind_weight_time_2)).getText().toString());
        screen.findViewById(R.id.remind_weight_switch_2).performClick();
        // The second reminder row is index 1 in the main account's reminder list; its id is used
        // to reread the stored row.
        int slot = RemindDao.getInstance(context).queryReminds(accounts.getMainAccount().getId()).get(1).getId();
        assertEquals(1, RemindDao.getInstance(context).getById(slot).getIs_open());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The switch schedules one repeating alarm; 24 × 3600 × 1000 = 86,400,000 ms, one day.
        assertEquals(24 * 3600 * 1000L, shadowOf(alarms).getNextScheduledAlarm().interval);
    }

    /** Picks a time and mode for a reminder row in the picker the row opens, and hands the choice back. */
    private static void editReminder(Activity remind, int row, int hour, int minute, int mode) {
        // Clicking a row starts RemindTimeActivity for a result; the same intent builds the picker
        // here and later routes the result back.
        remind.findViewById(row).performClick();
        Intent pick = shadowOf(remind).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(RemindTimeActivity.class, pick).setup().get();
        ((WheelView) picker.findViewById(R.id.time_select_wheel_view_hour)).setSelection(hour);
        ((WheelView) picker.findViewById(R.id.time_select_wheel_view_minute)).setSelection(minute);
        picker.findViewById(mode).performClick();
        // The title's right-hand text confirms the choice and sets the picker's result, which
        // receiveResult hands to the reminder screen.
        picker.findViewById(R.id.common_title_right_text).performClick();
        shadowOf(remind).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void newAccountsEditedRemindersRingAtOnce() throws Exception {
        Activity remind = Robolectric.buildActivity(RemindWeightActivity.class).setup().get();
        // Row 1 gets 06:45 with the second mode and row 2 gets 07:05 with the first; the alarms
        // below show the second mode as daily and the first as one-shot.
        editReminder(remind, R.id.remind_weight_item_1, 6, 45, R.id.item_time_state_2);
        editReminder(remind, R.id.remind_weight_item_2, 7, 5, R.id.item_time_state_1);
        assertEquals("06:45", ((TextView) remind.findViewById(R.id.remind_weight_time_1)).getText().toString());
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        Calendar daily = Calendar.getInstance();
        daily.setTimeInMillis(alarms.get(0).getTriggerAtMs());
        assertEquals(6, daily.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, daily.get(Calendar.MINUTE));
        assertEquals(24 * 3600 * 1000L, alarms.get(0).getIntervalMs());
        // An interval of 0 means the second reminder fires once and does not repeat.
        assertEquals(0, alarms.get(1).getIntervalMs());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // Each alarm's saved intent is delivered to the receiver directly; every delivery must
            // start MusicService.
            new AlarmReceiver().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
            assertEquals(MusicService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        }
        NotificationManager notes = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted must carry the alarmTip2 text.
        assertEquals(context.getString(R.string.alarmTip2),
                shadowOf(notes).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // The server keeps the uploaded list: the next sign-in brings it back.
        AccountEntity again = new AccountEntity();
        again.setPhone(PHONE);
        again.setPassword("secret1");
        Backend.Result login = new Backend.Result();
        // A fresh login returns the reminder list kept by the server: row 0 holds 06:45 and row 1
        // is marked as a one-shot reminder.
        HttpsHelper.getInstance(context).login(again, login);
        JsonLoginInfo info = JsonUtil.fromJson(login.await().data.get(), JsonLoginInfo.class);
        assertEquals("06:45", info.getRemind().get(0).getRemind_time());
        assertEquals(1, info.getRemind().get(1).getOnce_open());
    }

    @Test
    public void aboutWebsiteOpensThePage() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ListView rows = about.findViewById(R.id.listview);
        // Row 1 of the about list opens the web screen, which must load the privacy-policy URL and
        // show the settingWebsite title.
        rows.performItemClick(null, 1, 1);
        Activity web = Robolectric.buildActivity(WebBrowerActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals(LanguageUIUtil.getInstance(context).getPrivacyPolicyUrl(),
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(context.getString(R.string.settingWebsite), ((TextView) web.findViewById(R.id.common_title_text)).getText().toString());
    }

    @Test
    public void aboutAgreementShowsIt() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ((ListView) about.findViewById(R.id.listview)).performItemClick(null, 2, 2);
        Activity agreement = Robolectric.buildActivity(LiencesActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) agreement.findViewById(R.id.license)).getLastLoadedUrl();
        // The loaded URL points into the app's assets, so stripping the asset prefix opens the
        // same file through AssetManager.
        try (InputStream page = context.getAssets().open(url.replace("file:///android_asset/", ""))) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h1>User agreement</h1>"));
        }
    }

    @Test
    public void aboutShowsTheVersion() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ListView rows = about.findViewById(R.id.listview);
        // Row 0 is built straight from the adapter, so no layout pass is needed to read the
        // version line.
        View top = rows.getAdapter().getView(0, null, rows);
        assertEquals("当前版本：2.0.0", ((TextView) top.findViewById(R.id.about_okok_version)).getText().toString());
    }

    @Test
    public void shopListsTheServersItems() throws Exception {
        // visible() attaches the window so the RecyclerView lays out its rows; without it the
        // child count stays 0.
        Activity shop = Robolectric.buildActivity(CommdityActivity.class, new Intent(context, CommdityActivity.class)).setup().visible().get();
        RecyclerView list = shop.findViewById(R.id.commdity_list);
        // Two child rows must exist once the server's list arrives; row 1 is checked below.
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("Body fat scale BF-100", ((TextView) row.findViewById(R.id.item_commdity_title)).getText().toString());
        assertEquals("¥39", ((TextView) row.findViewById(R.id.item_commdity_discount_price)).getText().toString());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:" + server.port() + "/shop/2"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering an activity for the view intent lets it resolve, so the buy click can start
        // a chooser wrapping it.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(view, browser);
        row.findViewById(R.id.item_commdity_buy).performClick();
        Intent chooser = shadowOf(shop).getNextStartedActivity();
        // The chooser carries the view intent in EXTRA_INTENT; its URI must be the server's shop
        // page for item 2.
        assertEquals(view.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void unitChoiceIsStored() {
        Activity screen = Robolectric.buildActivity(UnitSetActivity.class).setup().get();
        screen.findViewById(R.id.button_ybang).performClick();
        // The stored unit is compared as the raw code ScaleConfig keeps.
        assertEquals(1401, ScaleConfig.getInstance(context).getWeightUnit());
    }

    @Test
    public void startingWeightIsSavedOnTheServer() throws Exception {
        RoleInfo role = accounts.getRoles().get(0);
        Intent intent = new Intent(context, WeightInitActivity.class).putExtra(RoleInfo.ROLE_KEY, role);
        Activity screen = Robolectric.buildActivity(WeightInitActivity.class, intent).setup().get();
        // Confirming without touching the ruler saves the screen's starting value, which the
        // result must hold as 60 kg.
        screen.findViewById(R.id.goal_sure).performClick();
        waitFor(screen::isFinishing);
        RoleInfo back = shadowOf(screen).getResultIntent().getParcelableExtra(RoleInfo.ROLE_KEY);
        assertEquals(60f, back.getWeight_init(), 0.01f);
    }

    @Test
    public void syncDownloadsTheRolesWeighings() throws Exception {
        RoleInfo role = accounts.getRoles().get(0);
        WeightEntity weight = new WeightEntity();
        weight.setRole_id(role.getId());
        weight.setMtype(DataType.WEIGHT.getType());
        weight.setWeight(61.5f);
        weight.setWeight_time("2026-01-02 07:30:00");
        ArrayList<PutBase> upload = new ArrayList<>();
        upload.add(weight);
        Backend.Result put = new Backend.Result();
        // The weighing is put on the server first; the sync service must then bring it into the
        // local store.
        HttpsHelper.getInstance(context).uploadData(upload, put);
        assertNull(put.await().error);
        Robolectric.buildService(SyncServer.class).create().startCommand(0, 1);
        // The condition is true only once at least one weighing is stored for this account and
        // role.
        waitFor(() -> !WeightDataStore.getInstance(context).getLatestWeights(accounts.getAccount().getId(), role.getId(), 1).isEmpty());
        assertEquals(61.5f, WeightDataStore.getInstance(context)
                .getLatestWeights(accounts.getAccount().getId(), role.getId(), 1).get(0).getWeight(), 0.01f);
    }

    /**
     * Joins the tile nicknames, each followed by a comma, including the add tile while it is
     * shown.
     */
    private static String names(GridView grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.append(((RoleInfo) grid.getAdapter().getItem(i)).getNickname()).append(',');
        }
        return out.toString();
    }

    @Test
    public void familyHoldsEachMemberOnceUpToEightAndDeletesTheOneChosen() throws Exception {
        ActivityController<FamilyActivity> family = Robolectric.buildActivity(FamilyActivity.class).setup().visible();
        GridView grid = family.get().findViewById(R.id.family_gridview);
        assertEquals(3, grid.getNumColumns());
        for (int i = 1; i < 8; i++) {
            // The last tile is the add tile, so clicking it opens the add-role form each round.
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
            Activity form = Robolectric.buildActivity(RoleAddActivity.class, shadowOf(family.get()).getNextStartedActivity()).setup().get();
            ((TextView) form.findViewById(R.id.role_add_name)).setText("Kid" + i);
            form.findViewById(R.id.role_add_sure).performClick();
            waitFor(form::isFinishing);
            // Pausing and resuming the family screen reloads the grid, so the new member shows
            // before the next round.
            family.pause().resume();
        }
        assertEquals("Ann,Kid1,Kid2,Kid3,Kid4,Kid5,Kid6,Kid7,Add member,", names(grid));
        // With eight members the add tile at position 8 starts no screen and shows the myselfNoAdd
        // toast instead.
        grid.performItemClick(null, 8, 0);
        assertNull(shadowOf(family.get()).getNextStartedActivity());
        assertEquals(context.getString(R.string.myselfNoAdd), ShadowToast.getTextOfLatestToast());

        grid.performItemClick(null, 0, 0);
        Activity about = Robolectric.buildActivity(FamilyMemberActivity.class, shadowOf(family.get()).getNextStartedActivity()).setup().get();
        ListView rows = about.findViewById(R.id.about_me_listview);
        assertEquals("Female", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.about_sex_swithch)).getText().toString());

        // The title's right-hand text switches the grid into delete mode, where tapping a tile
        // asks for confirmation.
        family.get().findViewById(R.id.common_title_right_text).performClick();
        for (String name : new String[]{"Kid3", "Ann"}) {
            // Scanning backwards from the last tile finds the tile whose name matches, whatever
            // its position after earlier deletions.
            int at = names(grid).split(",").length - 1;
            while (!((RoleInfo) grid.getAdapter().getItem(at)).getNickname().equals(name)) at--;
            grid.performItemClick(null, at, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure).performClick();
            waitFor(() -> !names(grid).contains(name + ","));
        }
        // The add tile is absent here, so it is not listed while the grid is in delete mode.
        assertEquals("Kid1,Kid2,Kid4,Kid5,Kid6,Kid7,", names(grid));
        assertEquals(6, accounts.getRoles().size());
        // After the first role is deleted, Kid1, now first, becomes both the main and the current
        // role.
        assertEquals("Kid1", accounts.getMainRole().getNickname());
        assertEquals("Kid1", accounts.getCurrentRole().getNickname());
        Backend.Result onServer = new Backend.Result();
        HttpsHelper.getInstance(context).getRoles(onServer);
        String server = String.valueOf(onServer.await().data.get());
        assertTrue(server.contains("Kid4") && !server.contains("Kid3") && !server.contains("Ann"));
    }

    /** Drags a ruler by a number of steps (10 dp each; a finger moving left raises the value). */
    private static void drag(View ruler, int steps) {
        // One step is 10 dp; at density 1 a drag of 1 ends at x = 490, and a drag of −3 ends at x
        // = 530, moving right.
        float step = 10 * ruler.getResources().getDisplayMetrics().density, x = 500;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Down, move and up are 500 ms apart, one straight drag of the whole distance.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x - steps * step, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x - steps * step, 10, 0));
    }

    @Test
    public void stoneScreensTakeStoneAndPoundsAndSaveKg() throws Exception {
        RoleInfo role = accounts.getRoles().get(0);
        Intent init = new Intent(context, STWeightInitActivity.class).putExtra(RoleInfo.ROLE_KEY, role);
        Activity screen = Robolectric.buildActivity(STWeightInitActivity.class, init).setup().visible().get();
        // 60 kg to start: 9 st 6.3 lb
        assertEquals("9", ((TextView) screen.findViewById(R.id.st_weight_stone_value)).getText().toString());
        // One stone step raises 9 st to 10 st; three pound steps down take 6.3 lb to 6.0 lb, so
        // each pound step is 0.1 lb.
        drag(screen.findViewById(R.id.st_weight_stone_ruler), 1);
        drag(screen.findViewById(R.id.st_weight_pound_ruler), -3);
        assertEquals("10 6.0", ((TextView) screen.findViewById(R.id.st_weight_stone_value)).getText() + " "
                + ((TextView) screen.findViewById(R.id.st_weight_pound_value)).getText());
        screen.findViewById(R.id.goal_sure).performClick();
        waitFor(screen::isFinishing);
        role = shadowOf(screen).getResultIntent().getParcelableExtra(RoleInfo.ROLE_KEY);
        // 10 st 6 lb is 10 × 14 + 6 = 146 lb, stored as 146 / 2.2046226 ≈ 66.2 kg.
        assertEquals(146 / 2.2046226f, role.getWeight_init(), 0.01f);

        Intent goal = new Intent(context, STWeightGoalActivity.class).putExtra(RoleInfo.ROLE_KEY, role);
        screen = Robolectric.buildActivity(STWeightGoalActivity.class, goal).setup().visible().get();
        // 168 cm: 52.2 to 67.7 kg
        assertEquals("8 st 3.1 lb - 10 st 9.3 lb", ((TextView) screen.findViewById(R.id.goal_stander_weight_value)).getText().toString());
        // no goal and no weighing yet: the rulers start at 0
        drag(screen.findViewById(R.id.st_weight_stone_ruler), 9);
        // With the 126 lb goal below the 146 lb start, the loss option must be checked.
        assertTrue(((com.solbevio.code.view.text.CustomTextView) screen.findViewById(R.id.role_aims_loss)).isChecked());
        screen.findViewById(R.id.goal_sure).performClick();
        waitFor(screen::isFinishing);
        // The saved goal is 126 / 2.2046226 ≈ 57.2 kg.
        assertEquals(126 / 2.2046226f, ((RoleInfo) shadowOf(screen).getResultIntent().getParcelableExtra(RoleInfo.ROLE_KEY)).getWeight_goal(), 0.01f);
    }
}
