package com.solbevio.btcontrol.trend;

import android.content.Context;

import com.solbevio.code.code.business.AccountManager;
import com.solbevio.code.code.database.WeightDataStore;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.Collections;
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
}
