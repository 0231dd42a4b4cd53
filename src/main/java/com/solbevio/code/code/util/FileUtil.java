/*
 * Manages the app's files: an HTTP log in a solbevio folder at the root of external storage, named
 * directories under the app's files, JPEG snapshots of views, and recursive deletion. write
 * appends and creates the log's folder on demand, and rotate restarts the log with a header line
 * through write.
 */
package com.solbevio.code.code.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/** App files on external storage: screenshots, share pictures and the HTTP log. */
public class FileUtil {
    /**
     * Computed once when the class loads; it ends with a separator, so names are appended
     * directly.
     */
    public static String rootDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "solbevio" + File.separator;

    public static File getLogFile() {
        return new File(rootDir + "log" + File.separator + "http.log");
    }

    /** Starts a new log file that holds only the header line. */
    public static void rotate(String header) {
        File file = getLogFile();
        file.delete();
        write(header + "\n");
    }

    public static void write(String text) {
        File file = getLogFile();
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
        } catch (IOException e) {
            // Logger.log writes only to Logcat, so a failed write cannot recurse into this file.
            Logger.log("FileUtil", "write failed: " + e.getMessage());
        }
    }

    /** A directory of that name in the app's external files (internal files when none), created if absent. */
    public static File getDirectory(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    /** Draws the view into a JPEG named by the time in dir; returns its path, or null on failure. */
    public static String saveViewToFile(View view, File dir, int quality) {
        // A view not yet laid out has size 0, and Bitmap.createBitmap rejects zero sizes.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        dir.mkdirs();
        // Named by the current time down to the millisecond.
        File file = new File(dir, DateUtil.formatNow("yyyyMMddHHmmssSSS") + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            // Runs after compress has finished or failed, so the bitmap's pixels are freed on
            // every path.
            bitmap.recycle();
        }
    }

    /** Deletes a file, or a directory with its content. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        // A plain file lists as null; a directory's children are deleted first because File.delete
        // fails on a non-empty directory.
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
