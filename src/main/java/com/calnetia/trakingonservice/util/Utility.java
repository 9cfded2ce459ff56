/*
 * Gathers device identity, app version, error logging and modal dialog helpers. Instance methods
 * use the context Contextor holds when the Utility is constructed, while the static helpers take a
 * Context on each call. getUUID is built from getDeviceId, so both follow ANDROID_ID.
 */
package com.calnetia.trakingonservice.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.calnetia.trakingonservice.manager.Contextor;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device identity, app version, log and dialog helpers.
 */
public class Utility {

    private final Context mContext = Contextor.getInstance().getContext();

    /**
     * The system's ANDROID_ID of this device.
     */
    public String getDeviceId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A UUID derived from the device id, so it stays the same across installs.
     */
    public String getUUID() {
        // nameUUIDFromBytes makes a name-based, MD5-derived UUID, so one device id always gives
        // one UUID; String.valueOf turns a null id into the text "null" instead of throwing.
        return UUID.nameUUIDFromBytes(String.valueOf(getDeviceId()).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getVersion() {
        // Returns the manifest's versionName, or an empty string when the package manager cannot
        // find this package.
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void AddLogcat(String tag, String text, Context context) {
        Log.e(tag, text);
    }

    public static void AlertDialog(String title, String message, Context context,
                                   DialogInterface.OnClickListener ok) {
        // The dialog is not cancelable, so only a button closes it; a null listener still lets its
        // button close the dialog, with no further action.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", ok).show();
    }

    public static void AlertDialog(String title, String message, Context context,
                                   DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", ok).setNegativeButton("Cancel", cancel).show();
    }

    public static void AlertDialogWarning(String title, String message, Context context,
                                          DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("Yes", yes).setNegativeButton("No", no).show();
    }
}
