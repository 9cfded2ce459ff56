package com.calnetia.trakingonservice.manager;

import com.calnetia.trakingonservice.manager.http.ApiService;
import com.calnetia.trakingonservice.util.GetConfigPre;

/**
 * The company's service URLs (Systems/ServiceUrl2), on the stored or default mobile API.
 */
public class HttpConfigManager {

    public ApiService getService() {
        return HttpManager.create(GetConfigPre.getInstance().getBaseSkyfrogMobile());
    }
}
