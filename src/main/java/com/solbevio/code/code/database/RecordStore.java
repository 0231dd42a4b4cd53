/*
 * All measurement types share one records table. Each row holds mtype, the server id (0 until
 * uploaded), account, role, measure time, the item key, the is_delete flag and the whole entity as
 * JSON. Subclasses fix mtype and the entity class and may override item, and every read filters on
 * mtype and rebuilds T from the data column. Sync state lives in this table: queryUnsynced finds
 * what the server lacks, saveServerIds writes back the returned ids, and deleteByIds drops what
 * the server removed.
 */
package com.solbevio.code.code.database;

import android.content.ContentValues;
import android.content.Context;

import com.solbevio.code.code.business.JsonUtil;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local store of one measurement type (a PutBase kind) in the records table. A record is known by
 * its role, measure time and, for food and sport entries, its item; saving it again replaces it.
 * Queries leave out records deleted locally (is_delete 1).
 */
public class RecordStore<T extends PutBase> {
    protected final AppDatabase db;
    protected final String mtype;
    /**
     * The class each row's JSON is rebuilt into; it must match the entities stored under mtype.
     */
    protected final Class<T> type;

    protected RecordStore(Context context, String mtype, Class<T> type) {
        this.db = AppDatabase.getInstance(context);
        this.mtype = mtype;
        this.type = type;
    }

    /** The entry's item for the key: "" for measurements, the food or sport for diary entries. */
    protected String item(Map<String, Object> fields) {
        return "";
    }

    /**
     * Weighings carry their time in weight_time and other types in measure_time. This picks
     * whichever is set so every type fills the same column; PutBaseDao also sorts with it.
     */
    static String time(Map<String, Object> fields) {
        Object time = fields.get("measure_time");
        return AppDatabase.asText(time != null ? time : fields.get("weight_time"));
    }

    public void save(PutBase record) {
        Map<String, Object> f = AppDatabase.fields(record);
        // An id of 0 means the record has not been uploaded, and only a server id can find an
        // older row whose time has changed.
        long id = AppDatabase.asLong(f.get("id"));
        if (id != 0) {
            // a record coming back from the server replaces its local copy even if its time changed
            db.getWritableDatabase().delete("records", "mtype = ? AND id = ?", new String[]{mtype, String.valueOf(id)});
        }
        ContentValues v = new ContentValues();
        v.put("mtype", mtype);
        v.put("id", id);
        v.put("account_id", AppDatabase.asLong(f.get("account_id")));
        v.put("role_id", AppDatabase.asLong(f.get("role_id")));
        v.put("measure_time", time(f));
        v.put("item", item(f));
        // The entity's delete flag becomes is_delete. Normal queries skip rows marked 1, but
        // queryUnsynced still returns them so the deletion can be sent.
        v.put("is_delete", AppDatabase.asLong(f.get("delete")));
        v.put("data", AppDatabase.toJson(record));
        db.replace("records", v);
    }

    public void update(PutBase record) {
        save(record);
    }

    /** The server answers uploaded records in the order they were sent, with their ids: each local copy takes its id. */
    public void saveServerIds(List<? extends PutBase> sent, Object answer) {
        // The i-th answer entry belongs to the i-th sent record, so sent must be in upload order.
        // A null parse stores nothing. Each record is saved again with its id, and save drops any
        // other row holding that id.
        PutBase[] saved = JsonUtil.fromJson(answer, PutBase[].class);
        for (int i = 0; saved != null && i < saved.length; i++) {
            sent.get(i).setId(saved[i].getId());
            save(sent.get(i));
        }
    }

    public void saveAll(List<? extends PutBase> records) {
        for (PutBase record : records) {
            save(record);
        }
    }

    /**
     * Matches on the natural key (type, role, time, item) rather than the id, so it also removes
     * records that never got a server id. Rows are deleted outright, not marked is_delete.
     */
    public void deleteAll(List<? extends PutBase> records) {
        for (PutBase record : records) {
            Map<String, Object> f = AppDatabase.fields(record);
            db.getWritableDatabase().delete("records", "mtype = ? AND role_id = ? AND measure_time = ? AND item = ?",
                    new String[]{mtype, String.valueOf(AppDatabase.asLong(f.get("role_id"))), time(f), item(f)});
        }
    }

    /** The server's ids of records it deleted: the local copies go too. */
    public void deleteByIds(List<Long> ids) {
        for (Long id : ids) {
            db.getWritableDatabase().delete("records", "mtype = ? AND id = ?", new String[]{mtype, String.valueOf(id)});
        }
    }

    /** The account's records the server has not got yet: new ones (id 0) and ones deleted here (is_delete 1). */
    public List<T> queryUnsynced(long accountId) {
        // A record created and then deleted before upload (id 0, is_delete 1) also comes back
        // here.
        return db.list(type, "SELECT data FROM records WHERE mtype = ? AND account_id = ? AND (id = 0 OR is_delete = 1)",
                mtype, accountId);
    }

    /** One page of records older than time, newest first. */
    public List<PutBase> query(long accountId, long roleId, int limit, String time) {
        // time is exclusive: pass the oldest measure_time on screen to get the next page. The
        // result is copied into a list typed PutBase.
        return new ArrayList<PutBase>(db.list(type, "SELECT data FROM records WHERE mtype = ? AND account_id = ? AND role_id = ?"
                + " AND measure_time < ? AND is_delete = 0 ORDER BY measure_time DESC LIMIT ?", mtype, accountId, roleId, time, limit));
    }

    public T getLatest(RoleInfo role) {
        // Filters by role id alone, not by account. A null role returns null without a query.
        return role == null ? null : db.first(type, "SELECT data FROM records WHERE mtype = ? AND role_id = ? AND is_delete = 0"
                + " ORDER BY measure_time DESC LIMIT 1", mtype, role.getId());
    }

    /** The role's next record after this one, or null. */
    public T findNewer(PutBase record) {
        Map<String, Object> f = AppDatabase.fields(record);
        // Ascending order with LIMIT 1 picks the nearest later record. Because the > is strict, a
        // record at exactly the same time is skipped.
        return db.first(type, "SELECT data FROM records WHERE mtype = ? AND role_id = ? AND measure_time > ? AND is_delete = 0"
                + " ORDER BY measure_time LIMIT 1", mtype, AppDatabase.asLong(f.get("role_id")), time(f));
    }

    /** The role's record just before this one, or null. */
    public T findOlder(PutBase record) {
        Map<String, Object> f = AppDatabase.fields(record);
        return db.first(type, "SELECT data FROM records WHERE mtype = ? AND role_id = ? AND measure_time < ? AND is_delete = 0"
                + " ORDER BY measure_time DESC LIMIT 1", mtype, AppDatabase.asLong(f.get("role_id")), time(f));
    }

    /** The role's records of one day "yyyy-MM-dd", in time order. */
    public ArrayList<T> queryByDate(long roleId, String date) {
        // Compares only the first ten characters of measure_time, which is the date part when
        // times start with yyyy-MM-dd.
        return db.list(type, "SELECT data FROM records WHERE mtype = ? AND role_id = ? AND substr(measure_time, 1, 10) = ?"
                + " AND is_delete = 0 ORDER BY measure_time", mtype, roleId, date);
    }
}
