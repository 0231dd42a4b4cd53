/*
 * Plays the default alarm sound once on the alarm stream, falling back to the notification sound
 * when no alarm sound is set, and then stops itself. Both completion and any setup error end in
 * stopSelf, and the MediaPlayer is released only in onDestroy.
 */
package com.solbevio.code.code.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

/** Started by AlarmReceiver when a weighing reminder fires: plays the alarm sound once, then stops. */
public class MusicService extends Service {
    /**
     * Null until the first start command and again after onDestroy; a start command that arrives
     * while it is set plays nothing new.
     */
    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (player == null) {
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            if (sound == null) {
                sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            player = new MediaPlayer();
            try {
                player.setAudioStreamType(AudioManager.STREAM_ALARM);
                player.setDataSource(this, sound);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopSelf();
                    }
                });
                player.prepare();
                player.start();
            } catch (Exception e) {
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
