package com.solbevio.btcontrol.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.database.SyncInfoDao;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.SyncDataInfo;
import com.solbevio.code.model.json.JsonDataEnyity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Brings the signed-in account up to date with the server: guest weighings are handed to the
 * account and uploaded, then each role's weighings since its last sync are downloaded and stored.
 * Stops itself when every role has answered.
 */
public class SyncServer extends Service {
    private int pending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final AccountManager manager = AccountManager.getInstance(this);
        if (!manager.isLoggedIn() || pending > 0) {
            if (pending == 0) stopSelf();
            return START_NOT_STICKY;
        }
        if (manager.hasLocalData()) manager.syncLocalData();
        final long accountId = manager.getAccount().getId();
        ArrayList<RoleInfo> roles = manager.getRoles();
        pending = roles.size();
        if (pending == 0) stopSelf();
        for (RoleInfo role : roles) {
            SyncDataInfo last = SyncInfoDao.getInstance(this).find(accountId, role.getId(), DataType.WEIGHT.getType());
            final SyncDataInfo info = new SyncDataInfo();
            info.setAccount_id(accountId);
            info.setRole_id(role.getId());
            info.setMtype(DataType.WEIGHT.getType());
            info.setStart(1);
            info.setEnd(System.currentTimeMillis());
            info.setLastsync(last == null ? 0 : last.getLastsync());
            HttpsHelper.getInstance(this).syncData(info, new Step(manager, accountId) {
                @Override
                public void onResult(Object result) {
                    ArrayList<Long> ids = new ArrayList<>();
                    for (Object added : (List<?>) JsonUtil.fromJson(result, Map.class).get("added")) {
                        ids.add(((Number) ((List<?>) added).get(0)).longValue());
                    }
                    if (ids.isEmpty()) {
                        save(info, JsonUtil.fromJson(result, Map.class).get("lastsync"));
                        return;
                    }
                    HttpsHelper.getInstance(SyncServer.this).downloadMData(ids, info.getMtype(), new Step(manager, accountId) {
                        @Override
                        public void onResult(Object result) {
                            JsonDataEnyity data = JsonUtil.parseSyncData(result);
                            WeightDataStore.getInstance(SyncServer.this).saveAll(data.getMdata());
                            save(info, data.getLastsync());
                        }
                    });
                }
            });
        }
        return START_NOT_STICKY;
    }

    /** One request of a role's sync; a failure ends the role without marking the account done. */
    private abstract class Step implements ApiHttpClient.Callback {
        final AccountManager manager;
        final long accountId;

        Step(AccountManager manager, long accountId) {
            this.manager = manager;
            this.accountId = accountId;
        }

        void save(SyncDataInfo info, Object lastsync) {
            info.setLastsync(((Number) lastsync).longValue());
            SyncInfoDao.getInstance(SyncServer.this).save(info);
            done(manager, accountId);
        }

        @Override
        public void onProgress(String message, int code) {
            done(null, accountId);
        }
    }

    private boolean failed;

    /** A role answered; once all have, the account counts as downloaded (unless one failed). */
    private void done(AccountManager manager, long accountId) {
        if (manager == null) failed = true;
        if (--pending > 0) return;
        if (!failed) AccountManager.getInstance(this).markDataInitialized(String.valueOf(accountId));
        failed = false;
        stopSelf();
    }
}
