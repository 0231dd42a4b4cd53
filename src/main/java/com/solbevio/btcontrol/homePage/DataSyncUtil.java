/*
 * Downloads an account's stored weight, food and exercise history, uploads new records, and picks
 * the role a weight reading belongs to. InitDataTask.start shows an InitDataDialog and, on a
 * worker thread, walks each role and data type, requesting the full history of every pair that has
 * no sync record yet. SyncResultSaver stores each reply on another worker. Every finished, skipped
 * or failed pair ends in onTaskDone, which moves the dialog forward on the main thread. When all
 * pairs are counted, it marks the account initialized, reports success and sends a broadcast.
 * SyncUploader sends records and writes the server's ids back into the same objects, and matchRole
 * answers through RoleCallback on the main thread.
 */
package com.solbevio.btcontrol.homePage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.home.HomeCallback;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.algorithm.BodyCompositionCalculator;
import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.database.FoodEntityDao;
import com.solbevio.code.code.database.SportEntityDao;
import com.solbevio.code.code.database.SyncInfoDao;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.NetworkUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.SyncDataInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.json.JsonDataEnyity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.ArrayList;
import java.util.List;

public class DataSyncUtil {

    /**
     * Runs one initial download pass with a progress dialog. The callback, dialog and counters are
     * shared between the worker threads that request and save data and the main-thread runnable
     * posted by onTaskDone.
     */
    public static class InitDataTask {
        private Activity activity;
        private InitDataDialog progressDialog;
        private Handler handler;
        /**
         * totalTasks is set on the worker in start. completedTasks is only raised inside
         * onTaskDone's main-thread runnable. failedTasks is raised by the download callback before
         * onTaskDone is posted.
         */
        private int totalTasks = 0, completedTasks = 0, failedTasks = 0;

        public InitDataTask(Activity activity) {
            this.activity = activity;
            this.handler = new Handler(Looper.getMainLooper());
        }

        /**
         * Posts to the main looper, so the counters and the dialog are only changed on the UI
         * thread. After any failure, every later call reports failure again, and
         * callback.onProgress can run more than once.
         */
        private void onTaskDone() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // One failure outweighs any later success: the dialog is closed and no further
                    // percentage is shown.
                    if (failedTasks > 0) {
                        progressDialog.dismiss();
                        //同步失败
                        callback.onProgress("", 0);
                    } else {
                        completedTasks++;
                        // The float division avoids integer truncation to 0. For example, 2 of 5
                        // tasks gives 0.4 * 100 = 40.
                        int percent = (int) (((float) completedTasks / totalTasks) * 100);
                        if (completedTasks < totalTasks) {
                            progressDialog.setPercent(percent);
                        } else {
                            progressDialog.setPercent(100);
                            AccountManager accountManager = AccountManager.getInstance(activity);
                            // The account id is turned into a string by concatenation, so the
                            // initialized mark is stored per account.
                            accountManager.markDataInitialized("" + accountManager.getAccount().getId());
                            callback.onResult("Success");
                            progressDialog.dismiss();

                            // Other screens are told only after the account is marked, the
                            // callback has run and the dialog is closed.
                            BroadcastSender.notifyDataInitialized(activity);
                        }
                    }
                }
            });
        }

        private HomeCallback callback;

        /**
         * The callback is stored before any work starts, because onTaskDone reads it. The dialog
         * starts at 0% on the calling thread, so start has to be called on the UI thread.
         */
        public void start(final HomeCallback syncCallback) {
            this.callback = syncCallback;
            progressDialog = new InitDataDialog(activity);
            progressDialog.setPercent(0);
            progressDialog.show();
            ThreadUtil.executeThread(new Runnable() {
                @Override
                public void run() {
                    AccountManager accountManager = AccountManager.getInstance(activity);
                    long accountId = accountManager.getAccount().getId();
                    final ArrayList<RoleInfo> roleInfos = accountManager.getRoles();

                    final DataType[] initDatas = {DataType.WEIGHT, DataType.FOOD, DataType.EXERCISE};
                    // Weight is fetched for every role, food and exercise only for the current role
                    totalTasks = roleInfos.size() + initDatas.length - 1;
                    // For example, with 3 roles totalTasks is 3 + 3 - 1 = 5: three weight
                    // downloads plus food and exercise for the current role. The count matches the
                    // loop only when the current role is one of the listed roles.
                    final int currentRoleId = accountManager.getCurrentRole().getId();
                    final HttpsHelper httpsHelper = HttpsHelper.getInstance(activity);
                    for (final RoleInfo role : roleInfos) {
                        for (final DataType dataType : initDatas) {
                            final long roleId = role.getId();

                            final String type = dataType.getType();
                            if (currentRoleId != roleId && (type.equals(DataType.FOOD.getType()) || type.equals(DataType.EXERCISE.getType()))) {
                                continue;
                            }
                            // An existing sync record means this account, role and type pair was
                            // already downloaded, so it counts as done at once (see the else
                            // branch) and no request is made.
                            SyncDataInfo data = SyncInfoDao.getInstance(activity).find(accountId, roleId, type);
                            if (data == null) {
                                ThreadUtil.executeThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A start of 1 and an end of the current time ask for the
                                        // whole history up to now. The start is also stored as the
                                        // last sync time in the record.
                                        final long sstart = 1;
                                        final long lastSynctime = sstart;
                                        final long endSynctime = System.currentTimeMillis();
                                        httpsHelper.downloadData(roleId, sstart, endSynctime, type, new ApiHttpClient.Callback() {
                                            @Override
                                            public void onResult(Object res) {
                                                // A non-null reply is parsed here and saved on yet
                                                // another worker. SyncResultSaver calls onTaskDone
                                                // itself after saving, so it is not called on this
                                                // path.
                                                if (res != null) {
                                                    JsonDataEnyity entity = JsonUtil.parseSyncData(res);
                                                    ThreadUtil.executeThread(new SyncResultSaver(role, type, lastSynctime, endSynctime, entity));
                                                } else {
                                                    // A null reply counts as a completed task, not a
                                                    // failure. A sync record is still saved, so this
                                                    // pair is skipped by later passes.
                                                    onTaskDone();
                                                    ThreadUtil.executeThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            SyncDataInfo info = new SyncDataInfo();
                                                            info.setLastsync(lastSynctime);
                                                            info.setEnd(endSynctime);
                                                            info.setStart(sstart);
                                                            info.setAccount_id(accountId);
                                                            info.setRole_id(roleId);
                                                            info.setMtype(type);
                                                            SyncInfoDao.getInstance(activity).save(info);
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onProgress(String s, int i) {
                                                // The download's progress callback is treated as its
                                                // failure signal. The counter is raised before
                                                // onTaskDone posts, so the posted check sees it.
                                                failedTasks++;
                                                onTaskDone();
                                            }
                                        });
                                    }
                                });
                            } else {
                                onTaskDone();
                            }
                        }
                    }
                }
            });
        }

        /**
         * Stores one parsed reply for a role and type, then writes that pair's sync record. Each
         * instance handles exactly one task, so each run calls onTaskDone once.
         */
        private class SyncResultSaver implements Runnable {
            private RoleInfo role;
            private String dataType;
            private long startTime, endTime;
            private JsonDataEnyity response;

            public SyncResultSaver(RoleInfo roleInfo, String type, long sTime, long lTime, JsonDataEnyity jsonDataEnyity) {
                role = roleInfo;
                this.dataType = type;
                response = jsonDataEnyity;
                startTime = sTime;
                endTime = lTime;
            }

            @Override
            public void run() {
                // Weight items are passed whole to fillEntityScores, which casts every item.
                // Scores are filled in before saving, so stored weights already carry them.
                if (dataType.equals(DataType.WEIGHT.getType())) {
                    if (response.getMdata().size() > 0) {
                        fillEntityScores(role, response.getMdata());
                        WeightDataStore.getInstance(activity).saveAll(response.getMdata());
                    }
                } else if (dataType.equals(DataType.FOOD.getType())) {
                    // Food and exercise replies are filtered by instanceof, so items of any other
                    // class are dropped rather than cast.
                    ArrayList<SubmitFoodEntity> foods = new ArrayList<>();
                    for (int j = 0; j < response.getMdata().size(); j++) {
                        PutBase putBase = response.getMdata().get(j);
                        if (putBase instanceof SubmitFoodEntity) {
                            foods.add((SubmitFoodEntity) putBase);
                        }
                    }
                    if (foods.size() > 0) {
                        FoodEntityDao.getInstance(activity).saveAll(foods);
                    }
                } else if (dataType.equals(DataType.EXERCISE.getType())) {
                    ArrayList<SubmitSportEntity> sports = new ArrayList<>();
                    for (int j = 0; j < response.getMdata().size(); j++) {
                        PutBase putBase = response.getMdata().get(j);
                        if (putBase instanceof SubmitSportEntity) {
                            sports.add((SubmitSportEntity) putBase);
                        }
                    }
                    if (sports.size() > 0) {
                        SportEntityDao.getInstance(activity).saveAll(sports);
                    }
                }


                // The sync record is written for every type, even when the reply held no items.
                // Its last sync time comes from the server reply, not from the local request
                // range, and the account id is taken from the role.
                SyncDataInfo info = new SyncDataInfo();
                info.setLastsync(response.getLastsync());
                info.setEnd(endTime);
                info.setStart(startTime);
                info.setAccount_id(role.getAccount_id());
                info.setRole_id(role.getId());
                info.setMtype(dataType);
                SyncInfoDao.getInstance(activity).save(info);
                // Progress is reported only after both the data and the sync record are saved.
                onTaskDone();
            }
        }

        /**
         * Every item has to be a WeightEntity, because the cast is not checked. When height is 0,
         * the role's sex, height and age are used. The sex is 0 when it matches the "women"
         * string and 1 otherwise.
         */
        public void fillEntityScores(RoleInfo role, List<PutBase> putBases) {
            for (PutBase putBase : putBases) {
                WeightEntity weightEntity = (WeightEntity) putBase;
                if (weightEntity.getHeight() == 0) {
                    weightEntity.setSex(role.getSex().equals(activity.getString(R.string.women)) ? 0 : 1);
                    weightEntity.setHeight(role.getHeight());
                    weightEntity.setAge(DateUtil.getAge(role.getBirthday()));
                }
                // The score and getBw values are computed only when getR1() is positive and both
                // are still 0, so values already present in the reply are kept.
                if (weightEntity.getR1() > 0 && weightEntity.getScore() == 0
                        && weightEntity.getBw() == 0) {
                    byte sex = (byte) weightEntity.getSex();
                    int age = weightEntity.getAge();
                    float weight = weightEntity.getWeight();
                    float height = weightEntity.getHeight();

                    BodyCompositionCalculator calculator = new BodyCompositionCalculator(height, weight, sex, age, weightEntity.getR1());
                    // The calculator's score is cast to int, which truncates: 87.9 becomes 87.
                    int score = (int) calculator.getScore();
                    weightEntity.setScore(score);
                    weightEntity.setBw(calculator.getStandardWeight());
                }
            }
        }
    }

    /**
     * Sends records to the server and copies the ids that come back into the same objects before
     * storing them locally.
     */
    public static class SyncUploader {


        public static void uploadRecord(Context context, PutBase putBase) {
            // A single record is uploaded only when the user is logged in and a network is
            // available. It is then wrapped in a one-item list.
            if (AccountManager.getInstance(context).isLoggedIn() && NetworkUtil.isNetworkAvailable(context)) {
                ArrayList<PutBase> list = new ArrayList<>();
                list.add(putBase);
                uploadRecords(context, list);
            }
        }

        public static void uploadRecords(final Context context, final ArrayList<PutBase> mDatas) {
            // Unlike uploadRecord, this checks only login, not the network.
            if (!AccountManager.getInstance(context).isLoggedIn()) {
                return;
            }
            HttpsHelper.getInstance(context).uploadData(mDatas, new ApiHttpClient.Callback() {
                @Override
                public void onResult(Object result) {
                    if (result != null) {
                        // Returned items are matched to mDatas by position: the i-th reply entry
                        // updates the i-th uploaded record.
                        PutBase[] temp = JsonUtil.fromJson(result, PutBase[].class);
                        for (int i = 0; i < temp.length; i++) {
                            mDatas.get(i).setId(temp[i].getId());
                            mDatas.get(i).setRole_id(temp[i].getRole_id());
                            String measure_time = temp[i].getMeasure_time();
                            mDatas.get(i).setMeasure_time(temp[i].getMeasure_time());
                            // When the reply has no measure time, its weight time is used instead,
                            // overwriting the null set just above.
                            if (measure_time == null) {
                                mDatas.get(i).setMeasure_time(temp[i].getWeight_time());
                            }
                            // Weights are saved, while blood pressure and glucose records are
                            // updated. Records of any other type are changed only in memory.
                            if (temp[i].getMtype().equals(DataType.WEIGHT.getType())) {
                                WeightDataStore.getInstance(context).save((WeightEntity) mDatas.get(i));
                            } else if (temp[i].getMtype().equals(DataType.BP.getType())) {
                                com.solbevio.code.code.database.BloodPressureDao.getInstance(context).update(mDatas.get(i));
                            } else if (temp[i].getMtype().equals(DataType.BSL.getType())) {
                                com.solbevio.code.code.database.BloodGlucoseDao.getInstance(context).update(mDatas.get(i));
                            }
                        }
                    }
                }

                @Override
                public void onProgress(String progress, int what) {

                }
            });
        }

        /**
         * Looks up roles on a worker thread and posts the answer to the main looper, so
         * RoleCallback methods run on the UI thread.
         */
        public static void matchRole(final Context context, final WeightEntity weightEntity, final RoleCallback callback) {
            ThreadUtil.executeThread(new Runnable() {
                @Override
                public void run() {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    // A non-zero role id means the reading already names its role. If that role is
                    // not found for the account, every role is listed so the user can choose.
                    if (weightEntity.getRole_id() != 0) {
                        final RoleInfo index = AccountManager.getInstance(context).findRole(weightEntity.getAccount_id(),
                                weightEntity.getRole_id());
                        if (index != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onRoleMatched(weightEntity, index);
                                    }
                                }
                            });
                        } else {
                            final ArrayList<RoleInfo> infos = AccountManager.getInstance(context).getRoles();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onRolesListed(weightEntity, infos);
                                }
                            });
                        }
                    } else {
                        // A reading with no role is matched against the roles. Exactly one match
                        // is reported as matched. No match lists every role, and several matches
                        // list only those candidates.
                        final ArrayList<RoleInfo> infos = AccountManager.getInstance(context).matchRoles(weightEntity);
                        if (infos.size() == 1) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onRoleMatched(weightEntity, infos.get(0));
                                    }
                                }
                            });
                        } else {
                            final ArrayList<RoleInfo> targetInfos = infos.isEmpty() ? AccountManager.getInstance(context).getRoles() : infos;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onRolesListed(weightEntity, targetInfos);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Both methods are called by matchRole on the main thread, and each call gets the same
     * WeightEntity that was passed in.
     */
    public interface RoleCallback {
        /**
         * 已匹配到用户
         *
         * @param weightEntity
         * @param roleInfo
         */
        void onRoleMatched(WeightEntity weightEntity, RoleInfo roleInfo);

        /**
         * 无法匹配,需要界面指定用户
         *
         * @param weightEntity
         * @param roleInfos
         */
        void onRolesListed(WeightEntity weightEntity, ArrayList<RoleInfo> roleInfos);

    }
}
