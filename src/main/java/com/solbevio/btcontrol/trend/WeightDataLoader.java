/*
 * Loads all of the current role's weight records for the signed-in account in one query, then
 * turns their order round. The day helpers re-run that load on every call and compare records by
 * the date part of their time string.
 */
package com.solbevio.btcontrol.trend;

import android.content.Context;

import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Reads the current role's weighings, oldest first, for the trend chart, the calendar and the
 * share pickers.
 */
public class WeightDataLoader {
    private final Context context;

    public WeightDataLoader(Context context) {
        this.context = context;
    }

    public List<WeightEntity> loadWeights() {
        AccountManager accountManager = AccountManager.getInstance(context);
        RoleInfo role = accountManager.getCurrentRole();
        // LIMIT -1: no limit in SQLite.
        List<WeightEntity> weights = WeightDataStore.getInstance(context).queryWeights(
                accountManager.getAccount().getId(), role.getId(), DataType.WEIGHT.getType(), -1, 0);
        // Reversing gives the order the callers rely on: the first element is the oldest record.
        Collections.reverse(weights);
        return weights;
    }

    /** The days (midnight) that have a weighing, oldest first. */
    public List<Date> getWeightDates() {
        List<Date> dates = new ArrayList<>();
        // A day is added only when it differs from the previous record's, so same-day records must
        // sit next to each other, as they do when the list is in time order.
        String last = null;
        for (WeightEntity w : loadWeights()) {
            String day = day(w);
            if (!day.equals(last)) dates.add(new Date(DateUtil.parseTime(day, DateUtil.DATE_PATTERN)));
            last = day;
        }
        return dates;
    }

    /** The weighings of one day ("yyyy-MM-dd"). */
    public List<WeightEntity> getWeightsOfDay(String day) {
        List<WeightEntity> result = new ArrayList<>();
        for (WeightEntity w : loadWeights()) {
            if (day.equals(day(w))) result.add(w);
        }
        return result;
    }

    private static String day(WeightEntity w) {
        // measure_time is used when present, else weight_time; its first ten characters must be
        // the yyyy-MM-dd date that callers pass and parse.
        String time = w.getMeasure_time() != null ? w.getMeasure_time() : w.getWeight_time();
        return time.substring(0, 10);
    }
}
