package com.xiaopo.flying.poiphoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.util.ArrayList;
import java.util.List;

/** Small replacement for PoiPhoto's PhotoManager (obfuscated `b`, not served): lists the device's images from MediaStore. */
public class b {
    private final ContentResolver resolver;

    public b(Context context) { resolver = context.getContentResolver(); }

    /** All images, most recently modified first. */
    public List<Photo> getAllPhoto() {
        List<Photo> photos = new ArrayList<>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) return photos;
        try {
            while (cursor.moveToNext()) {
                photos.add(new Photo(cursor.getString(0), cursor.getLong(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        return photos;
    }
}
