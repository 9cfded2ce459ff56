/*
 * Context and String extensions that read the sticky battery broadcast for a charge percentage and
 * plugged state, format a distance in metres as text, and check location permissions.
 * getBatteryPct and isPowerConnected each fetch the battery status on their own.
 */
package com.calnetia.trakingonservice.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.BatteryManager
import androidx.core.content.ContextCompat
import java.text.DecimalFormat

/* Battery percentage from the last sticky battery status,
   negated while power is connected; -1 if no status is available.
*/
fun Context.getBatteryPct(): Float {
    return getBatteryStatus()?.let { batteryStatus ->
        val level : Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL,-1)
        val scale : Int = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE,-1)
        // The level is scaled to a percentage of scale, so level 45 with scale 50 gives 90.0.
        val lastPct = (level * 100).toFloat() / scale
        if(isPowerConnected()) lastPct * -1
        else lastPct
    } ?: (-1f)
}

fun Context.isPowerConnected(): Boolean {
    val isConnected : Int = getBatteryStatus()?.getIntExtra(
        BatteryManager.EXTRA_PLUGGED, -1) ?: -1
    // Any plugged value other than 0 counts as connected, including -1 when no status is
    // available.
    return isConnected != 0
}

fun Context.getBatteryStatus(): Intent? {
    val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    // A null receiver registers nothing and only returns the current sticky ACTION_BATTERY_CHANGED
    // intent, or null if none exists.
    return registerReceiver(null, iFilter)
}

fun String.getDistanceInKm(totalDistance:Double) : String{
    if(totalDistance == 0.0 || totalDistance < -1 ) return "0 Km"
    // Below 1000, the fraction is truncated, so 999.9 gives "999 meters".
    return if(totalDistance > 0 && totalDistance < 1_000 ) {
        "${totalDistance.toInt()} meters"
    } else {
        // At most two decimals are kept, so 1500.0 becomes "1.5 Km".
        val df = DecimalFormat("#.##")
        val totalInKM = totalDistance / 1000
        "${df.format(totalInKM)} Km"
    }
}

fun Context.hasLocationPermission() : Boolean{
    // True only when both coarse and fine location are granted.
    return ContextCompat.checkSelfPermission(
        this ,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this ,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
}
