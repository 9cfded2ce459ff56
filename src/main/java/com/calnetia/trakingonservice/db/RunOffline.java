package com.calnetia.trakingonservice.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One "SM,..." line that TrackingService could not send while offline.
 */
@Entity(tableName = "run_offline")
public class RunOffline {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String offlineJson;

    public RunOffline(String offlineJson) {
        this.offlineJson = offlineJson;
    }
}
