/*
 * Response model for ApiService.TrackingOffline. The SerializedName annotations map the lowercase
 * JSON keys onto the fields. The message and refcode getters return "" in place of null, so
 * callers need no null checks. A private method can fill the same fields from raw JSON text.
 */
package com.calnetia.trakingonservice.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultWithModel {
    @SerializedName("success")
    private boolean Success;
    @SerializedName("message")
    private String Message;
    @SerializedName("refcode")
    private String RefCode;
    @SerializedName("total")
    private int total;

    public ResultWithModel() {
    }


    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public String getMessage() {
        return Message == null ? "" : Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getRefCode() {
        return RefCode == null ? "" : RefCode;
    }

    public void setRefCode(String refCode) {
        RefCode = refCode;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * getBoolean and getString throw JSONException when "success", "message" or "refcode" is
     * missing, and the exception is only printed. "total" is optional and stays 0 when absent.
     */
    private void SerializationResult(String response) {
        try {
            boolean success = false;
            String message = null;
            String refcode = null;
            int t = 0;
            JSONObject jsonRootObject = new JSONObject(response);
            success = jsonRootObject.getBoolean("success");
            message = jsonRootObject.getString("message");
            refcode = jsonRootObject.getString("refcode");
            // isNull is true both for a missing key and for an explicit JSON null.
            if (!jsonRootObject.isNull("total")) {
                t = jsonRootObject.getInt("total");
            }
            if (!jsonRootObject.isNull("datas")) {
                // getJSONObject throws if "datas" is present but not an object, which stops the
                // parse before any setter runs.
                jsonRootObject.getJSONObject("datas").toString();
            }
            // The setters run only after every read has succeeded, so a failed parse leaves all
            // four fields unchanged.
            setMessage(message);
            setSuccess(success);
            setRefCode(refcode);
            setTotal(t);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
