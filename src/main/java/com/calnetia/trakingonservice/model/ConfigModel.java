package com.calnetia.trakingonservice.model;

import com.calnetia.trakingonservice.manager.http.Response;

/**
 * Reply of Tracking/Config; no datas means the config has not changed.
 */
public class ConfigModel extends Response<ConfigModel.Datas> {

    public static class Datas {
        private Integer batteryLowLimit, speedLimit, alarmDelayTime;
        private Location location;
        private String updateLast, refCode;

        public Integer getBatteryLowLimit() { return batteryLowLimit; }
        public Integer getSpeedLimit() { return speedLimit; }
        public Integer getAlarmDelayTime() { return alarmDelayTime; }
        public Location getLocation() { return location; }
        public String getUpdateLast() { return updateLast; }
        public String getRefCode() { return refCode; }
    }

    public static class Location {
        private Double lat, lng;

        public Double getLat() { return lat; }
        public Double getLng() { return lng; }
    }
}
