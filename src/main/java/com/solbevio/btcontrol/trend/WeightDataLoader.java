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

/** Reads every weighing of the current role, oldest first, for the trend chart and the calendar. */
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
        Collections.reverse(weights);
        return weights;
    }

    /** Days with at least one weighing (midnight of each), oldest first. */
    public List<Date> getWeightDates() {
        List<Date> dates = new ArrayList<>();
        String last = null;
        for (WeightEntity w : loadWeights()) {
            String day = w.getWeight_time().substring(0, 10);
            if (!day.equals(last)) {
                dates.add(new Date(DateUtil.parseTime(day, DateUtil.DATE_PATTERN)));
                last = day;
            }
        }
        return dates;
    }

    /** Weighings of one day, given as yyyy-MM-dd, oldest first. */
    public List<WeightEntity> getWeightsOfDay(String day) {
        List<WeightEntity> result = new ArrayList<>();
        for (WeightEntity w : loadWeights()) {
            if (w.getWeight_time().startsWith(day)) result.add(w);
        }
        return result;
    }
}
