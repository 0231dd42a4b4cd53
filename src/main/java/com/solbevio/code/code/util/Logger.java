/*
 * Sends debug messages to Logcat and exposes a fixed level that starts at 20, the all-batches
 * tier.
 */
package com.solbevio.code.code.util;

import android.util.Log;

/** Debug log, plus the level LogUploader reads: below 10 no HTTP log file, 10-19 only the latest batch, 20+ all. */
public class Logger {
    private static int level = 20;

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static int getLevel() {
        return level;
    }
}
