/*
 * Receives the reminder notification's intents and ignores any whose type extra is not 1001;
 * otherwise it stops MusicService and, on the clicked action, opens the app's launch activity.
 */
package com.solbevio.btcontrol.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbevio.code.code.service.MusicService;

/**
 * Taps and dismissals of the weigh-in reminder notification (type 1001): both stop the reminder
 * sound; a tap also opens the app at its launcher.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("type", -1) != 1001) return;
        context.stopService(new Intent(context, MusicService.class));
        if ("notification_clicked".equals(intent.getAction())) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // A receiver's context is not an activity, so starting one needs
            // FLAG_ACTIVITY_NEW_TASK; with no launch intent nothing opens.
            if (launch != null) context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
