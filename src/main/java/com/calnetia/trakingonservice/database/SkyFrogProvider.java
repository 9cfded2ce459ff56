package com.calnetia.trakingonservice.database;

import android.net.Uri;

/**
 * The job table (JOBH) that the company's delivery app shares; this app only reads it.
 */
public class SkyFrogProvider {

    public static final String AUTHORITY = "com.calnetia.skyfrogprovider";
    public static final Uri JOBH_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/jobh");
}
