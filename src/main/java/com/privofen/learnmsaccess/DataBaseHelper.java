/*
 * Opens a prebuilt lesson database through SQLiteOpenHelper. createDataBase copies the file from
 * assets byte for byte to the path SQLiteOpenHelper opens. onCreate and onUpgrade add no tables,
 * so the copy must happen before the first getReadableDatabase or getWritableDatabase. Otherwise
 * SQLite creates an empty file at that path, and createDataBase then finds it there and skips the
 * copy.
 */
package com.privofen.learnmsaccess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the lesson database, which ships in assets and is copied to the app's database folder
 * on the first run.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "learnmsaccess.db";
    private final Context mContext;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    // Copies assets/learnmsaccess.db unless an earlier run already did
    public void createDataBase() throws IOException {
        File dbFile = mContext.getDatabasePath(DB_NAME);
        // Only existence is checked, so any file already at the path, whatever its size, stops the
        // copy.
        if (dbFile.exists()) {
            return;
        }
        // The databases folder may not exist yet on a fresh install; mkdirs does nothing when it
        // already does.
        dbFile.getParentFile().mkdirs();
        InputStream in = mContext.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(dbFile);
        try {
            byte[] buffer = new byte[4096];
            int length;
            // The loop copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
