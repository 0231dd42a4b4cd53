/*
 * Reads the shared records table across measurement types and turns each row's JSON back into the
 * entity class that typeOf picks for its mtype, so one list can mix weights, pressure, glucose,
 * sport and food. It has no write methods; the rows are written by RecordStore.
 */
package com.solbevio.code.code.database;

import android.content.Context;

import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** Records of any type, each rebuilt as the entity class of its mtype. */
public class PutBaseDao {
    private final AppDatabase db;

    private PutBaseDao(Context context) {
        db = AppDatabase.getInstance(context);
    }

    public static PutBaseDao getInstance(Context context) {
        return new PutBaseDao(context);
    }

    private static Class<? extends PutBase> typeOf(String mtype) {
        if (DataType.WEIGHT.getType().equals(mtype)) return WeightEntity.class;
        if (DataType.BP.getType().equals(mtype)) return BPressEntity.class;
        if (DataType.BSL.getType().equals(mtype)) return BGlucoseEntity.class;
        if (DataType.EXERCISE.getType().equals(mtype)) return SubmitSportEntity.class;
        if (DataType.FOOD.getType().equals(mtype)) return SubmitFoodEntity.class;
        // An unknown mtype still parses, but only as a plain PutBase with no type-specific fields.
        return PutBase.class;
    }

    /** The role's newest record of type mtype at or before time, or null. */
    public PutBase query(String mtype, long accountId, long roleId, String time) {
        return db.first(typeOf(mtype), "SELECT data FROM records WHERE mtype = ? AND account_id = ? AND role_id = ?"
                + " AND measure_time <= ? AND is_delete = 0 ORDER BY measure_time DESC LIMIT 1", mtype, accountId, roleId, time);
    }

    /** Up to limit records of the given types older than time, newest first. */
    public ArrayList<PutBase> queryRecords(String[] mtypes, long accountId, long roleId, int limit, String time) {
        ArrayList<PutBase> result = new ArrayList<>();
        // Each type is queried with the full limit, because any single type may fill the page
        // alone. With 3 types and a limit of 20, up to 60 rows come back before the cut below.
        for (String mtype : mtypes) {
            result.addAll(db.list(typeOf(mtype), "SELECT data FROM records WHERE mtype = ? AND account_id = ? AND role_id = ?"
                    + " AND measure_time < ? AND is_delete = 0 ORDER BY measure_time DESC LIMIT ?", mtype, accountId, roleId, time, limit));
        }
        Collections.sort(result, new Comparator<PutBase>() {
            @Override
            public int compare(PutBase a, PutBase b) {
                // Sorts on the same time text that RecordStore.time stores (measure_time, else
                // weight_time), comparing b to a for newest first, compared as text like the SQL
                // ORDER BY.
                return RecordStore.time(AppDatabase.fields(b)).compareTo(RecordStore.time(AppDatabase.fields(a)));
            }
        });
        // Keeps only the newest limit records across all types. The subList is copied into a new
        // list so the result is not a view of the larger list.
        return result.size() > limit ? new ArrayList<>(result.subList(0, limit)) : result;
    }
}
