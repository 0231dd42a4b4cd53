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
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.Backend;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.model.AccountEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the launcher through logon and login (or the visitor button) to role creation and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPathTest {
    private static final String PHONE = "13812345678";
    private BackendServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent next(Activity from) throws Exception {
        AccountJobsTest.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void newUserLogsInAndCreatesTheFirstRole() throws Exception {
        // An account that exists on the server but has no role and is not signed in here.
        AccountEntity account = Backend.newAccount(context, server, PHONE);
        new AccountPresenter(context).registerWithCode(account, new Backend.Result());
        AccountJobsTest.waitFor(() -> AccountManager.getInstance(context).isLoggedIn());
        AccountPresenter.clearSession(context);

        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        Intent logonIntent = next(init);
        assertEquals(LogonActivity.class.getName(), logonIntent.getComponent().getClassName());
        Activity logon = Robolectric.buildActivity(LogonActivity.class, logonIntent).setup().get();
        logon.findViewById(R.id.logon_login).performClick();
        Activity tabs = Robolectric.buildActivity(LoginOrRegisterActivity.class, next(logon)).setup().get();
        ((TextView) tabs.findViewById(R.id.login_phone_number)).setText(PHONE);
        ((TextView) tabs.findViewById(R.id.login_password)).setText("secret1");
        tabs.findViewById(R.id.login).performClick();
        Intent roleAdd = next(tabs);
        assertEquals(0, roleAdd.getBundleExtra("RoleAddActivity").getInt("RoleAddActivity"));

        Activity form = Robolectric.buildActivity(RoleAddActivity.class, roleAdd).setup().get();
        ((TextView) form.findViewById(R.id.role_add_name)).setText("Ann");
        form.findViewById(R.id.role_add_sure).performClick();
        assertEquals(NewMainActivity.class.getName(), next(form).getComponent().getClassName());
        assertEquals("Ann", AccountManager.getInstance(context).getMainRole().getNickname());
    }

    @Test
    public void visitorGoesStraightToTheMainScreenNextTime() throws Exception {
        Activity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        logon.findViewById(R.id.logon_visitor).performClick();
        assertEquals(NewMainActivity.class.getName(), next(logon).getComponent().getClassName());
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertEquals(NewMainActivity.class.getName(), next(init).getComponent().getClassName());
    }
}
