/*
 * Calculation helpers for the exercise and diet screens. They compute calorie burn from a MET
 * value, choose a tip string resource from intake versus burn, and build chart points and x-axis
 * labels for a week or a longer span. They also turn food unit JSON into BiteUnit objects;
 * getBiteUnits appends a 100 g or 100 ml reference unit. JSON goes through JsonUtil and dates
 * through DateUtil, and the per-gender base calories from getGenderBaseCalory set the tip
 * thresholds.
 */
package com.solbevio.code.code.util;

import com.solbevio.code.R;
import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.XHelpEntity;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.trend.SportEntityRightXText;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SportUtils {

    /**
     * 计算运动消耗的热量
     *
     * @param met        每种项目的代谢值,单位时间消耗的
     * @param exerctimes 分钟
     * @return 运动消耗的热量
     */
    public static int calcExerciseCalory(float met, float weight, float exerctimes) {
        // Computes weight × MET × minutes / 60 and truncates the result: MET 8, weight 60 and 30
        // minutes give 8 × 60 × 30 / 60 = 240.
        return (int) (weight * met * exerctimes / 60.0f);
    }

    /**
     * 获取运动饮食的提示
     */
    public static int getSportFoodTipRes(ExerciseDietEntity entity, String sex) {
        // Branches are tried in order. With base 1370, metabolism 1500 and burn 200, an intake of
        // 1800 exceeds 1700 and gives tip1, while an intake of 1600 lies between 1370 and 1700 and
        // gives tip3. An intake exactly equal to metabolism + burn, or a burn of exactly 150,
        // skips the between-range branches and can end at unknow_tip.
        int res = R.string.unknow_tip;
        int sportFoodConsum = entity.getTotalIntake();//摄取的热量
        int sportBurnCalory = entity.getExCalory();//消耗的热量
        int metabolism = entity.getMetabolism();//基础代谢
        int sexBaseCalory = getGenderBaseCalory(sex);

        if (sportFoodConsum > (metabolism + sportBurnCalory) && sportBurnCalory >= 150) {
            res = R.string.sport_food_consum_tip1;
        } else if (sportFoodConsum > (metabolism + sportBurnCalory) && sportBurnCalory < 150) {
            res = R.string.sport_food_consum_tip2;
        } else if (sexBaseCalory < sportFoodConsum && sportFoodConsum < (metabolism + sportBurnCalory) && sportBurnCalory > 150) {
            res = R.string.sport_food_consum_tip3;
        } else if (sexBaseCalory < sportFoodConsum && sportFoodConsum < (metabolism + sportBurnCalory) && sportBurnCalory < 150) {
            res = R.string.sport_food_consum_tip4;
        } else if (sportFoodConsum < sexBaseCalory) {
            res = R.string.sport_food_consum_tip5;
        }
        return res;
    }


    public static int getMaxValue(List<SportEntityRightXText> sportEntityList) {
        // Starting at 0 means an empty list, or one with only negative values, gives 0. Each
        // entity contributes the larger of its two values, truncated to int.
        int max = 0;
        for (SportEntityRightXText entity : sportEntityList) {
            int dbl = (int) (entity.getValue1() > entity.getValue2() ? entity.getValue1() : entity.getValue2());
            max = max > dbl ? max : dbl;
        }
        return max;
    }

    /**
     * 获取默认的单位
     */
    public static BiteUnit getDefaultBiteUnit(String text) {
        // "g" and "ml" give a unit with only its Chinese label set. Any other text is parsed as
        // BiteUnit JSON, which replaces the fresh object.
        BiteUnit biteUnit = null;
        biteUnit = new BiteUnit();
        if (text.equals("g")) {
            biteUnit.setUnit("克");
        } else if (text.equals("ml")) {
            biteUnit.setUnit("毫升");
        } else {
            biteUnit = JsonUtil.fromJson(text, BiteUnit.class);
        }
        return biteUnit;
    }

    /**
     * 创建新的unit
     */
    public static BiteUnit createBiteUnit(String text, float base, float sumCalory) {

        BiteUnit biteUnit = null;
        biteUnit = new BiteUnit();
        if (text.equals("g")) {
            biteUnit.setAmount(100);
            biteUnit.setUnit("克");
            // Unit ids -1 for grams and -2 for millilitres match the reference units getBiteUnits
            // appends.
            biteUnit.setUnit_id(-1);
            biteUnit.setEat_weight(100);
            biteUnit.setWeight(100);
            // Calories are scaled to 100 units: sumCalory 250 over base 200 gives 250 × 100 / 200
            // = 125. A base of 0 gives Infinity or NaN through float division rather than an
            // exception.
            biteUnit.setCalory((sumCalory * 100) / base);
        } else if (text.equals("ml")) {
            biteUnit.setAmount(100);
            biteUnit.setUnit("毫升");
            biteUnit.setUnit_id(-2);
            biteUnit.setEat_weight(100);
            biteUnit.setWeight(100);
            biteUnit.setCalory((sumCalory * 100) / base);
        } else {
            biteUnit = JsonUtil.fromJson(text, BiteUnit.class);
        }
        return biteUnit;
    }


    /**
     * 创建列表数据
     */
    public static List<SportEntityRightXText> buildTrendEntities(long startTime, List<ExerciseDietEntity> list) {
        SportEntityRightXText entity = null;
        List<SportEntityRightXText> lists = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ExerciseDietEntity model = list.get(i);
            int intake = model.getTotalIntake();
            // Burn counts basal metabolism plus exercise calories, while base keeps the metabolism
            // alone, so the chart can show both lines.
            int burn = model.getMetabolism() + model.getExCalory();
            int base = model.getMetabolism();
            // Each point's x position is the day index DateUtil derives from startTime and the
            // record's measure time, and the points keep the input order.
            int day = DateUtil.dayIndex(startTime, model.getMeasure_time());
            entity = new SportEntityRightXText(intake, burn, base, day);
            lists.add(entity);
        }
        return lists;
    }

    public static List<BiteUnit> getBiteUnits(BiteEnty biteEnty) {
        List<BiteUnit> list = new ArrayList<>();
        if (biteEnty.is_liquid()) {//此时的单位为毫升，计算出100毫升的热量
            if (biteEnty.getUnits() != null) {
                list.addAll(JsonUtil.fromJson(biteEnty.getUnits(), new
                        TypeReference<ArrayList<BiteUnit>>() {
                        }));
            }
            BiteUnit biteUnit = new BiteUnit();
            biteUnit.setAmount(100);
            biteUnit.setUnit("毫升");
            biteUnit.setUnit_id(-2);
            biteUnit.setEat_weight(100);
            biteUnit.setWeight(100);
            // The reference unit takes the food's calory value as it is, without scaling, and is
            // always added after any parsed units.
            biteUnit.setCalory(biteEnty.getCalory());
            list.add(biteUnit);
        } else {
            if (biteEnty.getUnits() != null) {
                List<BiteUnit> lists = JsonUtil.fromJson(biteEnty.getUnits(), new
                        TypeReference<ArrayList<BiteUnit>>() {
                        });
                // Only the first unit labelled "2个" is relabelled, and then the loop stops.
                for (int i = 0; i < lists.size(); i++) {
                    BiteUnit unit = lists.get(i);
                    if (unit.getUnit().equals("2个")) {
                        unit.setUnit("两支");
                        break;
                    }
                }
                list.addAll(lists);
            }
            BiteUnit biteUnit = new BiteUnit();
            biteUnit.setAmount(100);
            biteUnit.setUnit("克");
            biteUnit.setUnit_id(-1);
            biteUnit.setEat_weight(100);
            biteUnit.setWeight(100);
            biteUnit.setCalory(biteEnty.getCalory());
            list.add(biteUnit);
        }
        return list;
    }

    public static List<String> getMapKeys(String key, Object object) {
        List<String> list = new ArrayList<>();
        // Converts the object to a map, takes the value under key, converts that to a map as well
        // and returns its keys. A null at any step gives an empty list, and key order follows
        // HashMap iteration, which is not defined.
        HashMap<String, Object> hashMap = JsonUtil.fromJson(object, HashMap.class);
        if (hashMap != null) {
            Object object2 = hashMap.get(key);
            if (object2 != null) {
                HashMap<String, Object> hashMap2 = JsonUtil.fromJson(object2, new
                        TypeReference<HashMap<String, Object>>() {
                        });
                if (hashMap2 != null) {
                    Set<Map.Entry<String, Object>> set = hashMap2.entrySet();
                    for (Map.Entry<String, Object> entry : set) {
                        list.add(entry.getKey());
                    }
                }
            }
        }
        return list;
    }


    /**
     * 创建X时间轴标签
     *
     * @param isWeek true为周
     * @param dateM  时间戳
     */
    public static List<XHelpEntity> buildXHelpList(boolean isWeek, long dateM) {
        List<XHelpEntity> lists = new ArrayList<>();
        if (isWeek) {
            for (int i = 0; i < 7; i++) {
                // The week view gives 7 labels, index i at dateM plus i days of 86,400,000 ms
                // each.
                lists.add(new XHelpEntity(i, DateUtil.formatTime(dateM + i * 86400000L, "MM/dd")));
            }
        } else {
            XHelpEntity entity1 = new XHelpEntity(0, DateUtil.formatTime(0 + dateM, "MM/dd"));
            // The longer view gives three labels at indexes 0, 13 and 26, dated 0, 14 and 27 days
            // after dateM.
            XHelpEntity entity2 = new XHelpEntity(13, DateUtil.formatTime(14 * 86400000L + dateM, "MM/dd"));
            XHelpEntity entity3 = new XHelpEntity(26, DateUtil.formatTime(27 * 86400000L + dateM, "MM/dd"));
            lists.add(entity1);
            lists.add(entity2);
            lists.add(entity3);
        }
        return lists;
    }

    public static int getGenderBaseCalory(String sex) {
        // Only the exact string "男" gives 1370; any other value gives 1200, and a null sex throws
        // NullPointerException.
        return sex.equals("男") ? 1370 : 1200;
    }
}
