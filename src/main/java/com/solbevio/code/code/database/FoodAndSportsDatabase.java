package com.solbevio.code.code.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FoodAndSportsDatabase {
    // The copy's place, from the app's files directory (where openFileOutput writes).
    private static File dbFile;

    private static void deleteDbFile(Context context, String path) {
        File file = context.getFileStreamPath(path);
        if (file.exists()) {
            file.getAbsoluteFile().delete();
        }
    }


    // Removes the old database file and copies the bundled asset database once, if not yet present.
    public static boolean copyAssetDatabase(Context context) {
        boolean isSuccess = false;
        try {
            deleteDbFile(context, "foodandsports.db");
            dbFile = context.getFileStreamPath("foodandsports_1.db");

            // The asset is copied only when foodandsports_1.db is absent, so a file already on
            // disk is kept even if the bundled asset changes.
            if (!dbFile.exists()) {

                InputStream myInput = context.getResources().getAssets().open("foodandsports.db");

                // Mode 0 is MODE_PRIVATE, which overwrites any existing file; it writes a temporary
                // file that replaces dbFile only once the copy is complete.
                FileOutputStream myOutput = context.openFileOutput("foodandsports_1.db.tmp", 0);
                byte[] buffer = new byte[1024 * 1024];

                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.close();
                myInput.close();
                if (!context.getFileStreamPath("foodandsports_1.db.tmp").renameTo(dbFile)) {
                    throw new IOException("rename failed");
                }

            }
            // This becomes true when the copy is skipped as well as when it completes.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Opens the copy made by copyAssetDatabase (which must run first); openOrCreateDatabase creates
     * an empty database when the copy failed.
     */
    public SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
    }


}
