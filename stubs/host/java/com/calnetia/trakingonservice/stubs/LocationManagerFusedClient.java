// Stand-in for Google Play services' fused location client: a proxy that serves location updates
// and last locations from LocationManager's GPS provider, which Robolectric can simulate.
package com.calnetia.trakingonservice.stubs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class LocationManagerFusedClient {

    private LocationManagerFusedClient() {
    }

    public static FusedLocationProviderClient create(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Map<Object, LocationListener> listeners = new ConcurrentHashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(
                FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
            int n = args == null ? 0 : args.length;
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return "LocationManagerFusedClient@" + Integer.toHexString(System.identityHashCode(proxy));
                case "getLastLocation":
                case "getCurrentLocation":
                    // Both calls give the last known GPS fix, which may be null, whereas the fused
                    // client's getCurrentLocation computes a fresh one.
                    return Tasks.forResult(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                case "requestLocationUpdates":
                    if (n != 3) break;
                    // Only the interval is used, and the request's priority, minimum distance and
                    // other settings are ignored here.
                    long interval = ((LocationRequest) args[0]).getIntervalMillis();
                    Object cb = args[1] instanceof Executor ? args[2] : args[1];
                    LocationListener listener = loc -> deliver(cb, loc);
                    LocationListener old = listeners.put(cb, listener);
                    if (old != null) lm.removeUpdates(old);
                    if (args[1] instanceof Executor executor) {
                        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0f, executor, listener);
                    } else {
                        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0f, listener, (Looper) args[2]);
                    }
                    return Tasks.forResult(null);
                case "removeLocationUpdates":
                    LocationListener removed = listeners.remove(args[0]);
                    if (removed != null) lm.removeUpdates(removed);
                    return Tasks.forResult(null);
                default:
                    break;
            }
            // Other methods, such as the PendingIntent form of requestLocationUpdates, throw here,
            // unlike the fused client.
            throw new UnsupportedOperationException("LocationManagerFusedClient: " + method);
        });
    }

    private static void deliver(Object callback, Location location) {
        if (callback instanceof LocationCallback cb) {
            cb.onLocationResult(LocationResult.create(List.of(location)));
        } else {
            ((com.google.android.gms.location.LocationListener) callback).onLocationChanged(location);
        }
    }
}
