/*
 * Food diary store built on RecordStore for FOOD. Its key item joins the food_id and ftype fields,
 * so food 12 with ftype 2 gives "12/2".
 */
package com.solbevio.code.code.database;

import android.content.Context;

import com.solbevio.code.model.DataType;
import com.solbevio.code.model.sport.SubmitFoodEntity;

import java.util.Map;

/** Local food diary records (type FOOD). */
public class FoodEntityDao extends RecordStore<SubmitFoodEntity> {
    private FoodEntityDao(Context context) {
        super(context, DataType.FOOD.getType(), SubmitFoodEntity.class);
    }

    public static FoodEntityDao getInstance(Context context) {
        return new FoodEntityDao(context);
    }

    @Override
    protected String item(Map<String, Object> fields) {
        // Entries of the same food at the same time with different ftype get different items, so
        // save and deleteAll keep them apart.
        return fields.get("food_id") + "/" + fields.get("ftype");
    }
}
