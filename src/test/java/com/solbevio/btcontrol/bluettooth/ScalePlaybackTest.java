/*
 * Plays readings from a ScaleDevice into the guide, home and device screens, then checks what
 * those screens show and what lands in the weight store. setUp starts a local backend, enables the
 * default Bluetooth adapter and gives every media clip a 400 ms length. Each test seeds state
 * first, either as a guest through AccountPresenter.initVisitor or through signedInWithRoles, then
 * builds an activity and pushes readings. Between steps it calls settle so main-looper work and
 * background threads can finish. tearDown stops the backend after every test.
 */
package com.solbevio.btcontrol.bluettooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevio.backend.BackendServer;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.btcontrol.mine.DeviceActivity;
import com.solbevio.code.code.Backend;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.scale.ScaleDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Map;

/** The scale stand-in played to the app: binding, live and stable readings, stored records, product info. */
@RunWith(RobolectricTestRunner.class)
public class ScalePlaybackTest {
    /**
     * Robolectric's application context; every singleton (AccountManager, WeightDataStore,
     * ConnectionManager) is fetched from it, so they all share one state within a test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built with 1203, the same number signedInWithRoles saves as the bound scale's product id.
     */
    private final ScaleDevice scale = new ScaleDevice(1203);
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, so the product-info request in
        // boundScaleShowsItsProductInfo has a server to reach; the handle is kept for tearDown.
        server = Backend.start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The weighing sound (asset Tethys.ogg) is a playable clip of 400 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, and stops the server started in setUp.
        server.stop();
    }

    /**
     * Advances the main looper's clock by 100 ms thirty times, 3 s in all, so posted work and
     * timers due within 3 s run; the 10 ms real sleep per round (300 ms total) lets other threads
     * post their results back.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * The home card splits the weight over two TextViews; joining them gives a string such as
     * "72.5" for the tests to compare.
     */
    private String cardWeight(Activity home) {
        return ((TextView) home.findViewById(R.id.weight_text1)).getText().toString()
                + ((TextView) home.findViewById(R.id.weight_text2)).getText();
    }

    /** Signed in (account 3) with the scale bound and roles whose last weighings are given. */
    private RoleInfo[] signedInWithRoles(float... lastKg) {
        AccountEntity account = new AccountEntity();
        account.setId(3);
        AccountManager am = AccountManager.getInstance(context);
        am.saveAccount(account);
        // The key passed here is the account id set above, as a string.
        am.markDataInitialized("3");
        RoleInfo[] roles = new RoleInfo[lastKg.length];
        // Role ids start at 7, so signedInWithRoles(60f, 80f) gives role 7 with a 60 kg weighing
        // and role 8 with an 80 kg one, both stored at the same fixed time.
        for (int i = 0; i < roles.length; i++) {
            RoleInfo r = roles[i] = new RoleInfo();
            r.setId(7 + i);
            r.setAccount_id(3);
            r.setNickname("Role" + i);
            r.setSex("女");
            r.setHeight(165);
            r.setBirthday("1990-01-01");
            r.setWeight_init(lastKg[i]);
            am.addRole(r);
            WeightEntity w = new WeightEntity();
            w.setMtype(DataType.WEIGHT.getType());
            w.setAccount_id(3);
            w.setRole_id(r.getId());
            w.setWeight(lastKg[i]);
            w.setMeasure_time("2024-05-01 08:00:00");
            w.setWeight_time("2024-05-01 08:00:00");
            WeightDataStore.getInstance(context).save(w);
        }
        // The first role becomes both main and current, so new readings and the home list refer to
        // roles[0].
        am.setMainRole(roles[0]);
        am.setCurrentRole(roles[0]);
        ScaleInfo bound = new ScaleInfo();
        bound.setProduct_id(1203);
        bound.setLast_time("2024-05-01 07:00:00");
        ConnectionManager.getInstance(context).saveScale(bound);
        return roles;
    }

    /** Bound on the guide's bind page, the scale's next weighing in the same session is saved and shown. */
    @Test
    public void weighingRightAfterBindingIsSaved() throws Exception {
        // Guest session with no seeded roles or bound scale.
        AccountPresenter.initVisitor(context);
        ActivityController<BoundDeviceActivity> guide = Robolectric.buildActivity(BoundDeviceActivity.class,
                new Intent(context, BoundDeviceActivity.class)).setup();
        scale.reading(72.5f, 0, false);
        // Checked without settle: the bind page must already show the reading when reading()
        // returns.
        assertEquals("72.5", ((TextView) guide.get().findViewById(R.id.bound_value)).getText().toString());
        guide.get().findViewById(R.id.bound_device_sure).performClick();
        // The intent the confirm button started is reused to build the home screen, so home
        // receives whatever the guide put into it.
        Intent next = shadowOf(guide.get()).getNextStartedActivity();
        guide.pause();
        Activity home = Robolectric.buildActivity(NewMainActivity.class, next).setup().visible().get();
        settle();
        scale.weighing(72.6f, 480);
        settle();
        // The stable weighing has to be stored under the current role, not just shown.
        WeightEntity saved = WeightDataStore.getInstance(context).getLatest(AccountManager.getInstance(context).getCurrentRole());
        assertEquals(72.6f, saved.getWeight(), 0.01f);
        assertEquals("72.6", cardWeight(home));
    }

    /** While the user stands on the scale, the home card follows the readings still changing. */
    @Test
    public void liveReadingMovesOnTheHomeCard() throws Exception {
        AccountPresenter.initVisitor(context);
        Activity home = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
        settle();
        scale.reading(70.3f, 0, false);
        // Also checked with no settle, so each live reading must reach the card at once.
        assertEquals("70.3", cardWeight(home));
        scale.reading(71.1f, 0, false);
        assertEquals("71.1", cardWeight(home));
        settle();
        android.widget.ImageView state = home.findViewById(R.id.bluetooth_state);
        // After settling, the Bluetooth icon has to be the "found" image.
        assertEquals(R.mipmap.bluetooth_state_found, shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    /** Stored records go to the role they fit; the one that fits none waits in WeightMatchingActivity. */
    @Test
    public void storedRecordsAreMergedOrOfferedForMatching() throws Exception {
        RoleInfo[] roles = signedInWithRoles(60f, 80f);
        Activity home = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
        settle();
        // The 60.5 and 80.2 kg records lie near roles 7 and 8; the 100 kg one lies near neither
        // role.
        scale.store(60.5f, 500, "2024-05-02 07:00:00");
        scale.store(80.2f, 450, "2024-05-02 07:05:00");
        scale.store(100f, 0, "2024-05-02 07:10:00");
        scale.sendStored();
        settle();
        // roles[0] now has its seeded 60 kg weighing plus the merged 60.5 kg one, and the expected
        // count adds one further item to those two rows.
        assertEquals(1 + 2, ((RecyclerView) home.findViewById(R.id.homepage_list)).getAdapter().getItemCount());
        WeightEntity second = WeightDataStore.getInstance(context).getLatest(roles[1]);
        assertEquals(80.2f, second.getWeight(), 0.01f);
        // A positive axunge shows the merged record holds more than the raw weight.
        assertTrue(second.getAxunge() > 0);
        Activity matching = Robolectric.buildActivity(WeightMatchingActivity.class).setup().get();
        RecyclerView list = matching.findViewById(R.id.matching_list);
        // Only the 100 kg record is left for manual matching.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A stable reading that fits two roles asks which; after 10 s unanswered it goes to the closer one. */
    @Test
    public void roleQuestionTimesOutToTheClosestRole() throws Exception {
        // 72.6 kg is 0.6 from role 7 and 1.4 from role 8, so both fit, and the nearer one is
        // roles[0].
        RoleInfo[] roles = signedInWithRoles(72f, 74f);
        Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
        settle();
        scale.weighing(72.6f, 480);
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Moves the clock past the 10 s the question waits, with no answer given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(72.6f, WeightDataStore.getInstance(context).getLatest(roles[0]).getWeight(), 0.01f);
    }

    /** Me → My devices: tapping the bound scale shows its maker as the backend knows the product. */
    @Test
    public void boundScaleShowsItsProductInfo() throws Exception {
        signedInWithRoles(60f);
        Activity devices = Robolectric.buildActivity(DeviceActivity.class, new Intent(context, DeviceActivity.class)).setup().visible().get();
        // One idle pass fills the device list, so getChildAt(0) has a row to click.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) devices.findViewById(R.id.device_list)).getChildAt(0).findViewById(R.id.device_list_device_bt).performClick();
        ListView info = ShadowDialog.getLatestDialog().findViewById(R.id.company_info);
        // Polls for up to 300 rounds of 10 ms real time, until the backend's answer fills the
        // first row's content.
        for (int i = 0; i < 300 && ((Map<?, ?>) info.getAdapter().getItem(0)).get("content") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Solbevio Health Technology Co., Ltd.", ((Map<?, ?>) info.getAdapter().getItem(0)).get("content"));
    }
}
