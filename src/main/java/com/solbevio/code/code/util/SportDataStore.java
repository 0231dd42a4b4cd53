/*
 * Reads exercise types and exercises from the bundled food and exercise database, and adds
 * exercises to it. As in BiteDataHelper, the constructor copies the asset database before opening
 * the single connection that all queries share. query maps each row to a SportEntity.
 */
package com.solbevio.code.code.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.code.database.FoodAndSportsDatabase;
import com.solbevio.code.model.sport.SportEntity;

import java.util.ArrayList;
import java.util.List;

/** Exercises and their MET from the bundled food and exercise database, by type. */
public class SportDataStore {
    private final SQLiteDatabase db;

    public SportDataStore(Context context) {
        FoodAndSportsDatabase.copyAssetDatabase(context);
        db = new FoodAndSportsDatabase().openDatabase();
    }

    public List<String> getSportTypes() {
        List<String> types = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT name FROM sport_type ORDER BY rowid", null);
        while (c.moveToNext()) types.add(c.getString(0));
        c.close();
        return types;
    }

    public List<SportEntity> getSportsByType(String type) {
        return query("SELECT id, name, type, met FROM sport WHERE type = ? ORDER BY rowid", type);
    }

    /** Every exercise once. */
    public List<SportEntity> getAllSports() {
        // An exercise listed under several types has one row per type; grouping by id keeps one,
        // placed where it first appears. The MIN(rowid) column is not read.
        return query("SELECT id, name, type, met, MIN(rowid) FROM sport GROUP BY id ORDER BY MIN(rowid)");
    }

    /** Files the exercise under its type (again, if it is there already). */
    public void addSport(SportEntity sport) {
        ContentValues v = new ContentValues();
        v.put("id", sport.getId());
        v.put("name", sport.getName());
        v.put("type", sport.getType());
        v.put("met", sport.getMet());
        // A row clashing on a unique or primary key is deleted and the new one inserted.
        db.insertWithOnConflict("sport", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private List<SportEntity> query(String sql, String... args) {
        List<SportEntity> list = new ArrayList<>();
        // With no args the varargs array is empty, which matches SQL with no placeholders.
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            SportEntity s = new SportEntity();
            s.setId(c.getInt(0));
            s.setName(c.getString(1));
            s.setType(c.getString(2));
            s.setMet(c.getFloat(3));
            list.add(s);
        }
        c.close();
        return list;
    }
}
