package com.calnetia.trakingonservice.other

import android.content.Context
import com.calnetia.trakingonservice.util.hasLocationPermission
import java.util.concurrent.TimeUnit

object TrackingUtility {

    fun hasLocationPermissions(context: Context) = context.hasLocationPermission()

    /**
     * Elapsed time as "hh:mm:ss", e.g. 3 723 000 ms gives "01:02:03".
     */
    fun getFormattedStopWatchTime(ms: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(ms)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(ms) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(ms) % 60
        return "%02d:%02d:%02d".format(hours, minutes, seconds)
    }
}
