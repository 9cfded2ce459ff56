package com.calnetia.trakingonservice.model;

import com.calnetia.trakingonservice.manager.http.Response;

/**
 * Reply of Systems/ServiceUrl2; a refcode of 428 asks for an app update.
 */
public class ResultConfigUrl extends Response<ConfigUrl> {

    public String getRefcode() {
        return getRefCode();
    }
}
