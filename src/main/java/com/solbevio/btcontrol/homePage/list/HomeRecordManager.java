/*
 * Keeps a shared in-memory cache of measurement records (weight, blood pressure, blood glucose,
 * sport and food). The cache is filled from the local database and topped up by server sync.
 * loadRecords hands out slices of the cache and advances pageOffset. loadNextPage, resetAndLoad
 * and the sync handlers call it again after saving server pages to the DAOs by type. Saving,
 * uploading and deleting single records go through the same DAOs. Server ids are copied back after
 * an upload, and rows with a server id are removed only once the server delete replies. One
 * application-wide instance holds the cache, so every caller shares its offset.
 */
package com.solbevio.btcontrol.homePage.list;

import android.content.Context;
import android.os.AsyncTask;

import com.solbevio.btcontrol.helper.HomeSummaryHelper;
import com.solbevio.btcontrol.helper.SyncDataHelper;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.BroadcastSender;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.business.ScaleConfig;
import com.solbevio.code.code.database.BloodGlucoseDao;
import com.solbevio.code.code.database.BloodPressureDao;
import com.solbevio.code.code.database.FoodEntityDao;
import com.solbevio.code.code.database.PutBaseDao;
import com.solbevio.code.code.database.SportEntityDao;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.presenter.BasePresenter;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.json.JsonDataEnyity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeRecordManager extends BasePresenter {

    /**
     * Records read so far, in the order the database and sync calls appended them; the pages
     * handed out are subList views of this list.
     */
    private ArrayList<PutBase> records = new ArrayList<>();
    /**
     * Page size used by queryByType, refreshRecords, resetAndLoad and the first sync page.
     */
    int pageSize = 10;
    /**
     * Index in records where the next page starts; loadRecords advances it by the size of the
     * slice it returns, and clearRecords sets it back to 0.
     */
    private int pageOffset = 0;
    /**
     * Set when resetAndLoad starts a sync; saveSyncedPage stores it with the sync info.
     */
    private long syncStartTime;
    /**
     * Always an application context, since getInstance passes only that.
     */
    private Context context2;
    private static HomeRecordManager instance;
    /**
     * pageOffset as it was when loadRecords last began, so loadNextPage can rewind one page after
     * a server fetch.
     */
    private int savedPageOffset = pageOffset;


    private HomeRecordManager(Context context) {
        super(context);
        context2 = context;
    }

    /**
     * Double-checked lazy singleton. Only the application context is kept, so no activity is held
     * by the static instance; a new application (as in a new process) gets a new one.
     */
    public static HomeRecordManager getInstance(Context context) {
        if (instance == null || instance.context2 != context.getApplicationContext()) {
            synchronized (HomeRecordManager.class) {
                // Checked again under the lock, so two threads that both passed the first check
                // build only one instance.
                if (instance == null || instance.context2 != context.getApplicationContext()) {
                    instance = new HomeRecordManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns up to limit records starting at pageOffset, first from the cache and then from the
     * database. Example with limit 10: the cache holds 14 and pageOffset is 10, so the cache gives
     * 4. That is short, so up to 10 rows bounded by the last cached record's date are read,
     * appended, and the slice from 10 to at most 20 is returned. The result is a view on records
     * or, when nothing was found, records itself.
     */
    public List<PutBase> loadRecords(long accountId, long roleId, int limit, String[] action) {
        List<PutBase> showDatas = null;
        // Remembered before anything moves, so a caller can rewind to this page.
        savedPageOffset = pageOffset;
        if (!records.isEmpty()) {
            // The end index is clamped to the cache size, so a last page may be shorter than
            // limit.
            int endIndex = pageOffset + limit > records.size() ? records.size() : (pageOffset + limit);
            showDatas = getRecordRange(pageOffset, endIndex);
        }
        // A missing or short page is topped up from the database
        boolean needLoadFromDB = showDatas == null || showDatas.size() >= 0 && showDatas.size() < limit;
        if (needLoadFromDB) {
            // The date bound comes from isActivityGone, formatted as a day only.
            ArrayList<PutBase> dbRecords = PutBaseDao.getInstance(context2).queryRecords(action, accountId, roleId, limit,
                    DateUtil.formatTime(isActivityGone(), "yyyy-MM-dd"));
            records.addAll(dbRecords);
            if (!records.isEmpty()) {
                int endIndex = pageOffset + limit > records.size() ? records.size() : (pageOffset + limit);
                showDatas = getRecordRange(pageOffset, endIndex);
            } else {
                // Nothing cached and nothing in the database: the empty cache list itself is
                // returned.
                showDatas = records;
            }
        }
        // Moves the offset past the returned records; because a slice never exceeds limit, the
        // step always equals showDatas.size(). At pageOffset 0 with 10 of 10 returned, 10 > 10 is
        // false, so it adds 0 + 10. At pageOffset 10 with 4 returned, 20 > 4, so it adds 4.
        pageOffset += pageOffset + limit > showDatas.size() ? showDatas.size() : (pageOffset + limit);
        return showDatas;
    }

    // Upper time bound for the next database query: the last cached record, or one day ahead
    private long isActivityGone() {
        // 86400000 ms is one day, so an empty cache bounds the query at the current time plus a
        // day.
        long threePage = System.currentTimeMillis() + 86400000;
        // With records cached, the bound is the measure time of the last one appended.
        return records.size() > 0 ? DateUtil.parseTime(records.get(records.size() - 1).getMeasure_time()) : threePage;
    }

    private List<PutBase> getRecordRange(int start, int end) {
        return records.subList(start, end);
    }

    /**
     * Sends the delete for records the server already knows. Only when the server calls back are
     * the rows removed locally through saveRecords. Offline, nothing is sent, and the rows stay
     * flagged as deleted.
     */
    private void uploadRecords(List<PutBase> tmp, String sportDiet) {
        if (!isNetworkAvailable()) {
            return;
        }
        // The callback keeps the list and type in its own fields; onResult removes the rows
        // whatever value the result has.
        httpsHelper.deleteRecords(tmp, sportDiet, new ApiHttpClient.Callback() {
            private List<PutBase> records = tmp;
            private String type = sportDiet;

            @Override
            public void onResult(Object result) {
                saveRecords(records, type);
            }

            @Override
            public void onProgress(String path, int progress) {
            }
        });
    }

    /**
     * Removes the given rows from the DAO picked by the type string; a type matching none of the
     * five leaves the database untouched.
     */
    private void saveRecords(List<PutBase> tmp, String sportDiet) {
        if (sportDiet.equals(DataType.EXERCISE.getType())) {
            SportEntityDao.getInstance(context2).deleteAll(tmp);
        } else if (sportDiet.equals(DataType.FOOD.getType())) {
            FoodEntityDao.getInstance(context2).deleteAll(tmp);
        } else if (sportDiet.equals(DataType.WEIGHT.getType())) {
            WeightDataStore.getInstance(context2).deleteAll(tmp);
        } else if (sportDiet.equals(DataType.BP.getType())) {
            BloodPressureDao.getInstance(context2).deleteAll(tmp);
        } else if (sportDiet.equals(DataType.BSL.getType())) {
            BloodGlucoseDao.getInstance(context2).deleteAll(tmp);
        }
    }

    /**
     * Reads one page (pageSize rows) of weight, blood pressure or glucose records bounded by
     * measure_time and passes it to callback at once. Any other type gives null. Both login
     * branches hand over the same list.
     */
    public void queryByType(long accountId, long roleId, long measure_time, String sportDiet, ApiHttpClient.Callback callback) {
        List<PutBase> records = null;
        if (sportDiet.equals(DataType.WEIGHT.getType())) {
            records = WeightDataStore.getInstance(context2).query(accountId, roleId, pageSize, DateUtil.formatTime(measure_time));
        }
        else if (sportDiet.equals(DataType.BP.getType())) {
            records = BloodPressureDao.getInstance(context2).query(accountId, roleId, pageSize, DateUtil.formatTime(measure_time));
        }
        else if (sportDiet.equals(DataType.BSL.getType())) {
            records = BloodGlucoseDao.getInstance(context2).query(accountId, roleId, pageSize, DateUtil.formatTime(measure_time));
        }
        if (!AccountManager.getInstance(context2).isLoggedIn()) {
            callback.onResult(records);
        } else {
            callback.onResult(records);
        }
    }

    /**
     * Uploads only when logged in; UploadResultCallback later writes the server's values back into
     * these same objects and their rows.
     */
    public void uploadToServer(ArrayList<PutBase> tmp) {
        if (!AccountManager.getInstance(context2).isLoggedIn()) {
            return;
        }
        httpsHelper.uploadRecords(tmp, new UploadResultCallback(tmp));
    }

    /**
     * Pairs the reply with the sent list by position: element i of the server array updates the
     * i-th record sent, so the reply must keep the request's order and not be longer than it.
     */
    class UploadResultCallback implements ApiHttpClient.Callback {
        private ArrayList<PutBase> records;

        public UploadResultCallback(ArrayList<PutBase> tmp) {
            records = tmp;
        }

        @Override
        public void onProgress(String path, int progress) {
        }

        @Override
        public void onResult(Object result) {
            if (result != null) {
                PutBase[] remoteRec = JsonUtil.fromJson(result, PutBase[].class);
                for (int i = 0; i < remoteRec.length; i++) {
                    // Server id and role replace the local ones; deleteRecord later takes a
                    // non-zero id to mean the record exists on the server.
                    records.get(i).setId(remoteRec[i].getId());
                    records.get(i).setRole_id(remoteRec[i].getRole_id());
                    String time = remoteRec[i].getMeasure_time();
                    records.get(i).setMeasure_time(remoteRec[i].getMeasure_time());
                    // When the reply has no measure_time, its weight_time is used instead.
                    if (time == null) {
                        records.get(i).setMeasure_time(remoteRec[i].getWeight_time());
                    }
                    // The DAO is chosen by the server's mtype; records of other types get the new
                    // values only in memory.
                    if (remoteRec[i].getMtype().equals(DataType.WEIGHT.getType())) {
                        WeightDataStore.getInstance(context2).update((WeightEntity) records.get(i));
                    } else if (remoteRec[i].getMtype().equals(DataType.BP.getType())) {
                        BloodPressureDao.getInstance(context2).update(records.get(i));
                    } else if (remoteRec[i].getMtype().equals(DataType.BSL.getType())) {
                        BloodGlucoseDao.getInstance(context2).update(records.get(i));
                    }
                }
            }
        }
    }

    /**
     * Wraps one record in a list for uploadToServer; unlike uploadToServer alone, it is also
     * skipped when offline.
     */
    public void uploadRecord(PutBase record) {
        if (!AccountManager.getInstance(context2).isLoggedIn() || !isNetworkAvailable()) {
            return;
        }
        ArrayList<PutBase> records = new ArrayList<>();
        records.add(record);
        uploadToServer(records);
    }

    /**
     * Splits the records by class so each one reaches its own DAO, on the caller's thread, so
     * that the rows are stored when it returns. Records of any other class are dropped.
     */
    private void saveRecordsByType(final ArrayList<PutBase> records) {
        ArrayList<PutBase> mWeightData = new ArrayList<>();
        ArrayList<PutBase> mBPressData = new ArrayList<>();
        ArrayList<PutBase> mBGlucoseData = new ArrayList<>();
        ArrayList<SubmitSportEntity> mSport = new ArrayList<>();
        ArrayList<SubmitFoodEntity> mFood = new ArrayList<>();
        for (PutBase record : records) {
            if (record instanceof WeightEntity) {
                mWeightData.add(record);
            } else if (record instanceof BPressEntity) {
                mBPressData.add(record);
            } else if (record instanceof BGlucoseEntity) {
                mBGlucoseData.add(record);
            } else if (record instanceof SubmitSportEntity) {
                mSport.add((SubmitSportEntity) record);
            } else if (record instanceof SubmitFoodEntity) {
                mFood.add((SubmitFoodEntity) record);
            }
        }
        WeightDataStore.getInstance(context2).saveAll(mWeightData);
        saveBloodPressures(context2, mBPressData);
        saveBloodSugars(context2, mBGlucoseData);
        saveFoods(context2, mFood);
        saveSports(context2, mSport);
    }

    /**
     * Empties the cache and rewinds the offset, so the next loadRecords starts again from the
     * database.
     */
    private void clearRecords() {
        records.clear();
        pageOffset = 0;
    }

    /**
     * Handles the first sync page started by resetAndLoad. It captures the account, role and
     * action keys at creation, so the later save and reload use the role that was synced.
     */
    class SyncLoadCallback extends BaseCallback {
        long accountId;
        long roleId;
        String[] action;

        SyncLoadCallback(String[] keys, RoleInfo info) {
            super();
            action = keys;
            accountId = info.getAccount_id();
            roleId = info.getId();
        }

        @Override
        public void onResult(Object result) {
            if (result != null) {
                JsonDataEnyity jsonDataEnyity = JsonUtil.parseSyncData(result);
                // Missing or empty data saves nothing, and the cache and summary stay as
                // resetAndLoad left them.
                if (jsonDataEnyity.getMdata() != null && !jsonDataEnyity.getMdata().isEmpty()) {
                    saveSyncedPage(accountId, roleId, pageSize, action, jsonDataEnyity);
                }
            }
        }

        @Override
        public void onProgress(String path, int progress) {
        }
    }

    /**
     * Persists the synced page in the background, then rebuilds the cache on the main thread. The
     * summary is updated only if the role is still the current one; the pages following the
     * synced weights hear ACTION_WEIGHTS_SYNC.
     */
    private void saveSyncedPage(final long accountId, final long roleId, final int limit,
                                final String[] action, final JsonDataEnyity jsonDataEnyity) {
        new AsyncTask<Void, Void, Void>() {
            private long roleIds = roleId;

            @Override
            protected Void doInBackground(Void... params) {
                ArrayList<PutBase> newdata = jsonDataEnyity.getMdata();
                saveRecordsByType(newdata);
                // The last record's measure time is stored as the sync point. Exercise and diet
                // records get a midnight time appended so DateUtil.parseTime reads a full
                // timestamp.
                String t = newdata.get(newdata.size() - 1).getMeasure_time();
                if (newdata.get(newdata.size() - 1) instanceof ExerciseDietEntity) {
                    t = t + " 00:00:00";
                }
                // syncStartTime goes in the argument that fetchPageFromServer fills with
                // totalServerCount.
                SyncDataHelper.saveSyncInfo(context2, accountId, roleId, action,
                        DateUtil.parseTime(t), syncStartTime, jsonDataEnyity.getLastsync());
                return null;
            }

            @Override
            protected void onPostExecute(Void o) {
                super.onPostExecute(o);
                // The cache is rebuilt from the first page so it includes the rows just saved.
                clearRecords();
                List<PutBase> lists = loadRecords(accountId, roleIds, limit, action);
                // The current role is read here, after the background save, not when the sync
                // started.
                if (roleIds == AccountManager.getInstance(context2).getCurrentRole().getId()) {
                    HomeSummaryHelper.setRecords(lists);
                }
                BroadcastSender.send(context2, "ACTION_WEIGHTS_SYNC");
            }
        }.execute();
    }


    /**
     * Wraps a caller's callback: a non-null page is first appended to the home summary, then
     * BaseCallback passes it on.
     */
    class ListLoadCallback extends BaseCallback {
        ListLoadCallback(ApiHttpClient.Callback callback) {
            super(callback);
        }

        @Override
        public void onResult(Object result) {
            if (result != null) {
                List<PutBase> list = (List<PutBase>) result;
                HomeSummaryHelper.addRecords(list);
            }
            super.onResult(result);
        }
    }

    /**
     * Returns the next page from cache and database at once when logged out, when SyncDataHelper
     * reports no sync is needed, or when offline. Otherwise callback fires only after a server
     * page has been fetched and saved.
     */
    public void loadNextPage(RoleInfo info, int limit, long totalServerCount, String[] action,
                             ApiHttpClient.Callback callback) {
        long accountId = info.getAccount_id();
        long roleId = info.getId();
        List<PutBase> lists = loadRecords(accountId, roleId, limit, action);
        if (!AccountManager.getInstance(context2).isLoggedIn()) {
            callback.onResult(lists);
        } else if (!SyncDataHelper.needsSync(context2, accountId, roleId, totalServerCount, action)) {
            callback.onResult(lists);
        } else if (!isNetworkAvailable()) {
            callback.onResult(lists);
        } else {
            fetchPageFromServer(accountId, roleId, limit, totalServerCount, action, new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object result) {
                    // The loadRecords call above already advanced the offset; restoring
                    // savedPageOffset makes this second call return the same page again, now read
                    // with the rows the fetch saved.
                    pageOffset = savedPageOffset;
                    callback.onResult(loadRecords(accountId, roleId, limit, action));
                }

                @Override
                public void onProgress(String path, int progress) {
                }
            });
        }
    }

    private void fetchPageFromServer(long accountId, long roleId, int limit, long totalServerCount,
                                     String[] action, ApiHttpClient.Callback callback) {
        // Requests limit records from offset 0. The reply is parsed, saved by type, and the sync
        // point stored before callback runs.
        httpsHelper.syncRecords(roleId, limit, 0, totalServerCount, action, new ApiHttpClient.Callback() {

            long accountIds = accountId;
            long roleIds = roleId;
            String[] actions = action;
            long totalServerCounts = totalServerCount;

            @Override
            public void onProgress(String path, int progress) {
            }

            @Override
            public void onResult(Object result) {
                if (result != null) {
                    JsonDataEnyity syncData = JsonUtil.parseSyncData(result);
                    // From here callback gets the parsed record list (possibly null or empty)
                    // rather than the raw reply; a null reply is passed on as null.
                    result = syncData.getMdata();
                    if (syncData.getMdata() != null && !syncData.getMdata().isEmpty()) {
                        ArrayList<PutBase> newRec = syncData.getMdata();
                        saveRecordsByType(newRec);
                        String t = newRec.get(newRec.size() - 1).getMeasure_time();
                        if (newRec.get(newRec.size() - 1) instanceof ExerciseDietEntity) {
                            t = t + " 00:00:00";
                        }
                        // Same sync point rule as in saveSyncedPage, but totalServerCount goes
                        // where that method passes syncStartTime.
                        SyncDataHelper.saveSyncInfo(context2, accountIds, roleIds, actions,
                                DateUtil.parseTime(t), totalServerCounts, syncData.getLastsync());
                    }
                }
                callback.onResult(result);
            }
        });
    }

    /**
     * Does nothing while the cache is empty. Otherwise it loads the next page, using the summary's
     * sync time as the server count and the scale settings as action keys, and the page is added
     * to the summary before callback sees it.
     */
    public void refreshRecords(RoleInfo info, ApiHttpClient.Callback callback) {
        if (!records.isEmpty()) {
            loadNextPage(info, pageSize, HomeSummaryHelper.getSyncTime(), ScaleConfig.getInstance(context2)
                    .getSettings(), new ListLoadCallback(callback));
        }
    }

    /**
     * Clears the cache and, if info is the current role, shows the first local page at once. When
     * online and logged in, it then syncs a first page, whose handler saves it and reloads.
     */
    public void resetAndLoad(RoleInfo info, String[] action) {
        clearRecords();
        if (AccountManager.getInstance(context2).getCurrentRole().getId() == info.getId()) {
            HomeSummaryHelper.setRecords(loadRecords(info.getAccount_id(), info.getId(), pageSize, action));
        }
        if (isNetworkAvailable() && AccountManager.getInstance(context2).isLoggedIn()) {
            // The start time is sent as the request's count argument and kept for saveSyncedPage.
            syncStartTime = System.currentTimeMillis();
            httpsHelper.syncRecords(info.getId(), pageSize, 0, syncStartTime, action, new SyncLoadCallback(action, info));
        }
    }


    /**
     * Decides which role a new weight belongs to. Logged out, it goes to the current role with BMI
     * 0. Logged in, the candidates from matchRoles are narrowed to the record's own role when it
     * names one that exists. With exactly one candidate, values are calculated for it and
     * onRoleResolved is called. Otherwise onRolesResolved gets the candidates, or every role when
     * none matched.
     */
    public void resolveRole(WeightEntity weightEntity, RoleResolveCallback callback) {
        RoleInfo currentRole = AccountManager.getInstance(context2).getCurrentRole();
        if (!AccountManager.getInstance(context2).isLoggedIn()) {
            weightEntity.setAccount_id(AccountManager.getInstance(context2).getAccount().getId());
            weightEntity.setRole_id(currentRole.getId());
            weightEntity.setBmi(0);
            if (callback != null) {
                callback.onRoleResolved(weightEntity, currentRole);
            }
        } else {
            ArrayList<RoleInfo> roles = AccountManager.getInstance(context2).matchRoles(weightEntity);
            if (weightEntity.getRole_id() != 0) {
                RoleInfo spec = AccountManager.getInstance(context2).findRole(weightEntity.getAccount_id(), weightEntity.getRole_id());
                if (spec != null) {
                    roles.clear();
                    roles.add(spec);
                }
            }
            if (roles.size() == 1) {
                WeighDataParser.getInstance(context2).calculate(weightEntity, roles.get(0));
                if (callback != null) {
                    callback.onRoleResolved(weightEntity, roles.get(0));
                }
            } else {
                callback.onRolesResolved(weightEntity, roles.isEmpty() ? AccountManager.getInstance(context2).getRoles() : roles);
            }
        }
    }

    /**
     * A weight entered by hand for the current role: bound to the role (BMI and body composition
     * for its sex, height and age), saved, then uploaded, as RoleSelecteFragment.selectRole does
     * for a chosen role.
     */
    public void addWeight(WeightEntity weightEntity) {
        WeighDataParser.getInstance(context2).bindRole(weightEntity, AccountManager.getInstance(context2).getCurrentRole());
        saveRecord(weightEntity);
        uploadRecord(weightEntity);
    }

    /**
     * Inserts one weight, blood pressure or glucose record into its DAO; records of other classes
     * are not saved here.
     */
    public void saveRecord(PutBase mRecord) {
        if (mRecord instanceof WeightEntity) {
            WeightDataStore.getInstance(context2).save(mRecord);
        } else if (mRecord instanceof BPressEntity) {
            BloodPressureDao.getInstance(context2).save(mRecord);
        } else if (mRecord instanceof BGlucoseEntity) {
            BloodGlucoseDao.getInstance(context2).save(mRecord);
        }
    }

    /**
     * A record with id 0 has no server id, so its row is removed locally at once. Otherwise it is
     * flagged deleted (1), updated in its DAO, and the server is asked to delete it; the row goes
     * when the server replies. ACTION_DELETE_WEIGHT is broadcast in both cases and for every type.
     */
    public void deleteRecord(PutBase record) {
        List<PutBase> tmp = new ArrayList<>();
        if (record.getId() == 0) {
            tmp.add(record);
            saveRecords(tmp, record.getMtype());
        } else {
            record.setDelete(1);
            if (record instanceof WeightEntity) {
                WeightDataStore.getInstance(context2).update((WeightEntity) record);
            } else if (record instanceof BPressEntity) {
                BloodPressureDao.getInstance(context2).update(record);
            } else if (record instanceof BGlucoseEntity) {
                BloodGlucoseDao.getInstance(context2).update(record);
            } else if (record instanceof SubmitFoodEntity) {
                FoodEntityDao.getInstance(context2).update((SubmitFoodEntity) record);
            } else if (record instanceof SubmitSportEntity) {
                SportEntityDao.getInstance(context2).update((SubmitSportEntity) record);
            }
            tmp.add(record);
            uploadRecords(tmp, record.getMtype());
        }
        BroadcastSender.send(context2, "ACTION_DELETE_WEIGHT");
    }

    /**
     * Answer of resolveRole: either the single role chosen, or a list of candidate roles.
     */
    public interface RoleResolveCallback {
        public void onRoleResolved(WeightEntity weightEntity, RoleInfo info);

        public void onRolesResolved(WeightEntity weightEntity, ArrayList<RoleInfo> roles);
    }

    /**
     * The four static savers skip empty lists, so saveRecordsByType can pass every group without
     * checking.
     */
    public static void saveSports(Context applicationContext, List<SubmitSportEntity> data) {
        if (!data.isEmpty()) {
            SportEntityDao.getInstance(applicationContext).saveAll(data);
        }
    }

    public static void saveFoods(Context applicationContext, List<SubmitFoodEntity> data) {
        if (!data.isEmpty()) {
            FoodEntityDao.getInstance(applicationContext).saveAll(data);
        }
    }

    public static void saveBloodSugars(Context applicationContext, List<PutBase> data) {
        if (!data.isEmpty()) {
            BloodGlucoseDao.getInstance(applicationContext).saveAll(data);
        }
    }

    public static void saveBloodPressures(Context applicationContext, List<PutBase> data) {
        if (!data.isEmpty()) {
            BloodPressureDao.getInstance(applicationContext).saveAll(data);
        }
    }

}
