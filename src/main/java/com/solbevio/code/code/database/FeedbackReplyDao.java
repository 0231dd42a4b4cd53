/*
 * Stores replies as JSON rows in feedback_replies. The entity's fid field is copied into the
 * feedback_id column, so getReplies can pick one feedback's replies for an account and return them
 * by ascending ts.
 */
package com.solbevio.code.code.database;

import android.content.ContentValues;
import android.content.Context;

import com.solbevio.code.model.FeedbackReplyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Replies to feedback messages (fid = the feedback's id), oldest first. */
public class FeedbackReplyDao {
    private final AppDatabase db;

    private FeedbackReplyDao(Context context) {
        db = AppDatabase.getInstance(context);
    }

    public static FeedbackReplyDao getInstance(Context context) {
        return new FeedbackReplyDao(context);
    }

    /**
     * Each reply is written on its own through db.replace, and an empty list writes nothing.
     */
    public void saveReplies(List<FeedbackReplyEntity> replies) {
        for (FeedbackReplyEntity reply : replies) {
            Map<String, Object> f = AppDatabase.fields(reply);
            ContentValues v = new ContentValues();
            v.put("id", AppDatabase.asLong(f.get("id")));
            // The entity calls its parent fid, but the column is named feedback_id, and getReplies
            // filters on that column.
            v.put("feedback_id", AppDatabase.asLong(f.get("fid")));
            v.put("account_id", AppDatabase.asLong(f.get("account_id")));
            v.put("ts", AppDatabase.asLong(f.get("ts")));
            v.put("data", AppDatabase.toJson(reply));
            db.replace("feedback_replies", v);
        }
    }

    public ArrayList<FeedbackReplyEntity> getReplies(long accountId, long feedbackId) {
        return db.list(FeedbackReplyEntity.class, "SELECT data FROM feedback_replies WHERE account_id = ? AND feedback_id = ? ORDER BY ts",
                accountId, feedbackId);
    }
}
