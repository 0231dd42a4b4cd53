/*
 * Reads foods, their categories and brands from the bundled food and exercise database, and writes
 * user foods back to it. The constructor first has FoodAndSportsDatabase copy the asset database,
 * then opens it and keeps that one connection for every query. query turns food rows into BiteEnty
 * objects and attaches each one's serving-unit list from SportUtils.
 */
package com.solbevio.code.code.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.code.database.FoodAndSportsDatabase;
import com.solbevio.code.model.sport.BiteEnty;

import java.util.ArrayList;
import java.util.List;

/**
 * Foods from the bundled food and exercise database, by category or brand, with their serving
 * units. Foods saved here go to the first category.
 */
public class BiteDataHelper {
    private final SQLiteDatabase db;

    public BiteDataHelper(Context context) {
        FoodAndSportsDatabase.copyAssetDatabase(context);
        db = new FoodAndSportsDatabase().openDatabase();
    }

    public List<String> getCategories() {
        return names("SELECT name FROM food_category ORDER BY rowid");
    }

    public List<String> getBrands() {
        return names("SELECT name FROM food_brand ORDER BY rowid");
    }

    public List<BiteEnty> getBitesByCategory(String category) {
        return query("SELECT id, name, brand, calory, is_liquid, units FROM food WHERE category = ? ORDER BY rowid", category);
    }

    public List<BiteEnty> getBitesByBrand(String brand) {
        // A food filed under several categories has one row per category; grouping by id keeps one
        // of them, and ordering by MIN(rowid) lists it where it first appears. The seventh column
        // is never read.
        return query("SELECT id, name, brand, calory, is_liquid, units, MIN(rowid) FROM food WHERE brand = ?"
                + " GROUP BY id ORDER BY MIN(rowid)", brand);
    }

    public void saveBite(BiteEnty bite) {
        ContentValues v = new ContentValues();
        v.put("id", bite.getId());
        v.put("name", bite.getName());
        // Always the first category in rowid order; an empty food_category table makes get(0)
        // throw IndexOutOfBoundsException.
        v.put("category", getCategories().get(0));
        v.put("brand", bite.getBrand());
        v.put("calory", bite.getCalory());
        v.put("is_liquid", bite.is_liquid() ? 1 : 0);
        v.put("units", bite.getUnits());
        // A row clashing on a unique or primary key is deleted and replaced, so saving the same
        // food again overwrites it.
        db.insertWithOnConflict("food", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private List<String> names(String sql) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) names.add(c.getString(0));
        c.close();
        return names;
    }

    private List<BiteEnty> query(String sql, String arg) {
        List<BiteEnty> list = new ArrayList<>();
        Cursor c = db.rawQuery(sql, new String[]{arg});
        while (c.moveToNext()) {
            BiteEnty b = new BiteEnty();
            b.setId(c.getLong(0));
            b.setName(c.getString(1));
            b.setBrand(c.getString(2));
            b.setCalory(c.getFloat(3));
            b.setIs_liquid(c.getInt(4) == 1);
            b.setUnits(c.getString(5));
            // Set last so the bite passed in already carries every field read above.
            b.setUnitList(SportUtils.getBiteUnits(b));
            list.add(b);
        }
        c.close();
        return list;
    }
}
