/*
 * Sets up TrackingService's two injected fields from the Context kept since construction: a new
 * notification builder on each injection and a fused location provider client.
 */
package com.calnetia.trakingonservice.services;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.calnetia.trakingonservice.BaseApplication;
import com.calnetia.trakingonservice.R;
import com.google.android.gms.location.LocationServices;

/**
 * Generated service component: provides and injects TrackingService's members.
 */
public final class TrackingServiceComponent implements TrackingService_GeneratedInjector {

  private final Context context;

  TrackingServiceComponent(Context context) {
    this.context = context;
  }

  @Override
  public void injectTrackingService(TrackingService trackingService) {
    // Ongoing and not auto-cancelled, so the user cannot swipe the notification away or dismiss it
    // with a tap; its text starts at a zeroed 00:00:00.
    trackingService.baseNotificationBuilder = new NotificationCompat.Builder(context, BaseApplication.NOTIFICATION_CHANNEL_ID)
        .setAutoCancel(false)
        .setOngoing(true)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle("Tracking")
        .setContentText("00:00:00");
    trackingService.fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
  }
}
