/*
 * A process-wide bitmap cache with two independent stores. putBitmap and removeBitmap act only on
 * the in-memory LruCache, and saveBitmap and deleteBitmap act only on PNG files in the images
 * folder. getInstance builds the single instance from the application context and keeps only the
 * folder path.
 */
package com.solbevio.code.code.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Two-level bitmap cache: memory (LRU, 1/8 of the heap) and files under cacheDir/images. */
public class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, Bitmap> memory;
    private final File dir;

    private ImageCache(Context context) {
        // sizeOf returns byte counts, so the limit of an eighth of the maximum heap is in bytes,
        // and least-recently-used bitmaps are evicted beyond it.
        memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        dir = new File(context.getCacheDir(), "images");
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        memory.put(key, bitmap);
    }

    public void saveBitmap(String key, Bitmap bitmap) {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.log("ImageCache", "save failed: " + e.getMessage());
        }
    }

    public void removeBitmap(String key) {
        memory.remove(key);
    }

    public void deleteBitmap(String key) {
        file(key).delete();
    }

    private File file(String key) {
        return new File(dir, SharedPrefs.md5(key));
    }
}
