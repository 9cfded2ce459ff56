package com.calnetia.trakingonservice.model;

/**
 * The tracking row of TrackingProvider.
 */
public class TrackingModel {
    private String U_success, U_HHID, U_compID;

    public String getU_success() {
        return U_success;
    }

    public void setU_success(String u_success) {
        U_success = u_success;
    }

    public String getU_HHID() {
        return U_HHID;
    }

    public void setU_HHID(String u_HHID) {
        U_HHID = u_HHID;
    }

    public String getU_compID() {
        return U_compID;
    }

    public void setU_compID(String u_compID) {
        U_compID = u_compID;
    }
}
