/*
 * Stores feedback messages as JSON in the feedbacks table and keeps id, account_id and ts as
 * separate columns. getFeedbacks can then filter by account and sort by ts in SQL, and getFeedback
 * can pick a single message. saveFeedbacks only loops over save. Each getInstance call builds a
 * new DAO over the database that AppDatabase.getInstance hands out.
 */
package com.solbevio.code.code.database;

import android.content.ContentValues;
import android.content.Context;

import com.solbevio.code.model.FeedbackEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The account's feedback messages, newest first. */
public class FeedbackDao {
    private final AppDatabase db;

    private FeedbackDao(Context context) {
        db = AppDatabase.getInstance(context);
    }

    public static FeedbackDao getInstance(Context context) {
        return new FeedbackDao(context);
    }

    public void save(FeedbackEntity feedback) {
        Map<String, Object> f = AppDatabase.fields(feedback);
        ContentValues v = new ContentValues();
        v.put("id", AppDatabase.asLong(f.get("id")));
        v.put("account_id", AppDatabase.asLong(f.get("account_id")));
        v.put("ts", AppDatabase.asLong(f.get("ts")));
        // The whole entity is kept as JSON, and the columns above are copies used only for lookup
        // and ordering, so both must be taken from the same object.
        v.put("data", AppDatabase.toJson(feedback));
        db.replace("feedbacks", v);
    }

    public void saveFeedbacks(List<FeedbackEntity> feedbacks) {
        for (FeedbackEntity feedback : feedbacks) {
            save(feedback);
        }
    }

    public ArrayList<FeedbackEntity> getFeedbacks(long accountId) {
        return db.list(FeedbackEntity.class, "SELECT data FROM feedbacks WHERE account_id = ? ORDER BY ts DESC", accountId);
    }

    public FeedbackEntity getFeedback(long accountId, long id) {
        return db.first(FeedbackEntity.class, "SELECT data FROM feedbacks WHERE account_id = ? AND id = ?", accountId, id);
    }
}
