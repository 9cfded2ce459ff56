package com.calnetia.trakingonservice.services;

import androidx.lifecycle.LifecycleService;

/**
 * Generated base of the @AndroidEntryPoint TrackingService: injects its members before
 * onCreate runs.
 */
public abstract class Hilt_TrackingService extends LifecycleService {

  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      TrackingService_GeneratedInjector injector = new TrackingServiceComponent(getApplicationContext());
      injector.injectTrackingService((TrackingService) this);
    }
  }
}
