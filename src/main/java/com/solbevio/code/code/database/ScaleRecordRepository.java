/*
 * Counts, in the shared records table, the account's WEIGHT rows whose role_id is not positive,
 * leaving out rows marked is_delete. The count is narrowed from long to int.
 */
package com.solbevio.code.code.database;

import android.content.Context;

import com.solbevio.code.model.DataType;

/** Weighings the scale delivered that are not matched to a role yet (role_id 0 or less). */
public class ScaleRecordRepository {
    private final AppDatabase db;

    private ScaleRecordRepository(Context context) {
        db = AppDatabase.getInstance(context);
    }

    public static ScaleRecordRepository getInstance(Context context) {
        return new ScaleRecordRepository(context);
    }

    public int countUnmatched(long accountId) {
        return (int) db.count("SELECT COUNT(*) FROM records WHERE mtype = ? AND account_id = ? AND role_id <= 0 AND is_delete = 0",
                DataType.WEIGHT.getType(), accountId);
    }
}
