package com.calnetia.trakingonservice.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnetia.trakingonservice.manager.Contextor;

/**
 * Speed limit and alarm delay from the server's config. Every instance reads and writes the same
 * stored values, so the service and the status screen set what the dashboard shows.
 */
public class ConfigInformation {

    private final SharedPreferences sp = Contextor.getInstance().getContext()
            .getSharedPreferences("ConfigInformation", Context.MODE_PRIVATE);

    public int getSpeedLimit() {
        return sp.getInt("SpeedLimit", 120);
    }

    public void setSpeedLimit(int speedLimit) {
        sp.edit().putInt("SpeedLimit", speedLimit).commit();
    }

    public void setAlarmDelayTime(int alarmDelayTime) {
        sp.edit().putInt("AlarmDelayTime", alarmDelayTime).commit();
    }
}
