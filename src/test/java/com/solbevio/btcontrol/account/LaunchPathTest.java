/*
 * Walks the app's start-up screens under Robolectric against a local backend, one screen at a
 * time. Each test builds an activity, clicks a control, then uses `next` to take the intent it
 * started and builds the next screen from it. Every step asserts which screen comes next and what
 * the intent carries. `setUp` starts a fresh server per test and `tearDown` resets the saved scale
 * before stopping it, because a bound scale changes where the launcher goes.
 */
package com.solbevio.btcontrol.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.solbevio.backend.BackendServer;
import com.solbevio.btcontrol.InitActivity;
import com.solbevio.btcontrol.account.role.RoleAddActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.Backend;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.view.wheel.DatePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;

/** From the launcher through the guide, logon and login (or the visitor button) to role creation and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPathTest {
    /**
     * Used both to create the server-side account and to type into the login form, so the two
     * always match.
     */
    private static final String PHONE = "13812345678";
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // A new backend for every test, so accounts created by one test never reach another.
        server = Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Saving an empty `ScaleInfo` clears a scale bound by a test; otherwise the next test's
        // launcher would skip the guide and the login screens.
        ConnectionManager.getInstance(context).saveScale(new ScaleInfo());
        server.stop();
    }

    /**
     * Polls until `from` has started an activity, then removes that intent from the queue; `peek`
     * is used while waiting so nothing is taken too early, and each call returns the next intent
     * in order.
     */
    private Intent next(Activity from) throws Exception {
        AccountJobsTest.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The launcher's first screen, the guide and bind screen, left with its skip button. */
    private Intent skipGuide(Intent fromLauncher) throws Exception {
        // Fails early if the launcher did not open the guide, instead of building the wrong
        // activity.
        assertEquals(BoundDeviceActivity.class.getName(), fromLauncher.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(BoundDeviceActivity.class, fromLauncher).setup().get();
        guide.findViewById(R.id.search_unbound).performClick();
        return next(guide);
    }

    @Test
    public void newUserLogsInAndCreatesTheFirstRole() throws Exception {
        // An account that exists on the server but has no role and is not signed in here.
        AccountEntity account = Backend.newAccount(context, server, PHONE);
        // Registering signs the new account in; the test waits for that, then ends the session,
        // leaving an account that exists on the server but is not signed in on the device.
        new AccountPresenter(context).registerWithCode(account, new Backend.Result());
        AccountJobsTest.waitFor(() -> AccountManager.getInstance(context).isLoggedIn());
        AccountPresenter.clearSession(context);

        // An empty `PushInfo` is attached so the test can check that the `push` extra survives the
        // guide and reaches the logon intent.
        Intent launch = new Intent(context, InitActivity.class).putExtra("push", new PushInfo());
        Intent logonIntent = skipGuide(next(Robolectric.buildActivity(InitActivity.class, launch).setup().get()));
        assertEquals(LogonActivity.class.getName(), logonIntent.getComponent().getClassName());
        assertTrue(logonIntent.hasExtra("push"));
        Activity logon = Robolectric.buildActivity(LogonActivity.class, logonIntent).setup().get();
        logon.findViewById(R.id.logon_login).performClick();
        Activity tabs = Robolectric.buildActivity(LoginOrRegisterActivity.class, next(logon)).setup().get();
        ((TextView) tabs.findViewById(R.id.login_phone_number)).setText(PHONE);
        ((TextView) tabs.findViewById(R.id.login_password)).setText("secret1");
        // A correct login for an account with no role leads to role creation, with 0 in the
        // `RoleAddActivity` bundle, and not to the main screen.
        tabs.findViewById(R.id.login).performClick();
        Intent roleAdd = next(tabs);
        assertEquals(0, roleAdd.getBundleExtra("RoleAddActivity").getInt("RoleAddActivity"));

        Activity form = Robolectric.buildActivity(RoleAddActivity.class, roleAdd).setup().get();
        ((TextView) form.findViewById(R.id.role_add_name)).setText("Ann");
        form.findViewById(R.id.role_add_sure).performClick();
        assertEquals(NewMainActivity.class.getName(), next(form).getComponent().getClassName());
        // The first role created becomes the main role, so its nickname is the one just typed.
        assertEquals("Ann", AccountManager.getInstance(context).getMainRole().getNickname());

        // The next start, with a scale bound, goes straight to the main screen.
        ScaleInfo scale = new ScaleInfo();
        // Any non-empty last time marks the scale as bound; the `InitActivity` built below then
        // gets no extras and still opens the main screen without the guide.
        scale.setLast_time("2026-01-02 07:30:00");
        ConnectionManager.getInstance(context).saveScale(scale);
        Activity again = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertEquals(NewMainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void registeringWithAFirstRoleUnder18AsksThroughTheTip() throws Exception {
        AccountEntity account = Backend.newAccount(context, server, PHONE);
        // The `type` extra of 0 is expected to open the register tab, whose fields are filled
        // below.
        Intent register = new Intent(context, LoginOrRegisterActivity.class).putExtra("type", 0);
        Activity tabs = Robolectric.buildActivity(LoginOrRegisterActivity.class, register).setup().get();
        ((TextView) tabs.findViewById(R.id.register_phone_number)).setText(PHONE);
        ((TextView) tabs.findViewById(R.id.register_password)).setText("secret1");
        ((TextView) tabs.findViewById(R.id.register_verification_code)).setText(account.getVerify_code());
        tabs.findViewById(R.id.register).performClick();
        Activity form = Robolectric.buildActivity(RoleAddActivity.class, next(tabs)).setup().get();
        ((TextView) form.findViewById(R.id.role_add_name)).setText("Tom");
        ((DatePicker) form.findViewById(R.id.role_add_date)).setDate(Calendar.getInstance().get(Calendar.YEAR) - 12, 5, 1);
        form.findViewById(R.id.role_add_sure).performClick();

        // The role form does not move on at once; it shows the age tip and waits for its OK
        // button.
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(context.getString(R.string.ageTip), ((TextView) tip.findViewById(R.id.age_tip_text)).getText().toString());
        TextView ok = tip.findViewById(R.id.sure);
        assertEquals(context.getString(R.string.sure), ok.getText().toString());
        ok.performClick();
        // Only after OK is clicked does the form open the main screen and save the role.
        assertEquals(NewMainActivity.class.getName(), next(form).getComponent().getClassName());
        assertEquals("Tom", AccountManager.getInstance(context).getMainRole().getNickname());
    }

    @Test
    public void guestSigningInWithANewWeChatAccountIsAskedForAFirstRole() throws Exception {
        // Any media source reports a 400 ms clip with no delay, so the sound the main screen plays
        // can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        Activity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        logon.findViewById(R.id.logon_visitor).performClick();
        // `visible()` attaches the window so that clicks on the trend tab and the dialog it opens
        // are handled.
        Activity main = Robolectric.buildActivity(NewMainActivity.class, next(logon)).setup().visible().get();
        main.findViewById(R.id.trend_rb).performClick();
        // Clicking the trend tab as a guest opens the sign-in dialog, whose WeChat item signs in
        // with a new account.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_r_l_wechat).performClick();
        Intent roleAdd = next(main);
        assertEquals(RoleAddActivity.class.getName(), roleAdd.getComponent().getClassName());
        assertEquals(0, roleAdd.getBundleExtra("RoleAddActivity").getInt("RoleAddActivity"));
        // A WeChat account that is new has no roles yet, so role creation opens with request code
        // 0.
        assertTrue(AccountManager.getInstance(context).getRoles().isEmpty());
    }

    @Test
    public void visitorGoesThroughTheGuideToTheMainScreenNextTime() throws Exception {
        Activity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        logon.findViewById(R.id.logon_visitor).performClick();
        // A visitor gets no role screen and goes straight to the main screen.
        assertEquals(NewMainActivity.class.getName(), next(logon).getComponent().getClassName());
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // Next time the launcher opens the guide again, and skipping it leads to the main screen,
        // not to logon.
        assertEquals(NewMainActivity.class.getName(), skipGuide(next(init)).getComponent().getClassName());
    }
}
