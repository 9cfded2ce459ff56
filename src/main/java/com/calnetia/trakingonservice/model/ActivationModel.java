package com.calnetia.trakingonservice.model;

/**
 * Body of Tracking/Activation; Activate false asks to unactivate.
 */
public class ActivationModel {
    private String HHID, UUID, UDID;
    private boolean Activate;

    public String getHHID() { return HHID; }
    public void setHHID(String HHID) { this.HHID = HHID; }

    public String getUUID() { return UUID; }
    public void setUUID(String UUID) { this.UUID = UUID; }

    public String getUDID() { return UDID; }
    public void setUDID(String UDID) { this.UDID = UDID; }

    public void setActivate(boolean activate) { Activate = activate; }
}
