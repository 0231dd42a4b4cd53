/*
 * Keeps one SyncDataInfo per account, role and mtype as JSON in sync_infos. save writes those
 * three key fields as columns plus the whole entity as data, and find reads the entity back by the
 * same three values.
 */
package com.solbevio.code.code.database;

import android.content.ContentValues;
import android.content.Context;

import com.solbevio.code.model.SyncDataInfo;

import java.util.Map;

/** Where the last sync of each (account, role, mtype) stopped. */
public class SyncInfoDao {
    private final AppDatabase db;

    private SyncInfoDao(Context context) {
        db = AppDatabase.getInstance(context);
    }

    public static SyncInfoDao getInstance(Context context) {
        return new SyncInfoDao(context);
    }

    public void save(SyncDataInfo info) {
        Map<String, Object> f = AppDatabase.fields(info);
        ContentValues v = new ContentValues();
        v.put("account_id", AppDatabase.asLong(f.get("account_id")));
        v.put("role_id", AppDatabase.asLong(f.get("role_id")));
        // mtype is stored as text to match the String key that find filters on.
        v.put("mtype", AppDatabase.asText(f.get("mtype")));
        v.put("data", AppDatabase.toJson(info));
        db.replace("sync_infos", v);
    }

    public SyncDataInfo find(long accountId, long roleId, String mtype) {
        return db.first(SyncDataInfo.class, "SELECT data FROM sync_infos WHERE account_id = ? AND role_id = ? AND mtype = ?",
                accountId, roleId, mtype);
    }
}
