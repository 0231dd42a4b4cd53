/*
 * Drives the home screen end to end against a local backend server that each test starts, signs a
 * fixed account into and stops afterwards. Records are built for the signed-in role. They are
 * either written straight into the local weight store or sent to the server through HttpsHelper,
 * as a second device would send them. The activity or SyncServer then runs, and the outcome is
 * read back from the store, the server or the views. Background work runs off the main thread, so
 * waitFor alternates advancing the paused main looper with real sleeps until a condition holds.
 * Records a test needs on screen are saved before home() builds the activity.
 */
package com.solbevio.btcontrol.homePage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbevio.backend.BackendServer;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.list.HomeRecordManager;
import com.solbevio.btcontrol.service.SyncServer;
import com.solbevio.code.code.Backend;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.database.FoodEntityDao;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.sport.SubmitFoodEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/** Signed in against the backend stand-in: manual entry, the background sync both ways, and the home's weight card, abnormal-data dialog and food page. */
@RunWith(RobolectricTestRunner.class)
public class HomeSyncTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private AccountManager accounts;
    private RoleInfo role;

    @Before
    public void signIn() throws Exception {
        // Robolectric's ShadowMediaPlayer fails on a data source it has no MediaInfo for, so every
        // source gets a 400 ms clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        server = Backend.start();
        Backend.signIn(context, server, "13900000010");
        accounts = AccountManager.getInstance(context);
        // This is the current role right after sign-in; weighing() and stored() key everything on
        // its account and role ids.
        role = accounts.getCurrentRole();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls up to 500 times. Each round advances the main looper by 10 ms of simulated time and
     * sleeps 10 ms of real time so worker threads can finish. After roughly five seconds the final
     * assertTrue fails the test.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * Builds an unsaved weighing for the current role with the same measure and weight time; no id
     * is set here, and tests that need the server's id take it from upload().
     */
    private WeightEntity weighing(float kg, String time) {
        WeightEntity w = new WeightEntity();
        w.setMtype(DataType.WEIGHT.getType());
        w.setAccount_id(role.getAccount_id());
        w.setRole_id(role.getId());
        w.setWeight(kg);
        w.setScaleproperty((byte) 1);
        w.setMeasure_time(time);
        w.setWeight_time(time);
        return w;
    }

    /** Uploads as another device of the account does; answers the server's id. */
    private long upload(PutBase record) throws Exception {
        Backend.Result put = new Backend.Result();
        HttpsHelper.getInstance(context).uploadData(new ArrayList<>(Arrays.asList(record)), put);
        // The answer's data is read as an array of records, and the first one's id is taken as the
        // id the server gave the upload.
        return JsonUtil.fromJson(put.await().data.get(), PutBase[].class)[0].getId();
    }

    private List<WeightEntity> stored() {
        // Returns up to ten of the current role's weighings; the tests rely on index 0 being the
        // newest, as the order asserted in networkUpSyncsBothWays shows.
        return WeightDataStore.getInstance(context).getLatestWeights(role.getAccount_id(), role.getId(), 10);
    }

    private NewMainActivity home() throws Exception {
        // Marking the account's data as initialized before building the activity makes it start as
        // on a later launch; the 500 ms of looper time then runs the work it posts at start.
        accounts.markDataInitialized(String.valueOf(accounts.getAccount().getId()));
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    /** Two entries in a row from the main screen's "+", each saved with its BMI and uploaded (a server id). */
    @Test
    public void manualEntriesAreSavedWithBmiAndUploaded() throws Exception {
        NewMainActivity main = home();
        for (int n = 1; n <= 2; n++) {
            // The "+" only starts DataTypeActivity; Robolectric records the intent without
            // launching it, so the entry screen is built from that intent by hand.
            main.findViewById(R.id.add_weight).performClick();
            Intent add = shadowOf(main).getNextStartedActivity();
            android.app.Activity entry = Robolectric.buildActivity(
                    com.solbevio.btcontrol.homePage.datatype.DataTypeActivity.class, add).setup().get();
            entry.findViewById(R.id.add_sure).performClick();
            final int count = n;
            // An entry counts as uploaded once the newest stored row carries a positive id, which
            // comes from the server's answer.
            waitFor(() -> stored().size() == count && stored().get(0).getId() > 0);
            // The ruler starts at 50 kg for a woman with no weighing: BMI 50 / 1.65² = 18.4.
            assertEquals(18.4f, stored().get(0).getBmi(), 0.05f);
            Thread.sleep(1000);
        }
        // Two rows with different ids show the second entry was saved as a new record, not as an
        // update of the first.
        assertNotEquals(stored().get(0).getId(), stored().get(1).getId());
    }

    /**
     * After a network-up broadcast the sync brings another device's new weighing, deletion and meal,
     * sends this device's offline weighing and deletion, and tells the home pages.
     */
    @Test
    public void networkUpSyncsBothWays() throws Exception {
        // gone and droppedHere are local copies that share a server id with a separately uploaded
        // twin, so they look like weighings already synced from this device.
        WeightEntity gone = weighing(70.2f, "2024-05-01 08:00:00");
        gone.setId(upload(weighing(70.2f, "2024-05-01 08:00:00")));
        WeightDataStore.getInstance(context).save(gone);
        WeightEntity droppedHere = weighing(69.9f, "2024-05-02 08:00:00");
        droppedHere.setId(upload(weighing(69.9f, "2024-05-02 08:00:00")));
        WeightDataStore.getInstance(context).save(droppedHere);
        // Another device: deletes the first weighing, weighs 69.5 and eats an egg.
        Backend.Result deleted = new Backend.Result();
        // The deletion is made on the server directly, as the other device would, so this device's
        // copy of gone can only disappear through the sync.
        HttpsHelper.getInstance(context).deleteRecords(Arrays.asList((PutBase) gone), "weight", deleted);
        assertNull(deleted.await().error);
        upload(weighing(69.5f, "2024-05-03 08:00:00"));
        SubmitFoodEntity egg = new SubmitFoodEntity();
        egg.setMtype(DataType.FOOD.getType());
        egg.setRole_id(role.getId());
        egg.setFood_id(5);
        egg.setName("Egg");
        egg.setFtype("breakfast");
        egg.setMeasure_time("2024-05-03");
        upload(egg);
        // This device, offline: a manual weighing, and the deletion of a synced one.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the two calls below act while offline, and the test expects the
        // weighing and the deletion to be left for the sync to send.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeRecordManager.getInstance(context).addWeight(weighing(69.1f, "2024-05-04 08:00:00"));
        HomeRecordManager.getInstance(context).deleteRecord(droppedHere);
        shadowOf(Looper.getMainLooper()).idle();

        // Collects the sync's three local broadcasts in a set, so a repeated action counts once;
        // the wait below ends when all three were heard.
        Set<String> heard = new HashSet<>();
        IntentFilter filter = new IntentFilter("ACTION_WEIGHTS_SYNC");
        filter.addAction("ACTION_FOODS_SYNC");
        filter.addAction("ACTION_EXERCISES_SYNC");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        // Reports NewMainActivity as the top running task to any code that asks ActivityManager
        // during the sync.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(context, NewMainActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
        // The saved network is restored before the broadcast so the connectivity check sees the
        // device online again.
        shadowOf(cm).setActiveNetworkInfo(network);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started services without running them, so SyncServer is built from
        // the recorded intent and given one start command by hand.
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(SyncServer.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(SyncServer.class, started).create().startCommand(0, 1);
        waitFor(() -> heard.size() == 3);

        List<Float> here = new ArrayList<>();
        for (WeightEntity w : stored()) here.add(w.getWeight());
        // Expected rows, newest first, are the offline 69.1 and the other device's 69.5; 70.2 went
        // with the remote deletion and 69.9 with the local one.
        assertEquals(Arrays.asList(69.1f, 69.5f), here);
        assertTrue(stored().get(0).getId() > 0);
        assertEquals("Egg", FoodEntityDao.getInstance(context).queryByDate(role.getId(), "2024-05-03").get(0).getName());
        Backend.Result onServer = new Backend.Result();
        // The server also holds just those two weighings, so both deletions reached it; the
        // reply's data is a map whose "mdata" list holds the records.
        HttpsHelper.getInstance(context).downloadData(role.getId(), 1, System.currentTimeMillis(), "weight", onServer);
        assertEquals(2, ((List<?>) ((java.util.Map<?, ?>) onServer.await().data.get()).get("mdata")).size());
    }

    /** On a later start the main screen starts the sync, and the home list shows what another device weighed. */
    @Test
    public void nextStartSyncsAndRefreshesTheHome() throws Exception {
        NewMainActivity main = home();
        RecyclerView list = main.findViewById(R.id.homepage_list);
        // With no weighing the adapter already has one item, so each weighing adds one to that
        // baseline, hence 1 + 1 below.
        assertEquals(1, list.getAdapter().getItemCount());
        upload(weighing(66.6f, "2024-05-03 08:00:00"));
        // Three seconds of looper time lets the home start the sync it schedules after launch; the
        // service then has to be run by hand, as in the previous test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(SyncServer.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(SyncServer.class, started).create().startCommand(0, 1);
        // The weighing uploaded from elsewhere reaches the list only after the sync stores it
        // locally.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 1);
    }

    /** A weighing with an abnormal body-fat value opens the dialog from its row; the dialog reads and deletes. */
    @Test
    public void abnormalDataDialogReadsAndDeletes() throws Exception {
        WeightEntity w = weighing(69.8f, "2024-05-03 08:00:00");
        // A body-fat value of -1 is the abnormal value this test uses to make the row offer the
        // dialog.
        w.setAxunge(-1);
        WeightDataStore.getInstance(context).save(w);
        NewMainActivity main = home();
        RecyclerView list = main.findViewById(R.id.homepage_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 1);
        // Rows never laid out have no view holder, so the list is scrolled, then measured and laid
        // out at 480 by 4000 px by hand before row 1 is looked up.
        list.scrollToPosition(1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the body-fat area of the weighing's row opens the dialog, which is then read
        // back as the latest dialog shown.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fat_percentage_layout).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView delete = dialog.findViewById(R.id.delete_abnomal);
        assertEquals(context.getString(R.string.abnormalDataDelete), delete.getText().toString());
        assertTrue(dialog.isShowing());
        delete.performClick();
        // The store is polled because the deletion may finish after the click returns; once it is
        // empty the dialog must be closed.
        waitFor(() -> stored().isEmpty());
        assertFalse(dialog.isShowing());
    }

    /** The weight card reads 69.8 kg on one line and shows the goal progress. */
    @Test
    public void weightCardReadsWeightOnOneLineWithGoalProgress() throws Exception {
        // The goal is set on the role and stored as current before home(), so the weight card
        // finds it when it is built.
        role.setWeight_goal(58f);
        accounts.setCurrentRole(role);
        WeightDataStore.getInstance(context).save(weighing(69.8f, "2024-05-03 08:00:00"));
        NewMainActivity main = home();
        TextView whole = main.findViewById(R.id.weight_text1), tenth = main.findViewById(R.id.weight_text2), unit = main.findViewById(R.id.unit1);
        // The reading is split over three views for the whole part, the tenth and the unit;
        // joined, they must read 69.8kg.
        assertEquals("69.8kg", whole.getText().toString() + tenth.getText() + unit.getText());
        // Equal baselines in window coordinates mean the three parts sit on one text line.
        assertEquals(baseline(whole), baseline(tenth));
        assertEquals(baseline(whole), baseline(unit));
        // 69.8 is 11.8 above the 58 kg goal, and 46.2 / 58 = 0.797. The expected 79 is therefore
        // that fraction cut down, not rounded to 80.
        ProgressBar goal = main.findViewById(R.id.progressBar1);
        assertFalse(goal.isIndeterminate());
        // (58 - 11.8) / 58
        assertEquals(79, goal.getProgress());
    }

    /**
     * Absolute baseline is the view's top in window coordinates plus the baseline offset inside
     * the view.
     */
    private static int baseline(TextView view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getBaseline();
    }

    /** With food and exercise on, the home's second page shows the day's summary and the five section cards. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void foodPageShowsItsCards() throws Exception {
        // Turning on the food and exercise types is what gives the home its second page.
        ScaleConfig.getInstance(context).addDynamicType(DataType.FOOD.getType());
        ScaleConfig.getInstance(context).addDynamicType(DataType.EXERCISE.getType());
        NewMainActivity main = home();
        // Tapping the index text switches the home to the food and exercise page.
        main.findViewById(R.id.foodExerciseIndexText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The decor view's height is the window's full height and bounds each card's size below.
        int bottom = main.getWindow().getDecorView().getHeight();
        int last = 0;
        // The summary comes first, then exercise and the four meals. Each card must have some
        // height but less than half the window. Each must also start no higher than the previous
        // card ends, so the cards stack in this order without overlap.
        for (int id : new int[]{R.id.detalisLayout, R.id.sportLayout, R.id.breakfastLayout, R.id.lunchLayout, R.id.dinnerLayout, R.id.snacksLayout}) {
            int[] at = new int[2];
            android.view.View card = main.findViewById(id);
            card.getLocationInWindow(at);
            assertTrue(card.getHeight() > 0 && card.getHeight() < bottom / 2);
            assertTrue(at[1] >= last);
            last = at[1] + card.getHeight();
        }
        int[] at = new int[2];
        main.findViewById(R.id.breakfastLayout).getLocationInWindow(at);
        // The breakfast card must begin inside the window at this screen size.
        assertTrue(at[1] < bottom);
    }
}
