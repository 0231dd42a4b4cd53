/*
 * Wraps LocalBroadcastManager so callers post either a ready Intent or a bare action string
 * without fetching the manager themselves. The named helpers fix which action each event uses.
 */
package com.solbevio.btcontrol.homePage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends the app's in-process broadcasts (plain "ACTION_..." action strings) that the home, trend
 * and food pages listen to through LocalBroadcastManager.
 */
public class BroadcastSender {

    /**
     * Delivery stays within this process, so receivers only get these if they registered through
     * LocalBroadcastManager as well.
     */
    public static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void send(Context context, String action) {
        send(context, new Intent(action));
    }

    /** A weight was saved for a role: the weight list and the trend reload their newest data. */
    public static void sendDataChanged(Context context) {
        send(context, "ACTION_HAND_ADD_WEIGHT");
    }

    /**
     * Posts the same action as sendDataChanged, so receivers cannot tell the two calls apart.
     */
    public static void sendWeightAdded(Context context) {
        sendDataChanged(context);
    }

    /** The first download of the account's data finished. */
    public static void notifyDataInitialized(Context context) {
        send(context, "ACTION_LOAD_ACCOUNT_DATA_FINISH");
    }
}
