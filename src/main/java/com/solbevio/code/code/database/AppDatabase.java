/*
 * SQLiteOpenHelper singleton that creates every table at version 1 and gives the package's stores
 * shared helpers. A store turns an entity into key columns through fields() and into the data
 * column through toJson(), then writes them with replace(). Rows come back through list() or
 * first(), which parse only the data column, so callers must keep key columns and JSON in step.
 * count() runs scalar queries. JSON failures surface as unchecked exceptions.
 */
package com.solbevio.code.code.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's own SQLite schema. Each row keeps the entity as its JSON ("data", the same shape the
 * server sends) plus the columns the stores look rows up by.
 * records: every measurement (PutBase) of type mtype; id 0 = not uploaded yet, is_delete 1 =
 * deleted locally, deletion not yet confirmed by the server.
 */
public class AppDatabase extends SQLiteOpenHelper {
    /**
     * The UNIQUE clause with ON CONFLICT REPLACE makes a second row with the same mtype, role_id,
     * measure_time and item delete the first, and the new row gets a new _id. Item defaults to ''
     * rather than NULL so that rows without an item still collide under the key.
     */
    private static final String RECORD_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, mtype TEXT NOT NULL, id INTEGER,"
            + " account_id INTEGER, role_id INTEGER, measure_time TEXT, item TEXT NOT NULL DEFAULT '',"
            + " is_delete INTEGER NOT NULL DEFAULT 0, data TEXT, UNIQUE(mtype, role_id, measure_time, item) ON CONFLICT REPLACE)";
    /**
     * Shared by all stores so that written and read JSON use the same settings. Unknown properties
     * are ignored on reading, and beans without properties serialise as {} instead of failing.
     */
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    private static AppDatabase instance;
    /**
     * The application context, kept so getInstance can tell whether the cached helper belongs to
     * the caller's application.
     */
    private final Context context;

    private AppDatabase(Context context) {
        super(context, "solbevio_data.db", null, 1);
        this.context = context;
    }

    /** One helper per application (a new application, as in a new process, gets a new one). */
    public static synchronized AppDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppDatabase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records " + RECORD_COLUMNS);
        db.execSQL("CREATE INDEX records_role_time ON records(role_id, measure_time)");
        db.execSQL("CREATE TABLE roles (account_id INTEGER, id INTEGER, data TEXT, PRIMARY KEY(account_id, id))");
        db.execSQL("CREATE TABLE reminds (id INTEGER PRIMARY KEY, account_id INTEGER, data TEXT)");
        db.execSQL("CREATE TABLE feedbacks (id INTEGER PRIMARY KEY, account_id INTEGER, ts INTEGER, data TEXT)");
        db.execSQL("CREATE TABLE feedback_replies (id INTEGER PRIMARY KEY, feedback_id INTEGER, account_id INTEGER, ts INTEGER, data TEXT)");
        db.execSQL("CREATE TABLE push_infos (id INTEGER PRIMARY KEY, ts INTEGER, categories TEXT, company_id INTEGER, sex TEXT, data TEXT)");
        db.execSQL("CREATE TABLE sync_infos (account_id INTEGER, role_id INTEGER, mtype TEXT, data TEXT, PRIMARY KEY(account_id, role_id, mtype))");
        db.execSQL("CREATE TABLE weight_tips (role_id INTEGER, weight_time TEXT, data TEXT, PRIMARY KEY(role_id, weight_time))");
        db.execSQL("CREATE TABLE food_microelements (food_id INTEGER PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The entity's JSON properties (its getters' names, as the server uses them). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> fields(Object entity) {
        // Uses the same mapper as toJson, so map keys match the stored JSON names. Numbers arrive
        // as Integer, Long or Double depending on size and form, which is why callers read them
        // through asLong.
        return MAPPER.convertValue(entity, Map.class);
    }

    static String toJson(Object entity) {
        try {
            return MAPPER.writeValueAsString(entity);
        } catch (IOException e) {
            // Jackson's write exception is checked; it is rethrown unchecked so store methods need
            // no throws clause.
            throw new IllegalArgumentException(e);
        }
    }

    static <T> T fromJson(String json, Class<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (IOException e) {
            // Malformed JSON in a row aborts the whole list call with this exception.
            throw new IllegalStateException(e);
        }
    }

    static long asLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // Numbers are truncated, so 3.9 gives 3. Null or "" gives 0, "42" gives 42, and other text
        // throws NumberFormatException.
        return value == null || value.toString().isEmpty() ? 0 : Long.parseLong(value.toString());
    }

    static String asText(Object value) {
        return value == null ? null : value.toString();
    }

    /** Insert, or replace the row with the same key. */
    void replace(String table, ContentValues values) {
        // CONFLICT_REPLACE deletes the conflicting row and inserts a new one, so columns missing
        // from values take their defaults or NULL rather than keeping old contents.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Rebuilds the JSON column ("data") of each row of a query as type. */
    <T> ArrayList<T> list(Class<T> type, String sql, Object... args) {
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Every argument is bound as text; a null argument becomes the string "null".
            params[i] = String.valueOf(args[i]);
        }
        ArrayList<T> result = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, params)) {
            // The query must select a column named data, or getColumnIndexOrThrow throws
            // IllegalArgumentException. The try block closes the cursor even when parsing fails.
            int col = c.getColumnIndexOrThrow("data");
            while (c.moveToNext()) {
                result.add(fromJson(c.getString(col), type));
            }
        }
        return result;
    }

    <T> T first(Class<T> type, String sql, Object... args) {
        List<T> rows = list(type, sql, args);
        // Parses every matching row before taking the first, so queries should limit themselves
        // when many rows could match.
        return rows.isEmpty() ? null : rows.get(0);
    }

    long count(String sql, Object... args) {
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = String.valueOf(args[i]);
        }
        try (Cursor c = getReadableDatabase().rawQuery(sql, params)) {
            // Reads the first column of the first row; a query with no rows gives 0.
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
