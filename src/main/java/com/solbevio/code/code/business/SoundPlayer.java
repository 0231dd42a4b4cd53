/*
 * Plays one sound file from the app's assets through a MediaPlayer that the constructor prepares
 * synchronously. play starts the sound unless it is already playing. stop releases the player and
 * sets it to null, so the instance cannot play again afterwards.
 */
package com.solbevio.code.code.business;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundPlayer {

    private  MediaPlayer player;
    private AudioManager audioManager;


    public SoundPlayer(Context context,String source) {
        try {
            player = new MediaPlayer();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            AssetFileDescriptor afd = context.getAssets().openFd(source);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare() blocks until the data source is ready; an IOException here is only
            // printed.
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void play(){
        if(!player.isPlaying()) {
            player.start();
        }
    }

    public void stop(){
        if(player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }




}
