package com.solbevio.code.code.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FoodAndSportsDatabase {
    private static void deleteDbFile(String path) {
        File file = new File("/data/data/com.solbevio.btcontrol/files/" + path);
        if (file.exists()) {
            file.getAbsoluteFile().delete();
        }
    }


    // Removes the old database file and copies the bundled asset database once, if not yet present.
    public static boolean copyAssetDatabase(Context context) {
        boolean isSuccess = false;
        try {
            deleteDbFile("foodandsports.db");

            // The asset is copied only when foodandsports_1.db is absent, so a file already on
            // disk is kept even if the bundled asset changes.
            if (!(new File("/data/data/com.solbevio.btcontrol/files/foodandsports_1.db")).exists()) {

                InputStream myInput = context.getResources().getAssets().open("foodandsports.db");

                // Mode 0 is MODE_PRIVATE, which overwrites any existing file. The path matches
                // openDatabase because openFileOutput writes under the app's files directory.
                FileOutputStream myOutput = context.openFileOutput("foodandsports_1.db", 0);
                byte[] buffer = new byte[1024 * 1024];

                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.close();
                myInput.close();

            }
            // This becomes true when the copy is skipped as well as when it completes.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * openOrCreateDatabase creates an empty database when the copy never ran.
     */
    public SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openOrCreateDatabase("/data/data/com.solbevio.btcontrol/files/foodandsports_1.db", null);
    }


}
