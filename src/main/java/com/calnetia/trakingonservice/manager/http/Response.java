package com.calnetia.trakingonservice.manager.http;

import com.calnetia.trakingonservice.model.ResultWithModel;
import com.google.gson.annotations.SerializedName;

/**
 * The server's reply envelope with its "datas" read as T.
 */
public class Response<T> extends ResultWithModel {
    @SerializedName("datas")
    private T datas;

    public T getDatas() {
        return datas;
    }
}
