/*
 * Binds the shared RecordStore to the BSL type and the BGlucoseEntity class, so saving, paging,
 * neighbour lookups and sync queries for glucose all come from RecordStore.
 */
package com.solbevio.code.code.database;

import android.content.Context;

import com.solbevio.code.model.DataType;
import com.solbevio.code.model.BGlucoseEntity;


/** Local blood glucose records (type BSL). */
public class BloodGlucoseDao extends RecordStore<BGlucoseEntity> {
    private BloodGlucoseDao(Context context) {
        super(context, DataType.BSL.getType(), BGlucoseEntity.class);
    }

    public static BloodGlucoseDao getInstance(Context context) {
        return new BloodGlucoseDao(context);
    }

}
