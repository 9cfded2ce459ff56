package com.calnetia.trakingonservice.manager;

import com.calnetia.trakingonservice.manager.http.ApiService;
import com.calnetia.trakingonservice.util.GetConfigPre;

/**
 * Version reports, on the company's mobile API.
 */
public class HttpManager_version {

    private static HttpManager_version instance;

    public static HttpManager_version getInstance() {
        if (instance == null) {
            instance = new HttpManager_version();
        }
        return instance;
    }

    public ApiService getService() {
        return HttpManager.create(GetConfigPre.getInstance().getBaseSkyfrogMobile());
    }
}
