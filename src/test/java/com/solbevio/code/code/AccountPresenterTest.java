/*
 * Tests the account flow through AccountPresenter against a BackendServer that setUp starts for
 * each test and tearDown stops. One test chains register, role creation, wrong and right password
 * logins, a password change and a code reset, and checks the error codes and messages. The other
 * checks that a weighing saved before any sign-in is moved to the main role exactly once.
 * Verification codes are read straight from the server after they are requested, and every call is
 * awaited through Backend.Result.
 */
package com.solbevio.code.code;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.solbevio.backend.BackendServer;
import com.solbevio.code.R;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountPresenterTest {
    /**
     * Each test gets a fresh server, so the same phone can be registered again in every test.
     */
    private static final String PHONE = "13812345678";
    private BackendServer server;
    private Context context;
    private AccountPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        context = RuntimeEnvironment.getApplication();
        presenter = new AccountPresenter(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Asks the server to send a code of the given type to PHONE, waits for the answer, and reads
     * the code the server recorded. Type 1 is used before registering and type 2 before a reset.
     */
    private String code(int type) throws Exception {
        Backend.Result r = new Backend.Result();
        HttpsHelper.getInstance(context).requestVerifyCode(PHONE, type, r);
        r.await();
        return server.codeFor(PHONE);
    }

    /**
     * Logs in with PHONE and the given password through the presenter. It returns the awaited
     * Result, so callers check error and code.
     */
    private Backend.Result login(String password) throws Exception {
        AccountEntity account = new AccountEntity();
        account.setPhone(PHONE);
        account.setPassword(password);
        Backend.Result r = new Backend.Result();
        presenter.loginWithPassword(account, r);
        return r.await();
    }

    @Test
    public void registerLoginChangeAndResetPassword() throws Exception {
        AccountEntity account = new AccountEntity();
        account.setPhone(PHONE);
        account.setPassword("secret1");
        account.setVerify_code(code(1));
        Backend.Result reg = new Backend.Result();
        presenter.registerWithCode(account, reg);
        assertNull(reg.await().error);
        AccountManager accounts = AccountManager.getInstance(context);
        // Registering with a valid code also logs the account in locally.
        assertTrue(accounts.isLoggedIn());
        assertEquals(PHONE, accounts.getAccount().getPhone());

        RoleInfo role = new RoleInfo();
        role.setNickname("Ann");
        role.setSex("f");
        role.setHeight(168);
        role.setBirthday("1990-03-04");
        Backend.Result add = new Backend.Result();
        HttpsHelper.getInstance(context).addRole(role, add);
        assertNull(add.await().error);

        Backend.Result wrong = login("wrong11");
        // A wrong password gives code 105, and the message is the app's handler105 string.
        assertEquals(105, wrong.code);
        assertEquals(context.getString(R.string.handler105), wrong.error);

        assertNull(login("secret1").error);
        // A successful login loads the account's roles and makes Ann current.
        assertEquals("Ann", accounts.getCurrentRole().getNickname());
        assertEquals(1, accounts.getRoles().size());

        Backend.Result change = new Backend.Result();
        presenter.changePassword("secret1", "secret2", "secret2", change);
        assertNull(change.await().error);
        // The locally stored account takes the new password, and the old one is refused by the
        // server afterwards.
        assertEquals("secret2", accounts.getAccount().getPassword());
        assertEquals(105, login("secret1").code);

        Backend.Result reset = new Backend.Result();
        presenter.resetPasswordWithCode(PHONE, "secret3", "secret3", code(2), reset);
        assertNull(reset.await().error);
        assertNull(login("secret3").error);

        AccountEntity stranger = new AccountEntity();
        stranger.setPhone("13900000000");
        stranger.setPassword("secret3");
        Backend.Result unknown = new Backend.Result();
        presenter.loginWithPassword(stranger, unknown);
        // A phone with no account gives the handler101 message.
        assertEquals(context.getString(R.string.handler101), unknown.await().error);
    }

    @Test
    public void guestWeighingGoesOnceToTheMainRoleAtSignIn() throws Exception {
        WeightEntity guest = new WeightEntity();
        guest.setRole_id(-1);
        guest.setWeight(70.2f);
        guest.setMeasure_time("2026-12-01 08:00:00");
        WeightDataStore store = WeightDataStore.getInstance(context);
        store.save(guest);
        Backend.signIn(context, server, PHONE);
        AccountManager accounts = AccountManager.getInstance(context);
        // Signing in takes the local data over, so none is left pending.
        assertFalse(accounts.hasLocalData());
        long accountId = accounts.getAccount().getId();
        // Polls up to 300 times, idling the looper and sleeping 10 ms, until the account has no
        // unsynced records.
        for (int i = 0; i < 300 && !store.queryUnsynced(accountId).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(store.queryUnsynced(accountId).isEmpty());
        List<WeightEntity> mine = store.getLatestWeights(accountId, accounts.getMainRole().getId(), 10);
        // Exactly one weighing of 70.2 kg under the main role, so it was moved once and not
        // duplicated.
        assertEquals(1, mine.size());
        assertEquals(70.2f, mine.get(0).getWeight(), 0.01f);
    }
}
