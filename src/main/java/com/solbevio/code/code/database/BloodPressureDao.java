/*
 * Binds the shared RecordStore to the BP type and the BPressEntity class, so all blood pressure
 * storage and queries come from RecordStore unchanged.
 */
package com.solbevio.code.code.database;

import android.content.Context;

import com.solbevio.code.model.DataType;
import com.solbevio.code.model.BPressEntity;


/** Local blood pressure records (type BP). */
public class BloodPressureDao extends RecordStore<BPressEntity> {
    private BloodPressureDao(Context context) {
        super(context, DataType.BP.getType(), BPressEntity.class);
    }

    public static BloodPressureDao getInstance(Context context) {
        return new BloodPressureDao(context);
    }

}
