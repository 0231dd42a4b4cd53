/*
 * Ties the JPush service to the signed-in account and records, in the private "push" preferences,
 * which account may receive pushes. register saves the account id and clears stopped before
 * JPushInterface.init. stopPush only sets stopped, while unregister also forgets the account.
 * getPushAccount reads those two keys, so it returns 0 until register has run.
 */
package com.solbevio.code.code.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbevio.code.code.business.AccountManager;

import cn.jpush.android.api.JPushInterface;

/**
 * Push registration. The push service is started for a signed-in account, and the account it
 * serves is kept ("push" preferences) so pushes are dropped after sign-out or stopPush.
 */
public class JpushHelper {
    private static JpushHelper instance;
    private final Context context;
    private final SharedPreferences prefs;

    private JpushHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    /** One per application, like AccountManager (a new application, as in a new process, gets a new one). */
    public static synchronized JpushHelper getInstance(Context context) {
        // A new instance is made whenever the application context differs from the one held, so
        // the cached context always belongs to the current application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new JpushHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** Starts the push service and (re)registers the signed-in account. */
    public void init() {
        register();
    }

    public void register() {
        AccountManager accounts = AccountManager.getInstance(context);
        // With no signed-in account, nothing is saved and the service is not started.
        if (!accounts.isLoggedIn()) {
            return;
        }
        // The preferences are written before the service starts, and apply saves them in the
        // background.
        prefs.edit().putLong("account_id", accounts.getAccount().getId()).putBoolean("stopped", false).apply();
        JPushInterface.init(context);
    }

    /** On sign-out: no more pushes for this account. */
    public void unregister() {
        prefs.edit().remove("account_id").apply();
        stopPush();
    }

    public void stopPush() {
        prefs.edit().putBoolean("stopped", true).apply();
    }

    /** The account pushes are for, or 0 when pushes are off. */
    public long getPushAccount() {
        return prefs.getBoolean("stopped", true) ? 0 : prefs.getLong("account_id", 0);
    }
}
