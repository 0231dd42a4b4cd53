/*
 * Adds weighing reads on top of RecordStore: scans of a role's rows ordered by measure_time,
 * paging by offset instead of by time, and a single pass that derives home-screen counts. Every
 * query here skips rows marked is_delete and rebuilds WeightEntity from the data column.
 */
package com.solbevio.code.code.database;

import android.content.Context;

import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.WeightEntity;

import java.util.Collections;
import java.util.List;

/** Local weighings (type WEIGHT); measure_time is the weight_time. */
public class WeightDataStore extends RecordStore<WeightEntity> {
    private WeightDataStore(Context context) {
        super(context, DataType.WEIGHT.getType(), WeightEntity.class);
    }

    public static WeightDataStore getInstance(Context context) {
        return new WeightDataStore(context);
    }

    /** Removes a record that never reached the server. */
    public void removeRecord(PutBase record) {
        // The row is deleted by role, time and item rather than marked is_delete, so queryUnsynced
        // has nothing left to send.
        deleteAll(Collections.singletonList(record));
    }

    /** Basal metabolism of the role's newest weighing that has one, or 0. */
    public float getLatestMetabolism(long roleId) {
        // Loads every weighing of the role, newest first, and returns at the first one whose
        // metabolism is above 0, passing over those without one.
        for (WeightEntity entity : db.list(type, "SELECT data FROM records WHERE mtype = ? AND role_id = ? AND is_delete = 0"
                + " ORDER BY measure_time DESC", mtype, roleId)) {
            if (entity.getMetabolism() > 0) {
                return entity.getMetabolism();
            }
        }
        return 0;
    }

    /** The role's newest count weighings, newest first. */
    public List<WeightEntity> getLatestWeights(long accountId, long roleId, int count) {
        // Uses this store's own mtype with offset 0, which gives the first page.
        return queryWeights(accountId, roleId, mtype, count, 0);
    }

    /** A page of the role's records of type dataType, newest first. */
    public List<WeightEntity> queryWeights(long accountId, long roleId, String dataType, int limit, int offset) {
        // Unlike the other queries, mtype comes from the caller, so rows of any type are read but
        // always rebuilt as WeightEntity.
        return db.list(type, "SELECT data FROM records WHERE mtype = ? AND account_id = ? AND role_id = ? AND is_delete = 0"
                + " ORDER BY measure_time DESC LIMIT ? OFFSET ?", dataType, accountId, roleId, limit, offset);
    }

    /** The role's weighings up to and including time, newest first. */
    public List<WeightEntity> queryWeights(long accountId, long roleId, String time) {
        return db.list(type, "SELECT data FROM records WHERE mtype = ? AND account_id = ? AND role_id = ? AND is_delete = 0"
                + " AND measure_time <= ? ORDER BY measure_time DESC", mtype, accountId, roleId, time);
    }

    /** The role's weighings from from to to (both included), oldest first. */
    public List<WeightEntity> queryWeightsBetween(long accountId, long roleId, String from, String to) {
        return db.list(type, "SELECT data FROM records WHERE mtype = ? AND account_id = ? AND role_id = ? AND is_delete = 0"
                + " AND measure_time BETWEEN ? AND ? ORDER BY measure_time", mtype, accountId, roleId, from, to);
    }

    /**
     * Weighing tips for the home screen: {newest weighings in a row without an impedance reading
     * (no body composition, e.g. weighed in shoes), weighings not uploaded yet}. The counts are
     * the same for every scale model.
     */
    public int[] getTypeCounts(int scaleModel) {
        int[] counts = new int[2];
        // inRow stays true only while every weighing so far, newest first, has r1 of 0 or less.
        // The first r1 above 0 ends the run for good.
        boolean inRow = true;
        for (WeightEntity entity : db.list(type, "SELECT data FROM records WHERE mtype = ? AND is_delete = 0"
                + " ORDER BY measure_time DESC", mtype)) {
            inRow = inRow && entity.getR1() <= 0;
            counts[0] += inRow ? 1 : 0;
            // Counts every stored weighing with id 0, across all accounts and roles. For example,
            // r1 values 0, 0, 5, 0 with ids 0, 7, 0, 9 give {2, 2}.
            counts[1] += entity.getId() == 0 ? 1 : 0;
        }
        return counts;
    }
}
