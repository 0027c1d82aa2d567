/*
 * Keeps one lazily created helper for mj1Data2.db, the same file that DBOpenHelper's second
 * instance uses, and opens it writable in the constructor. Its onCreate makes no tables, so a new
 * file gets no schema from this class.
 */
package com.ixderex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OpenSQLHelper extends SQLiteOpenHelper {

    private static OpenSQLHelper mInstance;
    private SQLiteDatabase mSQLiteDatabase;



    public OpenSQLHelper(Context context, String dbPath, int version) {
        super(context, dbPath, null, version);
        // Opening here creates the file if it is missing, before any caller asks for the database.
        mSQLiteDatabase = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    public static synchronized OpenSQLHelper getInstance(Context context) {
        if (mInstance == null) {
            String dbPath = context.getDatabasePath("mj1Data2.db").getPath();
            mInstance = new OpenSQLHelper(context, dbPath,1);
        }
        return mInstance;
    }
}
