/*
 * Checks the older home layout, which an account gets when blood glucose and blood pressure are
 * among its data types. The setup builds that account on a local backend server. It registers the
 * account, adds a role and uploads one weighing, one glucose and one pressure reading for the
 * role. It then sets the types and only afterwards signs in, so the home each test builds loads
 * everything from the server. Because that loading runs off the main thread, settle() gives every
 * step a fixed stretch of looper and real time rather than waiting on a condition.
 */
package com.solbevio.btcontrol.homePage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solbevio.backend.BackendServer;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bloodglucose.BloodGlucoseDetalisActivity;
import com.solbevio.scale.ScaleDevice;
import com.solbevio.code.code.Backend;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.ConnectionManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.presenter.AccountPresenter;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.WeightEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The old home page, which an account with blood glucose and pressure among its data types gets. */
@RunWith(RobolectricTestRunner.class)
public class OldHomePageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    /** A signed-in account whose role has a weighing, a glucose and a pressure reading on the server. */
    @Before
    public void signIn() throws Exception {
        // Gives every media source a 400 ms clip with no preparation delay, since Robolectric's
        // ShadowMediaPlayer fails on sources without MediaInfo.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // The page last chosen is kept in a static field, which outlives a test's application.
        DataType.curAddType = DataType.WEIGHT;
        server = Backend.start();
        HttpsHelper api = HttpsHelper.getInstance(context);
        AccountPresenter presenter = new AccountPresenter(context);
        AccountEntity account = Backend.newAccount(context, server, "13812345678");
        Backend.Result reg = new Backend.Result();
        presenter.registerWithCode(account, reg);
        assertNull(reg.await().error);
        RoleInfo role = new RoleInfo();
        role.setNickname("Ann");
        role.setSex("女");
        role.setHeight(168);
        role.setBirthday("1990-03-04");
        Backend.Result add = new Backend.Result();
        api.addRole(role, add);
        // The new role's id comes back as the answer's data. It is parsed as a float first, so a
        // decimal form such as 7.0 is accepted, then cut to an int.
        int roleId = (int) Float.parseFloat(add.await().data.get().toString());
        WeightEntity w = new WeightEntity();
        w.setMtype(DataType.WEIGHT.getType());
        w.setWeight(60.4f);
        w.setMeasure_time("2024-05-01 07:00:00");
        BGlucoseEntity g = new BGlucoseEntity();
        g.setMtype(DataType.BSL.getType());
        g.setBsl(6.2f);
        g.setDescription(1);
        g.setMeasure_time("2024-05-02 07:00:00");
        BPressEntity p = new BPressEntity();
        p.setMtype(DataType.BP.getType());
        p.setSys(128);
        p.setDia(84);
        p.setMeasure_time("2024-05-03 07:00:00");
        // The three readings go up in one call for the new role, one day apart, so the newest is
        // the pressure and the oldest is the weighing.
        for (PutBase r : Arrays.asList(w, g, p)) r.setRole_id(roleId);
        Backend.Result put = new Backend.Result();
        api.uploadData(new ArrayList<>(Arrays.asList(w, g, p)), put);
        assertNull(put.await().error);
        Backend.Result types = new Backend.Result();
        // These dynamic types are what give the account the old home page.
        api.uploadDynamicTypes("bsl,bp", types);
        assertNull(types.await().error);
        Backend.Result login = new Backend.Result();
        // Sign-in comes last so that it finds the role, readings and types already on the server.
        presenter.loginWithPassword(account, login);
        assertNull(login.await().error);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs 40 rounds of 100 ms looper time and a 20 ms real sleep, about four simulated seconds;
     * it waits a fixed time and asserts nothing.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The type pager holds the blood tiles with the server's readings; the list row of a reading opens its detail. */
    @Test
    public void bloodTilesAndRecordListFromTheServer() throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
        settle();
        ViewPager pager = main.findViewById(R.id.type_pager);
        // There are three type pages: weight first, then glucose, then pressure, each reached with
        // the right arrow.
        assertEquals(3, pager.getAdapter().getCount());
        main.findViewById(R.id.type_pager_right).performClick();
        settle();
        assertEquals("6.2", ((TextView) main.findViewById(R.id.bloodglucose_value)).getText().toString());
        main.findViewById(R.id.type_pager_right).performClick();
        settle();
        assertEquals("128", ((TextView) main.findViewById(R.id.gloodpress_sys_value)).getText().toString());

        RecyclerView list = main.findViewById(R.id.homepage_list);
        // There is one list row per reading, newest first: pressure, glucose, weight. Position 1
        // is therefore the glucose reading.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BloodGlucoseDetalisActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the tapped record as the "PutBase" parcelable extra.
        assertEquals(6.2f, ((BGlucoseEntity) detail.getParcelableExtra("PutBase")).getBsl(), 0.001);

        // After the newest row (the pressure) is deleted, the first row is the glucose reading and opens it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_swipe_delete).performClick();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(BloodGlucoseDetalisActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A stable weighing near another role's weight goes to that role: the home switches to it. */
    @Test
    public void weighingFromTheScaleSwitchesToItsRole() throws Exception {
        RoleInfo bo = new RoleInfo();
        bo.setNickname("Bo");
        bo.setSex("男");
        bo.setHeight(180);
        bo.setBirthday("1985-07-01");
        // An initial weight of 90 puts the coming 90.2 kg reading 0.2 from this role, against 29.8
        // from the 60.4 shown for the signed-in role.
        bo.setWeight_init(90);
        Backend.Result add = new Backend.Result();
        HttpsHelper.getInstance(context).addRole(bo, add);
        bo.setId((int) Float.parseFloat(add.await().data.get().toString()));
        // The role is also added locally with the account's id, so the app knows it without
        // downloading the role list.
        bo.setAccount_id(AccountManager.getInstance(context).getAccount().getId());
        AccountManager.getInstance(context).addRole(bo);
        ScaleInfo scale = new ScaleInfo();
        scale.setProduct_id(1203);
        scale.setLast_time("2024-05-01 08:00:00");
        // A saved scale with product id 1203 and a last connection time, plus Bluetooth switched
        // on, is the setup under which the home accepts readings from a ScaleDevice of the same
        // id.
        ConnectionManager.getInstance(context).saveScale(scale);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().visible().get();
        settle();
        assertEquals("60.4", ((TextView) main.findViewById(R.id.type_weight_value)).getText().toString());
        new ScaleDevice(1203).reading(90.2f, 0, true);
        settle();
        // The one reading moves the current role, the title, the shown value and the stored latest
        // weighing to the second role.
        assertEquals(bo.getId(), AccountManager.getInstance(context).getCurrentRole().getId());
        assertEquals("Bo-" + main.getString(R.string.weight), ((TextView) main.findViewById(R.id.home_name_type)).getText().toString());
        assertEquals("90.2", ((TextView) main.findViewById(R.id.type_weight_value)).getText().toString());
        assertEquals(90.2f, WeightDataStore.getInstance(context).getLatest(bo).getWeight(), 0.01);
    }
}
