package com.solbevio.btcontrol.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solbevio.backend.BackendServer;
import com.solbevio.btcontrol.account.role.WeightInitActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.feedback.FeedBackActivity;
import com.solbevio.btcontrol.mine.setting.RemindWeightActivity;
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
import com.solbevio.code.model.RemindeWeightTimeInfo;
import com.solbevio.code.model.RoleInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The account area's jobs on screen, signed in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String PHONE = "13812345678";
    private BackendServer server;
    private Context context;
    private AccountManager accounts;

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
        RoleInfo role = new RoleInfo();
        role.setNickname("Ann");
        role.setSex("女");
        role.setHeight(168);
        role.setBirthday("1990-03-04");
        Backend.Result add = new Backend.Result();
        HttpsHelper.getInstance(context).addRole(role, add);
        add.await();
        Backend.Result login = new Backend.Result();
        presenter.loginWithPassword(account, login);
        assertNull(login.await().error);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Test
    public void feedbackIsSentAndKept() throws Exception {
        Activity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        assertEquals(PHONE, ((TextView) screen.findViewById(R.id.feedback_contacts)).getText().toString());
        ((TextView) screen.findViewById(R.id.feedback_content)).setText("The scale shows 0");
        screen.findViewById(R.id.feedback_send).performClick();
        waitFor(screen::isFinishing);
        assertEquals("The scale shows 0",
                FeedbackDao.getInstance(context).getFeedbacks(accounts.getAccount().getId()).get(0).getContent());
    }

    @Test
    public void reminderSwitchSchedulesTheAlarm() throws Exception {
        long id = accounts.getMainAccount().getId();
        for (int i = 1; i <= 3; i++) {
            RemindeWeightTimeInfo info = new RemindeWeightTimeInfo();
            info.setId(i);
            info.setAccount_id(id);
            info.setRemind_time("0" + (6 + i) + ":30");
            info.setSat_open(1);
            RemindDao.getInstance(context).update(info);
        }
        Activity screen = Robolectric.buildActivity(RemindWeightActivity.class).setup().get();
        assertEquals("08:30", ((TextView) screen.findViewById(R.id.remind_weight_time_2)).getText().toString());
        screen.findViewById(R.id.remind_weight_switch_2).performClick();
        assertEquals(1, RemindDao.getInstance(context).getById(2).getIs_open());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(24 * 3600 * 1000L, shadowOf(alarms).getNextScheduledAlarm().interval);
    }

    @Test
    public void unitChoiceIsStored() {
        Activity screen = Robolectric.buildActivity(UnitSetActivity.class).setup().get();
        screen.findViewById(R.id.button_ybang).performClick();
        assertEquals(1401, ScaleConfig.getInstance(context).getWeightUnit());
    }

    @Test
    public void startingWeightIsSavedOnTheServer() throws Exception {
        RoleInfo role = accounts.getRoles().get(0);
        Intent intent = new Intent(context, WeightInitActivity.class).putExtra(RoleInfo.ROLE_KEY, role);
        Activity screen = Robolectric.buildActivity(WeightInitActivity.class, intent).setup().get();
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
        HttpsHelper.getInstance(context).uploadData(upload, put);
        assertNull(put.await().error);
        Robolectric.buildService(SyncServer.class).create().startCommand(0, 1);
        waitFor(() -> !WeightDataStore.getInstance(context).getLatestWeights(accounts.getAccount().getId(), role.getId(), 1).isEmpty());
        assertEquals(61.5f, WeightDataStore.getInstance(context)
                .getLatestWeights(accounts.getAccount().getId(), role.getId(), 1).get(0).getWeight(), 0.01f);
    }
}
