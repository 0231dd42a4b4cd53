/*
 * Subclasses call pickPhoto, and the chosen source runs through startActivityForResult; the camera
 * first passes a runtime permission check. onActivityResult turns either result into a new JPEG
 * file in the cache directory, then hands its path on. Nothing reaches onPhotoChosen when the user
 * cancels, denies the camera or the copy fails.
 */
package com.solbevio.btcontrol;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;

import com.solbevio.code.view.activity.CommonActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Screen that can take a photo with the camera or pick one from the gallery: the photo is written
 * to a file in the cache and its path handed to onPhotoChosen.
 */
public abstract class PhotographActivity extends CommonActivity {
    /**
     * The camera code serves both as the activity request code and as the permission request code.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_GALLERY = 102;

    /** Lets the user choose camera or gallery, then opens it. */
    public void pickPhoto() {
        CharSequence[] sources = {getString(R.string.photo_from_camera), getString(R.string.photo_from_gallery)};
        new AlertDialog.Builder(this).setItems(sources, (dialog, which) -> {
            if (which == 0) {
                openCamera();
            } else {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
            }
        }).show();
    }

    private void openCamera() {
        if (PermissionHelper.checkPermissions(this, Manifest.permission.CAMERA)) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else {
            // The grant comes back in onRequestPermissionsResult, which calls openCamera again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or an empty result (an interrupted request) leaves things as they are, and no
        // message is shown.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && PermissionHelper.allGranted(grantResults)) {
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        // The current time in milliseconds keeps each photo's name distinct, so an earlier file is
        // not overwritten.
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (requestCode == REQUEST_CAMERA) {
                // Without an output file the camera returns its picture in the "data" extra.
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    // Copies the picked content in 8 KB blocks until read returns no more bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing extra or an unreadable stream, removes the partial
            // file and skips onPhotoChosen.
            e.printStackTrace();
            file.delete();
            return;
        }
        onPhotoChosen(file.getAbsolutePath());
    }

    /** Path of the photo the user took or picked. */
    protected abstract void onPhotoChosen(String path);
}
