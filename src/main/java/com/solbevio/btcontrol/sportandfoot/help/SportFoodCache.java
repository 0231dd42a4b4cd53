/*
 * Keeps today's submitted food and sport records as JSON in shared preferences under the key
 * "cur_sport_food", shaped as a map from a time string to a list of records. getCachedFoods reads
 * that map, seeding it from the database for the current role when it is empty and discarding it
 * when any key is not today. saveEntries goes through getCachedFoods before writing, so every save
 * also runs that check.
 */
package com.solbevio.btcontrol.sportandfoot.help;

import android.content.Context;

import com.solbevio.btlib.util.LogUtil;
import com.solbevio.code.code.database.FoodEntityDao;
import com.solbevio.code.code.database.SportEntityDao;
import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.code.util.SharedPrefs;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportFoodCache {

    private static SportFoodCache instance;

    private SharedPrefs store;
    private Context context;

    public SportFoodCache(Context context) {
        this.context = context;
        store = new SharedPrefs(context);
    }

    /**
     * The first context passed creates the single instance; contexts passed in later calls are
     * ignored.
     */
    public static SportFoodCache getInstance(Context context) {
        if (instance == null) {
            instance = new SportFoodCache(context);
        }
        return instance;
    }

    /**
     * 读取缓存；缓存为空时从数据库加载当天记录，含非当天记录时清空缓存
     */
    public Map<String, List<PutBase>> getCachedFoods() {
        // The "{}" default makes a missing entry parse to an empty map, which leads to the
        // database load below.
        Map<String, List<PutBase>> headerToBases = JsonUtil.fromJson(store.getString("cur_sport_food", "{}"), new TypeReference<Map<String, List<PutBase>>>() {
        });
        if (headerToBases.isEmpty()) {
            RoleInfo info = AccountManager.getInstance(context).getCurrentRole();
            ArrayList<SubmitSportEntity> sportEntities = SportEntityDao.getInstance(context).queryByDate(info.getId(), DateUtil.getCurrentDate());
            ArrayList<SubmitFoodEntity> foodEntities = FoodEntityDao.getInstance(context).queryByDate(info.getId(), DateUtil.getCurrentDate());

            boolean empty = sportEntities.isEmpty() && foodEntities.isEmpty();

            if (!empty) {
                List<PutBase> bases = new ArrayList<>();

                // Foods are placed ahead of sports, and the whole combined list is keyed by the
                // first record's upload time.
                for (SubmitFoodEntity foodEntity : foodEntities) {
                    bases.add(foodEntity);
                }

                for (SubmitSportEntity sportEntity : sportEntities) {
                    bases.add(sportEntity);
                }

                LogUtil.e("getSportFoodCache", "bases:" + bases);

                if (!bases.isEmpty()) {
                    headerToBases.put(bases.get(0).getUpload_time(), bases);
                    store.putString("cur_sport_food", JsonUtil.toJson(headerToBases));
                }
            }
        } else {
            // Any key that is not today wipes the stored map and the method returns an empty one;
            // the loop keeps running over the entries read from storage.
            for (Map.Entry<String, List<PutBase>> entry : headerToBases.entrySet()) {
                if (!DateUtil.isToday(entry.getKey())) {
                    store.putString("cur_sport_food", "{}");
                    headerToBases = new HashMap<>();
                }
            }
        }
        return headerToBases;
    }

    public void saveFoods(String time, List<SubmitFoodEntity> foods) {
        List<PutBase> bases = new ArrayList<>();
        for (SubmitFoodEntity foodEntity : foods) {
            bases.add(foodEntity);
        }
        saveEntries(time, bases);
    }

    public void saveSports(String time, List<SubmitSportEntity> sports) {
        List<PutBase> bases = new ArrayList<>();
        for (SubmitSportEntity sportEntity : sports) {
            bases.add(sportEntity);
        }
        saveEntries(time, bases);
    }

    /**
     * 只保存当天的记录，新记录插入到当天列表的前面
     */
    public void saveEntries(String time, List<PutBase> bases) {
        // Records whose time is not today are dropped without writing anything.
        if (!DateUtil.isToday(time)) {
            return;
        }

        String header = DateUtil.getCurrentTime();
        Map<String, List<PutBase>> toHeader = new HashMap<>();
        toHeader.put(header, bases);

        // getCachedFoods returns an empty map whenever a stored key is not today, so the else
        // branch normally sees only today's keys.
        Map<String, List<PutBase>> headerToBases = getCachedFoods();
        if (headerToBases.isEmpty()) {
            store.putString("cur_sport_food", JsonUtil.toJson(toHeader));
        } else {
            for (Map.Entry<String, List<PutBase>> entry : headerToBases.entrySet()) {
                if (DateUtil.isToday(entry.getKey())) {
                    List<PutBase> bases1 = entry.getValue();
                    // New records go to the front of the existing list and keep that list's key,
                    // so header is used only when the cache was empty. Example: stored {t1: [A,
                    // B]} plus [C] becomes {t1: [C, A, B]}.
                    bases1.addAll(0, bases);
                    store.putString("cur_sport_food", JsonUtil.toJson(headerToBases));
                } else {
                    store.putString("cur_sport_food", JsonUtil.toJson(toHeader));
                }
            }
        }
    }
}
