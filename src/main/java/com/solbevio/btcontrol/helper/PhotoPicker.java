/*
 * Builder for the gallery pick: set how many photos may be picked, then start it from an activity.
 */
package com.solbevio.btcontrol.helper;

import android.app.Activity;
import android.content.Intent;

import com.xiaopo.flying.poiphoto.ui.PickActivity;

/**
 * Opens the gallery picker; the chosen paths come back to onActivityResult with request code 94
 * and the string list extra "paths".
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 94;
    /**
     * Passed to the picker as its maximum count; 1 unless changed.
     */
    private int photoCount = 1;

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    /**
     * Returns this, so calls can chain from builder().
     */
    public PhotoPicker setPhotoCount(int count) {
        this.photoCount = count;
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PickActivity.class).putExtra(PickActivity.MAX_COUNT, photoCount), REQUEST_CODE);
    }
}
