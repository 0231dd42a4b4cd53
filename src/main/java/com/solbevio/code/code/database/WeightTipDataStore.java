/*
 * Reads one stored tip from weight_tips by the role's id and the weighing's weight_time,
 * rebuilding it from the JSON data column. Nothing here writes to the table.
 */
package com.solbevio.code.code.database;

import android.content.Context;

import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.WeightTipEntity;

/** Tips stored for a role's weighing (by role and weight_time). */
public class WeightTipDataStore {
    private final AppDatabase db;

    private WeightTipDataStore(Context context) {
        db = AppDatabase.getInstance(context);
    }

    public static WeightTipDataStore getInstance(Context context) {
        return new WeightTipDataStore(context);
    }

    public WeightTipEntity findTip(RoleInfo role, WeightEntity weight) {
        // role and weight must not be null, since both are read before the query runs.
        return db.first(WeightTipEntity.class, "SELECT data FROM weight_tips WHERE role_id = ? AND weight_time = ?",
                role.getId(), weight.getWeight_time());
    }
}
