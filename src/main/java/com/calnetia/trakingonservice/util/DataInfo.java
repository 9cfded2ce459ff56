/*
 * Static string accessors over one private SharedPreferences file, opened through Contextor's
 * context on every call, with get and set as the single path for all keys. Each write uses
 * commit() and is on disk before the setter returns. Unset keys fall back per key: the company id
 * to "-", the version to null and the other getters to an empty string.
 */
package com.calnetia.trakingonservice.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnetia.trakingonservice.manager.Contextor;

/**
 * The activated profile of this handheld, kept in SharedPreferences. "-" is the empty company.
 */
public class DataInfo {

    private static final String PREF_NAME = "DataInfo";

    private static SharedPreferences prefs() {
        return Contextor.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static String get(String key, String def) {
        return prefs().getString(key, def);
    }

    private static void set(String key, String value) {
        // putString with a null value removes the key, so the next read gives that key's default
        // again.
        prefs().edit().putString(key, value).commit();
    }

    public static String getCompanyID() { return get("CompanyID", "-"); }
    public static void setCompanyID(String value) { set("CompanyID", value); }

    public static String getHHID() { return get("HHID", ""); }
    public static void setHHID(String value) { set("HHID", value); }

    public static String getShortName() { return get("ShortName", ""); }
    public static void setShortName(String value) { set("ShortName", value); }

    public static String getVersion() { return get("Version", null); }
    public static void setVersion(String value) { set("Version", value); }

    public static String getUUID() { return get("UUID", ""); }
    public static void setUUID(String value) { set("UUID", value); }

    public static String getCompanyName() { return get("CompanyName", ""); }
    public static void setCompanyName(String value) { set("CompanyName", value); }

    public static void setCodeCompany(String value) { set("CodeCompany", value); }
}
