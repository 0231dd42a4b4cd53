/*
 * Keeps the home summary records in static, process-wide state; the record methods hold the class
 * lock. Every change goes out as a copy to the single registered callback.
 */
package com.solbevio.btcontrol.helper;

import com.solbevio.code.code.util.DateUtil;
import com.solbevio.code.model.PutBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the records the home summary list shows for the current role, newest first, and the
 * paging cursor (the time of the oldest shown record) the next server page starts from. The
 * registered callback hears each change (on the caller's thread, the main one).
 */
public class HomeSummaryHelper {
    private static final List<PutBase> records = new ArrayList<>();
    private static HomeSummaryCallback callback;

    public static synchronized void setRecords(List<PutBase> list) {
        records.clear();
        // Replacing goes through addRecords, so the callback hears the change only once; a null
        // list simply empties the records.
        addRecords(list);
    }

    public static synchronized void addRecords(List<PutBase> list) {
        if (list != null) records.addAll(list);
        // The callback gets a copy, so keeping or changing it never touches the held list.
        if (callback != null) callback.onRecordsChanged(new ArrayList<>(records));
    }

    /** Time in ms of the oldest record shown, or 0 when nothing is shown. */
    public static synchronized long getSyncTime() {
        if (records.isEmpty()) return 0;
        return DateUtil.parseTime(records.get(records.size() - 1).getMeasure_time());
    }

    public static void setCallback(HomeSummaryCallback summaryCallback) {
        callback = summaryCallback;
    }
}
