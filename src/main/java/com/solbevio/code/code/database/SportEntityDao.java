/*
 * Exercise diary store built on RecordStore for EXERCISE; its key item is the entry's name field.
 */
package com.solbevio.code.code.database;

import android.content.Context;

import com.solbevio.code.model.DataType;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.Map;

/** Local exercise diary records (type EXERCISE). */
public class SportEntityDao extends RecordStore<SubmitSportEntity> {
    private SportEntityDao(Context context) {
        super(context, DataType.EXERCISE.getType(), SubmitSportEntity.class);
    }

    public static SportEntityDao getInstance(Context context) {
        return new SportEntityDao(context);
    }

    @Override
    protected String item(Map<String, Object> fields) {
        // String.valueOf turns a missing name into the text "null", so all such entries share one
        // item.
        return String.valueOf(fields.get("name"));
    }
}
