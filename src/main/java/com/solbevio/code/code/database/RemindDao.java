/*
 * Keeps weighing reminders as JSON in the reminds table, with id and account_id as columns. update
 * writes a whole reminder through db.replace, queryReminds lists one account's reminders by
 * ascending id, and getById finds one by id alone.
 */
package com.solbevio.code.code.database;

import android.content.ContentValues;
import android.content.Context;

import com.solbevio.code.model.RemindeWeightTimeInfo;

import java.util.ArrayList;
import java.util.Map;

/** Weighing reminders of an account. */
public class RemindDao {
    private final AppDatabase db;

    private RemindDao(Context context) {
        db = AppDatabase.getInstance(context);
    }

    public static RemindDao getInstance(Context context) {
        return new RemindDao(context);
    }

    /** Saves a reminder, replacing the one with its id. */
    public void update(RemindeWeightTimeInfo info) {
        // There is no separate insert, so new reminders are also written through this method.
        Map<String, Object> f = AppDatabase.fields(info);
        ContentValues v = new ContentValues();
        v.put("id", AppDatabase.asLong(f.get("id")));
        v.put("account_id", AppDatabase.asLong(f.get("account_id")));
        v.put("data", AppDatabase.toJson(info));
        db.replace("reminds", v);
    }

    public ArrayList<RemindeWeightTimeInfo> queryReminds(long accountId) {
        return db.list(RemindeWeightTimeInfo.class, "SELECT data FROM reminds WHERE account_id = ? ORDER BY id", accountId);
    }

    public RemindeWeightTimeInfo getById(int id) {
        // Unlike queryReminds, this lookup is not limited to an account.
        return db.first(RemindeWeightTimeInfo.class, "SELECT data FROM reminds WHERE id = ?", id);
    }
}
