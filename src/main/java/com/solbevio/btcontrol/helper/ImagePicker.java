/*
 * Starts the camera for an activity. When the activity passes the result back, the returned
 * picture is written to a JPEG file and its path is reported; otherwise a cancel is reported.
 */
package com.solbevio.btcontrol.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.solbevio.code.code.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera for an activity and hands the saved file's path to a listener.
 */
public class ImagePicker {
    /**
     * The request code that onActivityResult checks to tell the camera's result apart from others.
     */
    private static final int REQUEST_CAMERA = 0x6A;

    public interface ImageResultListener {
        void onImageSelected(String path);

        void onImageCancelled();
    }

    private final Activity activity;
    private boolean compress = true;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    /** With compression the photo is saved at lower JPEG quality, without it at full quality. */
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public void takePhoto() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    /** Handles the camera's result; results of other requests are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ImageResultListener listener) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A cancelled shot, or a result without extras or without a bitmap, ends as
        // onImageCancelled.
        Bitmap bitmap = resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (bitmap == null) {
            listener.onImageCancelled();
            return;
        }
        // Without an output file the camera returns its picture in the "data" extra.
        File file = new File(FileUtil.getDirectory(activity, "solbevio"), "photo_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality is 70 with compression and 100 without.
            bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 70 : 100, out);
        } catch (Exception e) {
            listener.onImageCancelled();
            return;
        }
        listener.onImageSelected(file.getPath());
    }
}
