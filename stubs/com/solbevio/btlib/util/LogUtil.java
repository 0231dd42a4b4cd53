package com.solbevio.btlib.util;

import android.util.Log;

/** Replacement for the scale maker's btlib LogUtil (not served): writes the app's log lines to logcat. */
public class LogUtil {
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
