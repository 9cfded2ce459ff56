package com.calnetia.trakingonservice.controller;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.calnetia.trakingonservice.database.TrackingProvider;
import com.calnetia.trakingonservice.manager.Contextor;
import com.calnetia.trakingonservice.model.ProfileModel;
import com.calnetia.trakingonservice.util.ConfigInfo;
import com.calnetia.trakingonservice.util.DataInfo;

/**
 * Stores or clears the activation of this handheld: the TrackingProvider row that the dashboard
 * and the service read, and the profile kept in DataInfo and ConfigInfo.
 */
public class ActivationController {

    private ProfileModel profileModel;

    public void setProfileModel(ProfileModel profileModel) {
        this.profileModel = profileModel;
    }

    public void Activate() {
        ProfileModel.Datas datas = profileModel.getDatas();
        ContentValues values = new ContentValues();
        values.put("U_success", "true");
        values.put("U_HHID", datas.getHHID());
        values.put("U_compID", datas.getCompanyID());
        values.put("U_message", profileModel.getMessage());
        writeRow(values);

        DataInfo.setCompanyID(datas.getCompanyID());
        DataInfo.setHHID(datas.getHHID());
        DataInfo.setUUID(datas.getUUID());
        DataInfo.setCompanyName(datas.getCompanyName());
        DataInfo.setShortName(datas.getShortName());
        ConfigInfo.setExpire(datas.getLicenseExpireDate());
        ConfigInfo.setMaster(datas.IsMaster());
    }

    /**
     * Leaves the handheld not activated, with no HHID to send for. DataInfo keeps the company and
     * HHID so that the activation screen offers them again.
     */
    public void UnActivate() {
        ContentValues values = new ContentValues();
        values.put("U_success", "false");
        values.put("U_HHID", "");
        values.put("U_compID", "");
        writeRow(values);
        ConfigInfo.setMaster(false);
    }

    /**
     * Unactivates and forgets the stored profile as well.
     */
    public void ClearData() {
        UnActivate();
        DataInfo.setCompanyID("-");
        DataInfo.setHHID("");
        DataInfo.setUUID("");
        DataInfo.setCompanyName("");
        DataInfo.setShortName("");
        ConfigInfo.setExpire("");
    }

    private void writeRow(ContentValues values) {
        ContentResolver resolver = Contextor.getInstance().getContext().getContentResolver();
        Cursor cursor = resolver.query(TrackingProvider.TRACKING_CONTENT_URI, null, null, null, null);
        if (cursor != null && cursor.getCount() == 0) {
            resolver.insert(TrackingProvider.TRACKING_CONTENT_URI, values);
        } else {
            resolver.update(TrackingProvider.TRACKING_CONTENT_URI, values, null, null);
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
