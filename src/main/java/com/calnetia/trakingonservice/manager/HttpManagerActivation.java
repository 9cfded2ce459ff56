package com.calnetia.trakingonservice.manager;

import com.calnetia.trakingonservice.manager.http.ApiService;
import com.calnetia.trakingonservice.util.GetConfigPre;

/**
 * Activation and unactivation (Tracking/Activation), on the company's mobile API.
 */
public class HttpManagerActivation {

    public ApiService getService() {
        return HttpManager.create(GetConfigPre.getInstance().getBaseSkyfrogMobile());
    }
}
