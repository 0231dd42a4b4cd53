package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for Umeng's MobclickAgent (analytics, not served): page and session events go to logcat. */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /**
     * Unlike Umeng's SDK, nothing here is recorded or uploaded.
     */
    public static void onPageStart(String page) { Log.d(TAG, "page start " + page); }

    public static void onPageEnd(String page) { Log.d(TAG, "page end " + page); }

    public static void onResume(Context context) { Log.d(TAG, "resume " + context.getClass().getSimpleName()); }

    public static void onPause(Context context) { Log.d(TAG, "pause " + context.getClass().getSimpleName()); }
}
