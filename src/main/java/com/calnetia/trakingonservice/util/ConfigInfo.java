/*
 * Static accessors over one private SharedPreferences file, reopened on every call through
 * Contextor's context, so Contextor has to hold a context before any of them runs. Setters write
 * with commit(), which returns only after the value is on disk. Unset strings read back as empty
 * and unset flags as false, so isMaster and getGoogleServiceSpeed report false until a value is
 * stored.
 */
package com.calnetia.trakingonservice.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnetia.trakingonservice.manager.Contextor;

/**
 * Settings that the server sends for this handheld, kept in SharedPreferences.
 */
public class ConfigInfo {

    /**
     * The preferences file name; MODE_PRIVATE in prefs keeps the file to this app.
     */
    private static final String PREF_NAME = "ConfigInfo";

    private static SharedPreferences prefs() {
        return Contextor.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setKeyUpdateLast(String value) { prefs().edit().putString("KeyUpdateLast", value).commit(); }

    public static String getKeyConfig() { return prefs().getString("KeyConfig", ""); }
    public static void setKeyConfig(String value) { prefs().edit().putString("KeyConfig", value).commit(); }

    public static boolean isMaster() { return prefs().getBoolean("Master", false); }
    public static void setMaster(boolean value) { prefs().edit().putBoolean("Master", value).commit(); }

    public static void setLog(boolean value) { prefs().edit().putBoolean("Log", value).commit(); }

    public static String getExpire() { return prefs().getString("Expire", ""); }
    public static void setExpire(String value) { prefs().edit().putString("Expire", value).commit(); }

    public static boolean getGoogleServiceSpeed() { return prefs().getBoolean("GoogleServiceSpeed", false); }
    public static void setGoogleServiceSpeed(boolean value) { prefs().edit().putBoolean("GoogleServiceSpeed", value).commit(); }
}
