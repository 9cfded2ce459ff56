/*
 * Opens the app's SQLite database. On first creation it runs the two table-creation statements
 * that MTransTable and TrackingProvider supply.
 */
package com.calnetia.trakingonservice.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnetia.trakingonservice.database.MTransTable;
import com.calnetia.trakingonservice.database.TrackingProvider;

/**
 * The app's database: the transaction table and the tracking row that TrackingProvider shares.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tracking.db";
    /**
     * onUpgrade runs when this number rises above the stored one, and its body is empty, so
     * raising the number alone changes no table.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MTransTable.DATABASE_CREATE);
        db.execSQL(TrackingProvider.TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
