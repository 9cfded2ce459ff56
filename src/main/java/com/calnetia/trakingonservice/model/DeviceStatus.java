package com.calnetia.trakingonservice.model;

import com.calnetia.trakingonservice.manager.http.Response;

/**
 * Reply of Tracking/DeviceStatus; a status of false means the server has disabled this handheld.
 */
public class DeviceStatus extends Response<DeviceStatus.Datas> {

    public static class Datas {
        private boolean status, isMaster, log;
        private String shortName;

        public boolean isStatus() { return status; }
        public String getShortName() { return shortName; }
        public boolean isIsMaster() { return isMaster; }
        public boolean isLog() { return log; }
    }
}
