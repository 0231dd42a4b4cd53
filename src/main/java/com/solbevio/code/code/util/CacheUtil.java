/*
 * Measures and empties the app's internal and external cache directories, recursing through
 * subdirectories; a null directory, as getExternalCacheDir gives without external storage, counts
 * as empty.
 */
package com.solbevio.code.code.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/** Size and clearing of the app's cache directories (shown and done in Settings). */
public class CacheUtil {
    public static String getTotalCacheSize(Context context) {
        return Formatter.formatFileSize(context, size(context.getCacheDir()) + size(context.getExternalCacheDir()));
    }

    public static void clear(Context context) {
        // Only the directories' contents are deleted; the cache directories themselves remain.
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, which ends the recursion with that file's own
        // length.
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    private static void clearDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtil.deleteFile(child);
            }
        }
    }
}
