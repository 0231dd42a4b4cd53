package com.mob;

import android.content.Context;

/** Stand-in for MobSDK (not served): init keeps the application context for the ShareSDK stand-in. */
public class MobSDK {
    private static Context context;

    public static void init(Context ctx) { context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx; }

    public static Context getContext() { return context; }
}
