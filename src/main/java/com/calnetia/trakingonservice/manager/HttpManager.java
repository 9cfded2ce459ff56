package com.calnetia.trakingonservice.manager;

import android.os.Handler;
import android.os.Looper;

import com.calnetia.trakingonservice.manager.http.ApiService;
import com.calnetia.trakingonservice.util.DataInfo;
import com.calnetia.trakingonservice.util.GetConfigPre;
import com.calnetia.trakingonservice.util.Utility;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Tracking config, device status and the offline upload, on the company's mobile API.
 */
public class HttpManager {

    private static HttpManager instance;

    /**
     * Every request names this device (HHID, UDID) and the app version, so that the server
     * answers for it.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("HHID", DataInfo.getHHID())
                    .header("UDID", String.valueOf(new Utility().getDeviceId()))
                    .header("AppVersion", new Utility().getVersion())
                    .build()))
            .build();

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public ApiService getService() {
        return create(GetConfigPre.getInstance().getBaseSkyfrogMobile());
    }

    /**
     * A service on the given base URL, read when the call is made so that newly stored company
     * URLs apply. Callbacks run on the main thread.
     */
    static ApiService create(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }
}
