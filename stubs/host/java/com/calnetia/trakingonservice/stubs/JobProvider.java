// Stand-in for the delivery app's job content provider: an in-memory JOBH table served at
// content://com.calnetia.skyfrogprovider/jobh (tests register it with Robolectric.setupContentProvider).
package com.calnetia.trakingonservice.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves one jobh table from an in-memory SQLite database made in onCreate, which must run first;
 * every call ignores the uri, and insert appends the new row id to it.
 */
public class JobProvider extends ContentProvider {

    public static final String AUTHORITY = "com.calnetia.skyfrogprovider";
    public static final Uri JOBH = Uri.parse("content://" + AUTHORITY + "/jobh");
    private static final String TABLE = "jobh";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE jobh (_id INTEGER PRIMARY KEY AUTOINCREMENT, U_JobID TEXT, U_ACK TEXT,"
                + " U_Status TEXT, U_LatSource TEXT, U_LngSource TEXT, U_LatDesctination TEXT, U_LngDesctination TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
