package com.calnetia.trakingonservice.model;

/**
 * Body of Tracking/UpdateVersion.
 */
public class VersionModel {
    private String applicationName, versionName;

    public String getApplicationName() { return applicationName; }
    public void setApplicationName(String applicationName) { this.applicationName = applicationName; }

    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
}
