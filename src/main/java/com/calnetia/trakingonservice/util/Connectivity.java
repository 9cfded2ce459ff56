/*
 * Reports whether the GPS location provider is switched on, asking the given Context's
 * LocationManager on each call.
 */
package com.calnetia.trakingonservice.util;

import android.content.Context;
import android.location.LocationManager;

public class Connectivity {

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
