/*
 * Appends log records to a local file as semicolon-separated lines, and uploads and rotates that
 * file once it grows large or old. upload queues one task on a single background thread that first
 * checks rotation and then writes the given records. Each record becomes one line with its fields
 * in LogBuilder.KEYS order, and HEADER is the matching column line handed to FileUtil.rotate.
 */
package com.solbevio.code.code.util;

import android.util.Log;

import com.solbevio.code.code.api.ApiHttpClient;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUploader {
    public static final String HEADER;

    static {
        // Yields "method;uri;start;time;msg\n" by dropping the trailing separator and adding a
        // newline.
        StringBuilder sb = new StringBuilder();
        for (String field : LogBuilder.KEYS) {
            sb.append(field);
            sb.append(";");
        }
        HEADER = sb.substring(0, sb.length() - 1) + "\n";
    }

    /**
     * A single thread runs the rotation check and the write of each batch in order, so batches
     * never interleave.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();


    /**
     * Replaces the separators so a value cannot add columns or rows; a null value becomes an empty
     * field.
     */
    private static String escapeField(String field) {
        if (field == null) {
            return "";
        }
        return field.replaceAll(";", ".").replaceAll("\n", " ");
    }

    private static String formatRecord(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (String field : LogBuilder.KEYS) {
            // A missing key becomes an empty field, so every line has one column per key.
            sb.append(escapeField(map.get(field)));
            sb.append(";");
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Each map passed in becomes one line, and all of them are written by the same queued task.
     */
    public static void upload(final Map<String, String>... maps) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                rotateLogFileIfNeeded();
                writeRecords(Arrays.asList(maps));
            }
        });
    }

    private static String formatRecords(List<Map<String, String>> maps) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> record : maps) {
            sb.append(formatRecord(record));
            sb.append("\n");
        }
        return sb.toString();
    }

    private static void rotateLogFileIfNeeded() {
        File logFile = FileUtil.getLogFile();

        if (logFile.exists()) {
            // Rotation is considered when the file exceeds 1 MiB or was last modified more than 10
            // days ago (864,000,000 ms).
            if (logFile.length() > 1024 * 1024
                    || System.currentTimeMillis() - logFile.lastModified() > 1000 * 60 * 60 * 24 * 10) {
                // Rotation happens after a successful upload, or without one once the file passes
                // 50 MiB; otherwise the file keeps growing until a later upload succeeds.
                if (uploadLogFile() || logFile.length() > 50 * 1024 * 1024) {
                    FileUtil.rotate(HEADER);
                }
            }
        }
    }

    private static void writeRecords(List<Map<String, String>> maps) {
        // Below level 10 nothing is written; from 10 to 19, FileUtil.rotate(HEADER) runs before
        // each write; from 20 upward, records are written directly.
        int level = Logger.getLevel();
        if (level < 10) {
            return;
        }

        if (level < 20) {
            FileUtil.rotate(HEADER);
        }

        String record = formatRecords(maps);
        FileUtil.write(record);
    }

    /**
     * Returns true only when uploadLog returns without throwing; a failure is logged and gives
     * false.
     */
    private static boolean uploadLogFile() {
        boolean result = false;
        try {
            ApiHttpClient.getInstance().uploadLog(FileUtil.getLogFile());
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("AppLog", "Upload log failed: " + ex.getMessage());
        }
        return result;
    }
}
