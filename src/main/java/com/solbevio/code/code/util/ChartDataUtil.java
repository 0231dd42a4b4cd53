/*
 * Turns weighings into one chart point per calendar day for weight, fat or muscle. Callers filter
 * with filterByType first, then build points with toChartEntries and can recover each point's
 * midnight with getDates. value and day are also used by WeightCalendarUtil.
 */
package com.solbevio.code.code.util;

import android.content.Context;

import com.github.mikephil.charting.data.v;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/** Trend chart points from weighings: type "weight" (kg), "fat" or "muscle" (%). */
public class ChartDataUtil {

    static float value(String type, WeightEntity w) {
        // Any type other than "fat" or "muscle" reads the weight.
        return "fat".equals(type) ? w.getAxunge() : "muscle".equals(type) ? w.getMuscle() : w.getWeight();
    }

    static String day(WeightEntity w) {
        // Measure time wins over weight time; only the leading yyyy-MM-dd part is kept, and a
        // shorter string passes through unchanged.
        String time = w.getMeasure_time() != null ? w.getMeasure_time() : w.getWeight_time();
        return time == null || time.length() < 10 ? time : time.substring(0, 10);
    }

    /** The weighings that hold a value of the type. */
    public static List<WeightEntity> filterByType(String type, List<WeightEntity> list) {
        List<WeightEntity> result = new ArrayList<>();
        for (WeightEntity w : list) {
            if (value(type, w) > 0 && day(w) != null) result.add(w);
        }
        return result;
    }

    /** One point per day, oldest first: the day's average, labelled in the user's unit (weight) or in %. */
    public static List<v> toChartEntries(Context context, String type, List<WeightEntity> list) {
        // TreeMap sorts the yyyy-MM-dd keys as text, which is also date order; a null day would
        // throw NullPointerException, which filterByType rules out. Each value is {sum, count}:
        // weighings of 70 and 72 on one day give {142, 2} and a point at 71.
        TreeMap<String, float[]> days = new TreeMap<>();
        for (WeightEntity w : list) {
            float[] sum = days.get(day(w));
            if (sum == null) days.put(day(w), sum = new float[2]);
            sum[0] += value(type, w);
            sum[1]++;
        }
        List<v> entries = new ArrayList<>();
        for (String d : days.keySet()) {
            float avg = days.get(d)[0] / days.get(d)[1];
            String label = "weight".equals(type) ? WeightFormatter.formatWeight(context, avg, "", (byte) 1)
                    : String.format(Locale.US, "%.1f", avg);
            entries.add(new v(avg, d, label));
        }
        return entries;
    }

    /** The points' days (midnight), index for index. */
    public static ArrayList<java.util.Date> getDates(List<v> entries) {
        ArrayList<java.util.Date> dates = new ArrayList<>();
        for (v entry : entries) {
            dates.add(new java.util.Date(DateUtil.parseTime(entry.e(), DateUtil.DATE_PATTERN)));
        }
        return dates;
    }
}
