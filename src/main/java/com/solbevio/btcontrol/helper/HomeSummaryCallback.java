package com.solbevio.btcontrol.helper;

import com.solbevio.code.model.PutBase;

import java.util.List;

/** Registered by the home page to follow the summary records that HomeSummaryHelper holds. */
public interface HomeSummaryCallback {
    /** The records shown, newest first, after they were replaced or a page was added. */
    void onRecordsChanged(List<PutBase> records);
}
