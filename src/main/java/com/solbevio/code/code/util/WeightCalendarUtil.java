/*
 * Groups weighings by day into calendar cells keyed by that day's local midnight; a null list
 * gives an empty map.
 */
package com.solbevio.code.code.util;

import android.content.Context;

import com.solbevio.code.model.WeightCalendarHelp;
import com.solbevio.code.model.WeightEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** The weight calendar's day cells: each day with weighings shows its last weight in the user's unit. */
public class WeightCalendarUtil {
    public static HashMap<Date, WeightCalendarHelp> buildCalendarMap(Context context, List<WeightEntity> list) {
        HashMap<Date, WeightCalendarHelp> map = new HashMap<>();
        if (list == null) return map;
        for (WeightEntity w : list) {
            String day = ChartDataUtil.day(w);
            // Weighings without a day, or without a positive weight, get no cell.
            if (day == null || w.getWeight() <= 0) continue;
            // Every weighing of one day parses to the same millis, so they all share one key and
            // one WeightCalendarHelp.
            Date date = new Date(DateUtil.parseTime(day, DateUtil.DATE_PATTERN));
            WeightCalendarHelp help = map.get(date);
            if (help == null) map.put(date, help = new WeightCalendarHelp());
            help.add(context, w);
        }
        return map;
    }
}
