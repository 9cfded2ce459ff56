/*
 * Declares one method that injects dependencies into a given TrackingService.
 */
package com.calnetia.trakingonservice.services;

public interface TrackingService_GeneratedInjector {
  void injectTrackingService(TrackingService trackingService);
}
