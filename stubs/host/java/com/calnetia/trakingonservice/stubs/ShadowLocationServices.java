// Stand-in for Google Play services' fused location entry point (a device service that cannot run
// under Robolectric): hands out a client backed by the Android LocationManager instead.
package com.calnetia.trakingonservice.stubs;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = LocationServices.class, isInAndroidSdk = false)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return LocationManagerFusedClient.create(context);
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return LocationManagerFusedClient.create(activity);
    }
}
