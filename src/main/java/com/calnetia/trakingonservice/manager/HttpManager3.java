package com.calnetia.trakingonservice.manager;

import com.calnetia.trakingonservice.manager.http.ApiService;
import com.calnetia.trakingonservice.util.GetConfigPre;

/**
 * Truck registration (TruckRegister/*), on the company's mobile API.
 */
public class HttpManager3 {

    public ApiService getService() {
        return HttpManager.create(GetConfigPre.getInstance().getBaseSkyfrogMobile());
    }
}
