/*
 * Opens a link in whatever app handles ACTION_VIEW for it, and logs when none does.
 */
package com.solbevio.code.code.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LinkUtil {
    /** Opens a web link in the browser. */
    public static void open(Context context, String url) {
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.log("LinkUtil", "no browser for " + url);
        }
    }
}
