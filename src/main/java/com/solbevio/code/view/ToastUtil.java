/*
 * Static helper that keeps the last Toast in one shared field; both show methods end in the String
 * version.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.widget.Toast;

/** Shows a toast; a new message replaces the one still on screen. */
public class ToastUtil {
    private static Toast toast;

    public static void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    public static void show(Context context, String text, int duration) {
        if (toast != null) toast.cancel();
        // The application context is used so the static field never holds the caller's activity.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
