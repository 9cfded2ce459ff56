package com.calnetia.trakingonservice.manager;

import com.calnetia.trakingonservice.manager.http.ApiService;
import com.calnetia.trakingonservice.util.GetConfigPre;

/**
 * Handheld creation (Handheld/Create), on the company's node API.
 */
public class HttpManager4 {

    public ApiService getService() {
        return HttpManager.create(GetConfigPre.getInstance().getBaseNodeApi());
    }
}
