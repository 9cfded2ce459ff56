/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so Retrofit builds the implementation
 * and resolves each relative path against the base URL of the Retrofit instance that creates it.
 * Every method returns a Call, and no request is sent until the caller runs execute() or enqueue()
 * on that Call. Request bodies and responses are converted by whichever converter that Retrofit
 * instance has registered.
 */
package com.calnetia.trakingonservice.manager.http;

import com.calnetia.trakingonservice.model.ActivateTruckModel;
import com.calnetia.trakingonservice.model.ActivationModel;
import com.calnetia.trakingonservice.model.ConfigModel;
import com.calnetia.trakingonservice.model.DeviceStatus;
import com.calnetia.trakingonservice.model.MTranModel;
import com.calnetia.trakingonservice.model.OfflineFileData;
import com.calnetia.trakingonservice.model.ProfileModel;
import com.calnetia.trakingonservice.model.Responses;
import com.calnetia.trakingonservice.model.ResultConfigUrl;
import com.calnetia.trakingonservice.model.ResultResponse;
import com.calnetia.trakingonservice.model.ResultWithModel;
import com.calnetia.trakingonservice.model.SmartPhone;
import com.calnetia.trakingonservice.model.UpdateVersion;
import com.calnetia.trakingonservice.model.ValidateHandheldModel;
import com.calnetia.trakingonservice.model.VersionModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    ////// app //////////
    @GET("Systems/ServiceUrl2/{CompanyCode}")
    Call<ResultConfigUrl> GetConfigUrl(@Path("CompanyCode") String companyCode);

    /**
     * Retrofit appends the value as ?CompanyID=..., and a null value leaves the parameter out of
     * the URL.
     */
    @GET("TruckRegister/ValidateCompany")
    Call<Responses> GetConfRegisTruck(@Query("CompanyID") String CompanyID);

    /**
     * Both values go in the query string, in the order company then hhid.
     */
    @GET("TruckRegister/ValidateHandheld")
    Call<Response<Object>> GetValidateHandheld(@Query("company") String company, @Query("hhid") String hhid);

    @POST("TruckRegister/ActivateTruck")
    Call<Responses> ActivateTruck(@Body ActivateTruckModel truck);

    /**
     * The whole list goes as one request body, so an empty list still sends a request.
     */
    @POST("logger/smartphone")
    Call<ResultResponse> SmartPhone(@Body List<SmartPhone> objJson);

    /**
     * This endpoint and CreateHandheld take the same model, and only the path differs.
     */
    @POST("TruckRegister/UpdateHandheld")
    Call<Responses> UpdateHandheld(@Body ValidateHandheldModel objModel);

    @POST("Handheld/Create")
    Call<Responses> CreateHandheld(@Body ValidateHandheldModel objModel);

    /////// service / tracking /////////////

    @POST("Tracking/TrackingOffline")
    Call<ResultWithModel> TrackingOffline(@Body List<MTranModel> objtrack);

    @POST("Tracking/UpdateVersion")
    Call<UpdateVersion> UpdateVersion(@Body VersionModel objModel);

    @POST("Tracking/Activation")
    Call<ProfileModel> Activation(@Body ActivationModel objModel);

    /**
     * The file part has no name in the annotation because a MultipartBody.Part carries its own
     * headers, while the description part is named "description".
     */
    @Multipart
    @POST("Tracking/UploadFile")
    Call<OfflineFileData> UploadFile(@Part("description") RequestBody description, @Part MultipartBody.Part file);



    /**
     * With Call<Void> the response body is ignored, so the caller can only check the status of the
     * Response.
     */
    @POST("tracking/offline")
    Call<Void> uploadJsonList(@Body List<String> offlineJson);

    //////////// config
    @GET("Tracking/Config")
    Call<ConfigModel> Config(@Query("refCode") String refCode);

    /**
     * Takes no arguments, so every call hits the same URL.
     */
    @GET("Tracking/DeviceStatus")
    Call<DeviceStatus> DeviceStatus();

}
