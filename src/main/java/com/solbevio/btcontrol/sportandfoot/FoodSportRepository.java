/*
 * Reads and writes a role's daily food and sport entries across the local DAOs, a per-date cache
 * and server calls made through the inherited httpsHelper. saveSports and updateFoods write to the
 * cache and database first, then, only when logged in and online, submit to the server. Their
 * callbacks copy the returned ids back by position and save again. saveFoods resolves each food to
 * its micronutrient entity, either locally or by fetching it through addFood, and collects the
 * results in the shared microelements list. The mode counter counts down the pending lookups so
 * the caller gets one callback per batch.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.content.Context;

import com.solbevio.code.code.api.ApiHttpClient;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.database.FoodEntityDao;
import com.solbevio.code.code.database.FoodMicroelementDao;
import com.solbevio.code.code.database.PutBaseDao;
import com.solbevio.code.code.database.SportEntityDao;
import com.solbevio.code.code.presenter.BasePresenter;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.code.util.NetworkUtil;
import com.solbevio.code.code.util.SportUtils;
import com.solbevio.btcontrol.homePage.list.HomeRecordManager;
import com.solbevio.btcontrol.sportandfoot.help.SportFoodCache;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.FoodMicroelementEntity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class FoodSportRepository extends BasePresenter {

    private Context context3;
    private PutBaseDao localDb;
    /**
     * Shared between saveFoods and deliverPending: it is cleared when a batch starts and filled by
     * each lookup, and the whole list is handed to the caller once the countdown ends.
     */
    ArrayList<FoodMicroelementEntity> microelements = new ArrayList<>();  //用于传递多个保存完成的食物

    public FoodSportRepository(Context context) {
        super(context);
        context3 = context;
        localDb = PutBaseDao.getInstance(context);
    }

    /**
     * Counts down one finished lookup using the mode value that saveFoods set to the batch size.
     * For a batch of 3 the mode goes 3→2, then 2→1, and the third call sees 1, so it delivers the
     * collected list and hides the loading spinner.
     */
    private void deliverPending(ApiHttpClient.Callback pendingCallback){
        if (getMode() == 1) {
            pendingCallback.onResult(microelements);
            hideLoading();
        } else {
            setMode(getMode()-1);
        }
    }

    /**
     * 将SubmitFoodEntity转换成FoodMicroelementEntity，并将count属性传递
     */
    private void resolveFoodMicroelement(SubmitFoodEntity submitFoodEntity, final ApiHttpClient.Callback pendingCallback){
        // A local hit copies the entry's date, quantity and unit and answers at once. A miss goes
        // to addFood, which answers later from the network, so results can arrive in any order.
        final FoodMicroelementEntity microelementEntity = FoodMicroelementDao.getInstance(context3).findBySubmitFood(submitFoodEntity); //转换对象
        if (microelementEntity != null) {                   //本地查询转换成功才传递count
            microelementEntity.setDate(submitFoodEntity.getMeasure_time());
            microelementEntity.setQuantity(submitFoodEntity.getQuantity());
            microelementEntity.setUnit(submitFoodEntity.getUnit());
            pendingCallback.onResult(microelementEntity);
        } else {
            addFood(submitFoodEntity, pendingCallback);   //网络查询，查询到的对象自动保存到本地
        }
    }

    private void syncFoodUpdates(final List<SubmitFoodEntity> submitFoods){
        // For each edited food, updates the stored micronutrient row with the new date, quantity
        // and unit. Foods missing locally are fetched with a null callback, so they are only
        // inserted and nothing is reported back.
        for (int i = submitFoods.size() - 1; i >= 0; i--){
            final FoodMicroelementEntity microelementEntity = FoodMicroelementDao.getInstance(context3).findBySubmitFood(submitFoods.get(i));
            if (microelementEntity != null) {
                microelementEntity.setDate(submitFoods.get(i).getMeasure_time());
                microelementEntity.setQuantity(submitFoods.get(i).getQuantity());
                microelementEntity.setUnit(submitFoods.get(i).getUnit());
                FoodMicroelementDao.getInstance(context3).update(microelementEntity);
            } else {
                addFood(submitFoods.get(i), null);   //网络查询，查询到的对象自动保存到本地
            }
        }

    }

    /**
     * Builds one day's record for the current role from the sport and food tables, keyed by the
     * given date string.
     */
    public ExerciseDietEntity loadDietEntity(String date){
        ExerciseDietEntity exerciseDietEntity = new ExerciseDietEntity();
        exerciseDietEntity.setMeasure_time(date);
        exerciseDietEntity.setRole_id(AccountManager.getInstance(context3).getCurrentRole().getId());
        //运动
        exerciseDietEntity.setSports(SportEntityDao.getInstance(context3).queryByDate(AccountManager.getInstance(context3).getCurrentRole().getId(), date));
        //食物
        exerciseDietEntity.setFoods(FoodEntityDao.getInstance(context3).queryByDate(AccountManager.getInstance(context3).getCurrentRole().getId(), date));
        // The day's totals: kcal eaten and burnt, and the basal metabolism the entries carry.
        int intake = 0, burnt = 0, metabolism = 0;
        for (SubmitFoodEntity food : exerciseDietEntity.getFoods()) {
            intake += food.getCalory();
            // Keeps the last positive metabolism seen, and sports are scanned after foods. So if a
            // food carries 1500 and a sport carries 1600, the result is 1600. If no entry has a
            // positive value, the result stays 0.
            metabolism = food.getMetabolism() > 0 ? food.getMetabolism() : metabolism;
        }
        for (SubmitSportEntity sport : exerciseDietEntity.getSports()) {
            burnt += sport.getCalory();
            metabolism = sport.getMetabolism() > 0 ? sport.getMetabolism() : metabolism;
        }
        exerciseDietEntity.setTotalIntake(intake);
        exerciseDietEntity.setExCalory(burnt);
        exerciseDietEntity.setMetabolism(metabolism);
        return exerciseDietEntity;
    }

    /**
     * Produces one record per day from startTime up to, but not including, endTime. For example, a
     * range exactly 3 days wide gives 3 entries, and a start at or after the end gives an empty
     * list. The callback is called synchronously.
     */
    public void loadDietsBetween(long startTime, long endTime, ApiHttpClient.Callback callback){
        List<ExerciseDietEntity> exerciseDietEntities = new ArrayList<>();
        while (startTime < endTime){
            ExerciseDietEntity exerciseDietEntity = loadDietEntity(DateUtil.formatTime(startTime, "yyyy-MM-dd"));
            exerciseDietEntities.add(exerciseDietEntity);
            // One day in milliseconds is 86,400,000, which still fits in an int before it is added
            // to the long.
            startTime += 1 * 24 * 60 * 60 * 1000;
        }
        callback.onResult(exerciseDietEntities);
    }

    /**
     * Passes the record to HomeRecordManager.deleteRecord.
     */
    public void saveRecord(PutBase putBase){
        HomeRecordManager.getInstance(context3).deleteRecord(putBase);
    }

    /**
     * Fetches one food's micronutrients by food id. On success it inserts them locally and returns
     * them carrying the entry's quantity, date and unit. A null result is forwarded as null. A
     * null callback is allowed.
     */
    public void addFood(final SubmitFoodEntity entity, final ApiHttpClient.Callback cb){
        httpsHelper.getFoodMicroelement(entity.getFood_id(), new ApiHttpClient.Callback() {

            @Override
            public void onResult(Object result) {
                if (result != null) {
                    FoodMicroelementEntity microelementEntity = JsonUtil.fromJson(result, FoodMicroelementEntity.class);
                    FoodMicroelementDao.getInstance(context3).insert(microelementEntity);
                    microelementEntity.setQuantity(entity.getQuantity());
                    microelementEntity.setDate(entity.getMeasure_time());
                    microelementEntity.setUnit(entity.getUnit());
                    result = microelementEntity;
                }
                if (cb != null) {
                    cb.onResult(result);
                }
            }

            @Override
            public void onProgress(String msg, int totalsize) {
                if (cb != null) {
                    cb.onProgress(msg, totalsize);
                }
            }
        });
    }

    /**
     * Runs only when logged in and online. Otherwise the callback is never called.
     */
    public void loadFoodsForRange(final String name, long startTime, long endTime, final ApiHttpClient.Callback cb){
        if (AccountManager.getInstance(context3).isLoggedIn() && NetworkUtil.isNetworkAvailable(context3)) {
            RoleInfo roleInfo = AccountManager.getInstance(context3).getCurrentRole();
            httpsHelper.getFoodStatistics(name, startTime, endTime, roleInfo.getId(), 1, new ApiHttpClient.Callback() {

                @Override
                public void onResult(Object result) {
                    List<String> list = new ArrayList<String>();
                    // For a name such as "a,b", the map keys for "a" are appended and then the
                    // keys for "b", in one list.
                    if (name.contains(",")) {     //名称按逗号拆分
                        String[] strs = name.split(",");
                        list.addAll(SportUtils.getMapKeys(strs[0], result));
                        list.addAll(SportUtils.getMapKeys(strs[1], result));
                    } else {
                        list.addAll(SportUtils.getMapKeys(name, result));
                    }
                    cb.onResult(list);
                }

                @Override
                public void onProgress(String msg, int totalsize) {
                    cb.onProgress(msg, totalsize);
                }
            });
        }
    }

    /**
     * Loads bite entries for a category and fills each entry's unit list. A null server result
     * produces no callback at all, while a result that parses to null produces an empty list.
     */
    public void loadBiteEntries(String category, final ApiHttpClient.Callback callback){
        httpsHelper.getBiteList(category, new ApiHttpClient.Callback() {

            @Override
            public void onResult(Object result) {
                if (result == null)
                    return ;
                List<BiteEnty> biteEnties = JsonUtil.fromJson(result, new TypeReference<List<BiteEnty>>() {
                });
                if (biteEnties != null) {

                    for (BiteEnty biteEnty : biteEnties) {
                        biteEnty.setUnitList(SportUtils.getBiteUnits(biteEnty));
                    }
                    callback.onResult(biteEnties);
                } else {
                    callback.onResult(new ArrayList<BiteEnty>());
                }
            }

            @Override
            public void onProgress(String msg, int totalsize) {
                callback.onProgress(msg, totalsize);
            }
        });
    }

    /**
     * Writes server-assigned ids into the submitted sports by index, so the response must list
     * them in the same order. The updated list is then saved again.
     */
    public class SportSaveCallback implements ApiHttpClient.Callback{
        private List<SubmitSportEntity> submitSports;

        public SportSaveCallback(List<SubmitSportEntity> submitSports) {
            this.submitSports = submitSports;
        }


        @Override
        public void onResult(Object result) {
            if (result != null) {
                List<SubmitSportEntity> sports = JsonUtil.fromJson(result, new TypeReference<List<SubmitSportEntity>>(){});
                for (int i = 0; i < submitSports.size(); i++){
                    submitSports.get(i).setId(sports.get(i).getId());
                }
                SportEntityDao.getInstance(context3).saveAll(submitSports);
            }
        }

        @Override
        public void onProgress(String msg, int totalsize) {

        }
    }

    /**
     * An empty list does nothing. The cache is keyed by the first entry's date, and the local save
     * happens before the network check, so offline entries are still recorded.
     */
    public void saveSports(List<SubmitSportEntity> entities){
        if (entities.isEmpty()){
            return;
        }
        SportFoodCache.getInstance(context3).saveSports(entities.get(0).getDate(), entities);
        SportEntityDao.getInstance(context3).saveAll(entities);
        if (AccountManager.getInstance(context3).isLoggedIn() && NetworkUtil.isNetworkAvailable(context3)) {
            httpsHelper.submitSports(entities, this.new SportSaveCallback(entities));
        }
    }

    /**
     * A null or empty list returns without showing loading and without calling the callback.
     */
    public void saveFoods(List<SubmitFoodEntity> entities, final ApiHttpClient.Callback callback){
        if (entities == null || entities.isEmpty()){
            return;
        }
        microelements.clear();          //每次保存千万先清空下数据集
        showLoading();                  //启动转圈loading
        // One pending lookup per entry. For example, 4 foods set the mode to 4, and the caller
        // hears once, after the fourth result.
        setMode(entities.size());         //保存了多少条就要获取多少次微元素
        for (SubmitFoodEntity entity : entities) {
            resolveFoodMicroelement(entity, new ApiHttpClient.Callback() {

                @Override
                public void onResult(Object result) {
                    if (result != null && result instanceof FoodMicroelementEntity) {
                        microelements.add((FoodMicroelementEntity) result);
                    }
                    deliverPending(callback);
                }

                @Override
                public void onProgress(String msg, int totalsize) {
                    // Progress messages also count down the batch, so a failed lookup still lets
                    // the batch finish.
                    deliverPending(callback);
                    callback.onProgress(msg, totalsize);
                }
            });
        }
    }
    /**
     * Writes edited foods to the cache, keyed by the first entry's date, and to the table. When
     * logged in and online, it submits them to the server.
     */
    public void updateFoods(List<SubmitFoodEntity> entities){
        if (entities.isEmpty()){
            return;
        }
        SportFoodCache.getInstance(context3).saveFoods(entities.get(0).getDate(), entities);
        FoodEntityDao.getInstance(context3).saveAll(entities);
        if (AccountManager.getInstance(context3).isLoggedIn() && NetworkUtil.isNetworkAvailable(context3)) {
            httpsHelper.submitFoods(entities, this.new FoodUpdateCallback(entities));
            // The micronutrient rows are synced right away, without waiting for the submit
            // response.
            syncFoodUpdates(entities);
        }
    }

    /**
     * Writes the server's ids back into the submitted foods by index and saves them again. The
     * response order must match the submitted list.
     */
    public class FoodUpdateCallback implements ApiHttpClient.Callback{
        private List<SubmitFoodEntity> entities;

        public FoodUpdateCallback(List<SubmitFoodEntity> entities) {
            this.entities = entities;
        }

        @Override
        public void onResult(Object result) {
            if (result != null) {
                List<SubmitFoodEntity> foods = JsonUtil.fromJson(result, new TypeReference<List<SubmitFoodEntity>>(){});
                for (int i = 0; i < entities.size(); i++){
                    entities.get(i).setId(foods.get(i).getId());
                }
                FoodEntityDao.getInstance(context3).saveAll(entities);
            }
        }

        @Override
        public void onProgress(String msg, int totalsize) {

        }

    }

}
