/*
 * Tests a role's life against a BackendServer: registering an account, creating a role and storing
 * it locally, uploading two weighings, and syncing them back into the WeightDataStore. It then
 * deletes one weighing on the server and locally. sync reads a role's weight records from the
 * server after parsing the raw answer, and the test compares the server's list with the local
 * store after each change. The server is started inside the test and stopped in tearDown.
 */
package com.solbevio.code.code;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.solbevio.backend.BackendServer;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.database.RoleRepository;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.json.JsonDataEnyity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoleMeasurementTest {
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final HttpsHelper api = HttpsHelper.getInstance(context);

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A weight-type record for the role with the given weight and measure time; no account id is
     * set here.
     */
    private WeightEntity weighing(int roleId, float kg, String time) {
        WeightEntity w = new WeightEntity();
        w.setMtype(DataType.WEIGHT.getType());
        w.setRole_id(roleId);
        w.setWeight(kg);
        w.setMeasure_time(time);
        return w;
    }

    /**
     * Fetches the role's weight records from the server, turns the raw answer into a
     * JsonDataEnyity, and returns its record list.
     */
    private List<PutBase> sync(int roleId) throws Exception {
        Backend.Result r = new Backend.Result();
        api.syncRecords(roleId, 0, 0, 0, new String[]{DataType.WEIGHT.getType()}, r);
        JsonDataEnyity data = JsonUtil.parseSyncData(r.await().data.get());
        return data.getMdata();
    }

    @Test
    public void createRoleUploadSyncAndDelete() throws Exception {
        server = Backend.start();
        String phone = "13700000001";
        AccountEntity account = Backend.newAccount(context, server, phone);
        Backend.Result reg = new Backend.Result();
        api.register(account, reg);
        assertNull(reg.await().error);

        RoleInfo role = new RoleInfo();
        role.setNickname("Bo");
        role.setSex("m");
        role.setHeight(180);
        role.setBirthday("1985-07-01");
        Backend.Result created = new Backend.Result();
        api.addRole(role, created);
        // saved is the same object as role, not a copy, so setting its id also sets role's.
        RoleInfo saved = role;
        // addRole answers with the new id, parsed through Float so a rendering such as 7.0 still
        // converts.
        saved.setId((int) Float.parseFloat(created.await().data.get().toString()));
        saved.setAccount_id(AccountManager.getInstance(context).getAccount().getId());
        int roleId = saved.getId();
        AccountManager.getInstance(context).addRole(saved);
        // After addRole, the role can be read back from the RoleRepository by account and role id.
        assertEquals("Bo", RoleRepository.getInstance(context).getRole(saved.getAccount_id(), roleId).getNickname());

        Backend.Result put = new Backend.Result();
        api.uploadData(new ArrayList<PutBase>(Arrays.asList(weighing(roleId, 80.5f, "2024-05-01 07:30:00"),
                weighing(roleId, 80.1f, "2024-05-02 07:30:00"))), put);
        assertNull(put.await().error);

        List<PutBase> synced = sync(roleId);
        assertEquals(2, synced.size());
        // The first synced record is 80.1, the later weighing, so the sync lists the newest first.
        assertEquals(80.1f, ((WeightEntity) synced.get(0)).getWeight(), 0.001);
        // saved as the first sync saves them, then read back by a new store
        WeightDataStore.getInstance(context).saveAll(synced);
        WeightDataStore store = WeightDataStore.getInstance(context);
        // The account id is taken from the synced record, since the uploaded weighings were built
        // without one.
        int accountId = synced.get(0).getAccount_id();
        assertEquals(80.1f, store.getLatestWeights(accountId, roleId, 10).get(0).getWeight(), 0.001);
        // getLatestWeights returns newest first and finds both saved weighings.
        assertEquals(2, store.getLatestWeights(accountId, roleId, 10).size());

        Backend.Result del = new Backend.Result();
        // Deletes the newest weighing (80.1) on the server; the next sync returns only 80.5.
        api.deleteRecords(synced.subList(0, 1), DataType.WEIGHT.getType(), del);
        assertNull(del.await().error);
        List<PutBase> left = sync(roleId);
        assertEquals(1, left.size());
        assertEquals(80.5f, ((WeightEntity) left.get(0)).getWeight(), 0.001);
        // The server delete does not change the store, so the same record is deleted locally
        // before the local checks.
        store.deleteAll(synced.subList(0, 1));
        assertEquals(80.5f, WeightDataStore.getInstance(context).getLatestWeights(accountId, roleId, 10).get(0).getWeight(), 0.001);
        assertEquals(1, store.getLatestWeights(accountId, roleId, 10).size());
    }
}
