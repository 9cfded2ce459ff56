/*
 * Holds the truck activation request sent by ApiService.ActivateTruck: handheld, company and
 * device ids, an activate flag, and coordinates. The fields are plain values with VT_-prefixed
 * accessors and no checks.
 */
package com.calnetia.trakingonservice.model;

public class ActivateTruckModel {
    private String HHID, CompanyID, UDID;
    private boolean Activate;
    private double lat, lng;

    public ActivateTruckModel() {
    }

    public String getVT_HHID() {
        return HHID;
    }

    public void setVT_HHID(String HHID) {
        this.HHID = HHID;
    }

    public String getVT_CompanyID() {
        return CompanyID;
    }

    public void setVT_CompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }

    public String getVT_UDID() {
        return UDID;
    }

    public void setVT_UDID(String UDID) {
        this.UDID = UDID;
    }

    public boolean getVT_Activate() {
        return Activate;
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
     * unboxed into the primitive field.
     */
    public void setVT_Activate(Boolean activate) {
        Activate = activate;
    }

    public double getVT_lat() {
        return lat;
    }

    public void setVT_lat(double lat) {
        this.lat = lat;
    }

    public double getVT_lng() {
        return lng;
    }

    public void setVT_lng(double lng) {
        this.lng = lng;
    }
}
