/*
 * Provides two lazily created SQLiteOpenHelper singletons, each for its own file in the app's
 * database directory and both at schema version 1. Each gets the same brand and model tables on
 * first open. Instance 1 serves mj1Data1.db and instance 2 serves mj1Data2.db. closeDatabase
 * closes and drops instance 2, so the next getInstance2 builds a fresh helper.
 */
package com.ixderex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static volatile DBOpenHelper uniqueInstance1;
    private static volatile DBOpenHelper uniqueInstance2;

    private AtomicInteger mOpenCounter = new AtomicInteger();


    private DBOpenHelper(Context context, String filepath, int version) {
        super(context, filepath, null, version);// factory == null 就是默认(工)厂 version 就是版本，从 1 开始，如果变化就会自动调用update
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE triple lets INSERT OR IGNORE skip repeated brands; cmf_model has no such
        // constraint, so repeated model rows are all stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS cmf_brand(catName TEXT,brandChName TEXT,brandEnName TEXT,UNIQUE(catName,brandChName,brandEnName))");
        db.execSQL("CREATE TABLE IF NOT EXISTS cmf_model(catName TEXT,brandChName TEXT,brandEnName TEXT,modelChName TEXT,modelEnName TEXT,modelTime TEXT,sizeX TEXT,sizeY TEXT,sort TEXT,grade TEXT,actualSize TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static DBOpenHelper getInstance1(Context context) {
        if (uniqueInstance1 == null) {
            // Double-checked locking on the class; the volatile field makes the fully built helper
            // visible to other threads.
            synchronized (DBOpenHelper.class) {
                if (uniqueInstance1 == null) {
                    String filepath = context.getDatabasePath("mj1Data1.db").getPath();
                    uniqueInstance1 = new DBOpenHelper(context,filepath,1);
                }
            }
        }
        return uniqueInstance1;
    }

    public static DBOpenHelper getInstance2(Context context) {
        if (uniqueInstance2 == null) {
            synchronized (DBOpenHelper.class) {
                if (uniqueInstance2 == null) {
                    String filepath = context.getDatabasePath("mj1Data2.db").getPath();
                    uniqueInstance2 = new DBOpenHelper(context,filepath,1);
                }
            }
        }
        return uniqueInstance2;
    }

    // 关闭当前使用的数据库
    public synchronized  void closeDatabase(){
        uniqueInstance2.close();
        uniqueInstance2 = null;
    }
}
