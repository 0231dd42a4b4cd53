/*
 * Runs as a started service whose two phases, upload() then download(), share one counter,
 * pending, which acts as a join. Each phase sets it to 1 for itself, adds one per request it
 * fires, and every answer calls done() once, whether it succeeds or fails through Step. When the
 * count reaches zero after the upload phase, done() starts download(); after the download phase it
 * sends the broadcasts and stops the service. running keeps a second start from overlapping a
 * sync, and uploaded tells done() which phase just ended.
 */
package com.solbevio.btcontrol.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solbevio.btcontrol.homePage.BroadcastSender;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.database.FoodEntityDao;
import com.solbevio.code.code.database.RecordStore;
import com.solbevio.code.code.database.SportEntityDao;
import com.solbevio.code.code.database.SyncInfoDao;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.SyncDataInfo;
import com.solbevio.code.model.json.JsonDataEnyity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Brings the signed-in account and the server up to date both ways, for weights, foods and
 * exercises. First what this device saved or deleted offline goes up (new records get their
 * server ids; deleted ones are dropped once the server has the deletion). Then, for each role and
 * type, the server's changes since the last sync come down: added records are downloaded and
 * stored, deleted ones removed. Then the home pages are told (ACTION_WEIGHTS_SYNC,
 * ACTION_FOODS_SYNC, ACTION_EXERCISES_SYNC) and the service stops.
 */
public class SyncServer extends Service {
    private static final String[] TYPES = {DataType.WEIGHT.getType(), DataType.FOOD.getType(), DataType.EXERCISE.getType()};
    private static final String[] ACTIONS = {"ACTION_WEIGHTS_SYNC", "ACTION_FOODS_SYNC", "ACTION_EXERCISES_SYNC"};
    /** Requests of the running phase still unanswered. */
    private int pending;
    /**
     * running is true from a start until the broadcasts go out; uploaded is false during the
     * upload phase and true during the download phase.
     */
    private boolean running, uploaded;
    private long accountId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start during a sync is dropped; the running sync still broadcasts and stops the
        // service when it ends.
        if (running) {
            return START_NOT_STICKY;
        }
        AccountManager manager = AccountManager.getInstance(this);
        if (!manager.isLoggedIn()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        running = true;
        uploaded = false;
        accountId = manager.getAccount().getId();
        upload();
        return START_NOT_STICKY;
    }

    /**
     * Any type other than food or exercise, weight included, is served by WeightDataStore.
     */
    private RecordStore<? extends PutBase> store(String mtype) {
        if (mtype.equals(DataType.FOOD.getType())) return FoodEntityDao.getInstance(this);
        if (mtype.equals(DataType.EXERCISE.getType())) return SportEntityDao.getInstance(this);
        return WeightDataStore.getInstance(this);
    }

    /** Sends the records saved and deleted offline, per type. */
    private void upload() {
        HttpsHelper api = HttpsHelper.getInstance(this);
        // One for this method itself (its done() below), so a phase with no requests ends too.
        pending = 1;
        for (final String mtype : TYPES) {
            final ArrayList<PutBase> added = new ArrayList<>(), deleted = new ArrayList<>();
            // Records flagged delete == 1 go up as deletions; every other unsynced record goes up
            // as an addition.
            for (PutBase record : store(mtype).queryUnsynced(accountId)) {
                (record.getDelete() == 1 ? deleted : added).add(record);
            }
            if (!added.isEmpty()) {
                // The count is raised before the request is sent, so an answer that comes back at
                // once cannot bring pending to zero while other requests are still to be fired.
                pending++;
                api.uploadRecords(added, new Step() {
                    @Override
                    public void onResult(Object result) {
                        store(mtype).saveServerIds(added, result);
                        done();
                    }
                });
            }
            if (!deleted.isEmpty()) {
                pending++;
                api.deleteRecords(deleted, mtype, new Step() {
                    @Override
                    public void onResult(Object result) {
                        // Local rows are removed only after the server's answer; on failure
                        // Step.onProgress just counts down, and the rows stay unsynced for the
                        // next run.
                        store(mtype).deleteAll(deleted);
                        done();
                    }
                });
            }
        }
        // Releases the phase's own count: with additions for two types, pending goes 1, 2, 3 and
        // reaches 0 after both answers and this call, in any order.
        done();
    }

    /** Asks, for each role and type, what the server added and deleted since the last sync. */
    private void download() {
        ArrayList<RoleInfo> roles = new ArrayList<>(AccountManager.getInstance(this).getRoles());
        pending = 1;
        for (RoleInfo role : roles) {
            for (final String mtype : TYPES) {
                // With no stored sync point, lastsync 0 is sent for that account, role and type.
                SyncDataInfo last = SyncInfoDao.getInstance(this).find(accountId, role.getId(), mtype);
                final SyncDataInfo info = new SyncDataInfo();
                info.setAccount_id(accountId);
                info.setRole_id(role.getId());
                info.setMtype(mtype);
                info.setStart(1);
                info.setEnd(System.currentTimeMillis());
                info.setLastsync(last == null ? 0 : last.getLastsync());
                // Each role and type holds exactly one count. save() releases it after the
                // downloaded records are written, or onProgress releases it when this request or
                // its nested download fails.
                pending++;
                HttpsHelper.getInstance(this).syncData(info, new Step() {
                    @Override
                    public void onResult(Object result) {
                        Map<?, ?> changes = JsonUtil.fromJson(result, Map.class);
                        // lastsync is stored only in save(), after the downloaded records are
                        // saved, so a failed download keeps the old sync point and the same
                        // changes are asked for next time; deletions are applied before that and
                        // are not rolled back.
                        final long lastsync = ((Number) changes.get("lastsync")).longValue();
                        store(mtype).deleteByIds(ids(changes.get("deleted")));
                        List<Long> added = ids(changes.get("added"));
                        if (added.isEmpty()) {
                            save(info, lastsync);
                            return;
                        }
                        HttpsHelper.getInstance(SyncServer.this).downloadMData(added, mtype, new Step() {
                            @Override
                            public void onResult(Object result) {
                                JsonDataEnyity data = JsonUtil.parseSyncData(result);
                                store(mtype).saveAll(data.getMdata());
                                save(info, lastsync);
                            }
                        });
                    }
                });
            }
        }
        done();
    }

    /** The ids of a sync answer's [[id, mtype], ...] list. */
    private static List<Long> ids(Object list) {
        // Each item is a list whose first element is the id, so [[12, x], [15, x]] gives [12, 15];
        // a missing list gives an empty result.
        ArrayList<Long> ids = new ArrayList<>();
        if (list != null) {
            for (Object item : (List<?>) list) {
                ids.add(((Number) ((List<?>) item).get(0)).longValue());
            }
        }
        return ids;
    }

    /** A role's type is up to date as of lastsync. */
    private void save(SyncDataInfo info, long lastsync) {
        info.setLastsync(lastsync);
        SyncInfoDao.getInstance(this).save(info);
        done();
    }

    /** One request answered; when the phase's last one has, the next phase starts. */
    private void done() {
        if (--pending > 0) return;
        if (!uploaded) {
            uploaded = true;
            // download() resets pending to 1, so the same counter serves the second phase.
            download();
            return;
        }
        // All three broadcasts are sent whether or not any request failed.
        for (String action : ACTIONS) {
            BroadcastSender.send(this, action);
        }
        running = false;
        stopSelf();
    }

    /** One request; a failure leaves its records as they are, for the next sync. */
    private abstract class Step implements ApiHttpClient.Callback {
        @Override
        public void onProgress(String message, int code) {
            done();
        }
    }
}
