/*
 * Keeps one nutrient entity per food in food_microelements, keyed by a food_id taken from the
 * entity's id field, with the rest held as JSON. findBySubmitFood links a diary entry to its
 * nutrients through the entry's food_id field, so both sides must carry the same food id.
 */
package com.solbevio.code.code.database;

import android.content.ContentValues;
import android.content.Context;

import com.solbevio.code.model.sport.FoodMicroelementEntity;
import com.solbevio.code.model.sport.SubmitFoodEntity;

/** Nutrients per food (as fetched from /food?id=), by food id. */
public class FoodMicroelementDao {
    private final AppDatabase db;

    private FoodMicroelementDao(Context context) {
        db = AppDatabase.getInstance(context);
    }

    public static FoodMicroelementDao getInstance(Context context) {
        return new FoodMicroelementDao(context);
    }

    public void insert(FoodMicroelementEntity entity) {
        ContentValues v = new ContentValues();
        v.put("food_id", AppDatabase.asLong(AppDatabase.fields(entity).get("id")));
        v.put("data", AppDatabase.toJson(entity));
        db.replace("food_microelements", v);
    }

    /**
     * Same as insert: a second write for a food id goes through db.replace again.
     */
    public void update(FoodMicroelementEntity entity) {
        insert(entity);
    }

    public FoodMicroelementEntity findBySubmitFood(SubmitFoodEntity food) {
        return db.first(FoodMicroelementEntity.class, "SELECT data FROM food_microelements WHERE food_id = ?",
                AppDatabase.asLong(AppDatabase.fields(food).get("food_id")));
    }
}
