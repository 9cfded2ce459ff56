package com.calnetia.trakingonservice.model;

import android.content.Context;
import android.database.Cursor;

import com.calnetia.trakingonservice.database.TrackingProvider;

/**
 * Reads the tracking row of TrackingProvider.
 */
public class CTranModel {

    private final Context mContext;

    public CTranModel(Context context) {
        mContext = context;
    }

    /**
     * The fields stay null while the table has no row.
     */
    public TrackingModel getTrackingModel() {
        TrackingModel model = new TrackingModel();
        Cursor cursor = mContext.getContentResolver().query(TrackingProvider.TRACKING_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                model.setU_success(cursor.getString(cursor.getColumnIndexOrThrow("U_success")));
                model.setU_HHID(cursor.getString(cursor.getColumnIndexOrThrow("U_HHID")));
                model.setU_compID(cursor.getString(cursor.getColumnIndexOrThrow("U_compID")));
            }
            cursor.close();
        }
        return model;
    }
}
