package com.calnetia.trakingonservice.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.calnetia.trakingonservice.util.DBHelper;

/**
 * Shares the one tracking row (activation state, last position, company URLs) with the company's
 * other apps through content://com.calnetia.trackingprovider/tracks.
 */
public class TrackingProvider extends ContentProvider {

    public static final String AUTHORITY = "com.calnetia.trackingprovider";
    public static final String TABLE_TRACKS = "tracks";
    public static final Uri TRACKING_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_TRACKS);

    public static final String TABLE_CREATE = "create table " + TABLE_TRACKS
            + " (_id integer primary key autoincrement, U_lat text, U_lng text, U_success text,"
            + " U_message text, U_HHID text, U_compID text, U_PodExit text, U_NaviIsOpen text,"
            + " KEY_BASE_SOAP text, KEY_BASE_SKYFROG text, KEY_BASE_SKYFROG_MOBILE text,"
            + " KEY_BASE_INTERFACE text, KEY_BASE_NODE_API text, KEY_BASE_NODE text,"
            + " KEY_BASE_SOCKET text, KEY_BASE_SOCKET_POST text, KEY_CHECK_EDIT_URL text);";

    private DBHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new DBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query(TABLE_TRACKS, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(TABLE_TRACKS, null, values);
        return ContentUris.withAppendedId(TRACKING_CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(TABLE_TRACKS, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(TABLE_TRACKS, values, selection, selectionArgs);
    }
}
