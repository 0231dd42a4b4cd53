/*
 * Keeps pushed articles as JSON rows in push_infos and copies id, ts, categories, company_id and
 * sex into columns so queryPushInfos can filter and page in SQL. categories is stored as text. The
 * query wraps it in commas and matches ",<category>,", so stored "1,12" matches category 1, but
 * category 1 does not match "12,21".
 */
package com.solbevio.code.code.database;

import android.content.ContentValues;
import android.content.Context;

import com.solbevio.code.model.PushInfo;

import java.util.ArrayList;
import java.util.Map;

/** Pushed articles (PushInfo), tagged with the company and sex they were fetched for. */
public class PushInfoStore {
    private final AppDatabase db;

    private PushInfoStore(Context context) {
        db = AppDatabase.getInstance(context);
    }

    public static PushInfoStore getInstance(Context context) {
        return new PushInfoStore(context);
    }

    public void save(PushInfo info) {
        Map<String, Object> f = AppDatabase.fields(info);
        ContentValues v = new ContentValues();
        v.put("id", AppDatabase.asLong(f.get("id")));
        v.put("ts", AppDatabase.asLong(f.get("ts")));
        v.put("categories", AppDatabase.asText(f.get("categories")));
        v.put("company_id", AppDatabase.asLong(f.get("company_id")));
        v.put("sex", AppDatabase.asText(f.get("sex")));
        v.put("data", AppDatabase.toJson(info));
        db.replace("push_infos", v);
    }

    public void update(PushInfo info) {
        save(info);
    }

    public PushInfo findById(long id) {
        return db.first(PushInfo.class, "SELECT data FROM push_infos WHERE id = ?", id);
    }

    /** Up to count pushes of a category older than ts for the company and sex, newest first. */
    public ArrayList<PushInfo> queryPushInfos(int category, long ts, int count, int companyId, String sex) {
        // Paging runs backward: pass the ts of the last push shown to get the next older page. A
        // stored push with NULL or empty sex matches any sex. A null sex argument becomes "", so
        // it matches only those unset pushes.
        return db.list(PushInfo.class, "SELECT data FROM push_infos WHERE (',' || categories || ',') LIKE ? AND ts < ?"
                + " AND company_id = ? AND (sex IS NULL OR sex = '' OR sex = ?) ORDER BY ts DESC LIMIT ?",
                "%," + category + ",%", ts, companyId, sex == null ? "" : sex, count);
    }
}
