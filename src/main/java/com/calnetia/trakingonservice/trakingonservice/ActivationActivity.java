/*
 * Activates this handheld with a server, using a company code and HHID typed on screen. A button
 * click checks the network and the HHID length, then API_OLD shows a progress dialog and asks for
 * the company's URL configuration. CallConfigCompany stores the base URLs and the socket host and
 * port in shared preferences and in the tracking content provider. After a 2 second delay it
 * builds the activation model and asks whether truck registration is configured. Depending on the
 * answer, the flow either opens the QR truck registration screen or posts the activation through
 * ConnectAPI. CallActivation then saves the profile, activates it through ActivationController and
 * moves on to UnActivationActivity.
 */
package com.calnetia.trakingonservice.trakingonservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.calnetia.trakingonservice.QR_ScanTruck_Regis_Login;
import com.calnetia.trakingonservice.R;
import com.calnetia.trakingonservice.controller.ActivationController;
import com.calnetia.trakingonservice.database.TrackingProvider;
import com.calnetia.trakingonservice.manager.Contextor;
import com.calnetia.trakingonservice.manager.HttpConfigManager;
import com.calnetia.trakingonservice.manager.HttpManager3;
import com.calnetia.trakingonservice.manager.HttpManagerActivation;
import com.calnetia.trakingonservice.manager.http.Response;
import com.calnetia.trakingonservice.model.ActivationModel;
import com.calnetia.trakingonservice.model.ConfigUrl;
import com.calnetia.trakingonservice.model.ProfileModel;
import com.calnetia.trakingonservice.model.Responses;
import com.calnetia.trakingonservice.model.ResultConfigUrl;
import com.calnetia.trakingonservice.model.ValidateHandheldModel;
import com.calnetia.trakingonservice.util.DataInfo;
import com.calnetia.trakingonservice.util.GetConfigPre;
import com.calnetia.trakingonservice.util.Utility;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Screen for the activation flow. Network callbacks share the progressDialog, editor,
 * mActivationModel and the skip/create/update flags through fields, so these must be set before
 * the callbacks that read them run.
 */
public class ActivationActivity extends Activity {

    /**
     * Created in API_OLD and dismissed by the callbacks when their request ends. It stays null
     * until the first activation attempt.
     */
    private ProgressDialog progressDialog = null;

    private static final String JOB_TAG = "MyJobService";

    private EditText edt_companycode, edt_hhid;
    private Button btn_active, btn_start_config;
    /**
     * Name of the preferences file that CallConfigCompany fills with server base URLs and the
     * socket host and port.
     */
    final String PREF_NAME_URL = "UrlPreferencesTracking";
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Static, so the company code captured at the last click outlives this instance. QR_Comp
     * returns it.
     */
    private static String comp_id;

    private ConfigUrl configUrl ;

    /**
     * Starts as an empty model in onCreate. API_OLD copies its company ID into configUrl only when
     * that ID is non-null.
     */
    private ProfileModel.Datas datas;
    /**
     * Built in the delayed runnable inside CallConfigCompany. ConnectAPI and CallActivation read
     * it, so it must exist before ConnectAPI runs.
     */
    private ActivationModel mActivationModel;

    /**
     * regisTruck_success holds the server's success flag as the text "true" or "false".
     */
    String regisTruck_success, regisTruck_message;

    String url;
    /**
     * Read from intent extras in onResume, where a value of 1 means the flow was restarted by
     * another screen. skip_int set to 1 keeps GetRegisTruckFromServer from opening the
     * registration screen.
     */
    int skip_int = 0, create_int = 0, update_int = 0;

    private static ActivationActivity instance = null;


    /**
     * Private "state" preferences. A successful activation writes the HHID, UUID, names, company
     * ID and expiry here.
     */
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_url);

        sharedpreferences = getSharedPreferences("state", Context.MODE_PRIVATE);

        datas = new ProfileModel.Datas();

        // The URL preferences come from Contextor's context rather than this activity. The editor
        // is kept as a field so CallConfigCompany can write through it later.
        sp = Contextor.getInstance().getContext().getSharedPreferences(PREF_NAME_URL, MODE_PRIVATE);
        editor = sp.edit();

        InitWidget();

        btn_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No request is made while offline; the user only gets a toast.
                if (isNetworkAvailable(getApplicationContext())){
                    comp_id = edt_companycode.getText().toString();
                    // The length of the HHID text is checked. For example, "12345" (5 characters)
                    // shows the toast, while "123456" goes on to API_OLD. The company code is not
                    // checked here.
                    if (edt_hhid.length() <=5){
                        Toast.makeText(getApplicationContext(), "Required min 6 degit!", Toast.LENGTH_SHORT).show();
                    }else {
                        API_OLD();
                    }
                }else {
                    Toast.makeText(getApplicationContext(), "Internet Unavailable!", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Returns true only when an active network exists and reports connected. A null active network
     * counts as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Returns the company code captured at the last click, or null if the button has not been
     * pressed since the class was loaded.
     */
    public String QR_Comp(){
            return comp_id;
    }

    /**
     * Fetches the server's record for this handheld and posts it back through PostUpdateHandHeld.
     * Each absent key becomes an empty string. Any exception, such as a null body or data that is
     * not a JSON object, is logged and no update is sent.
     */
    private void GetValidateHandheld(final String get_company, final String get_hhid){
        new HttpManager3().getService().GetValidateHandheld(get_company, get_hhid).enqueue(new Callback<Response<Object>>() {
            @Override
            public void onResponse(Call<Response<Object>> call, retrofit2.Response<Response<Object>> tResponse) {
                try {
                    // Because the data is typed as Object, Gson delivers a JSON object as a
                    // LinkedTreeMap. Anything else makes this cast throw into the catch below.
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) tResponse.body().getDatas();

                    String company_vh ="";
                    String hhid_vh ="";
                    String groupid_vh ="";
                    String groupname_vh ="";
                    String tag_vh = "";
                    String speedlimitid_vh ="";
                    String speedlimitname_vh ="";
                    String btname_vh ="";
                    String shortname_vh ="";
                    String license_vh ="";

                    if (linkedTreeMap.get("company") != null) {
                        company_vh = linkedTreeMap.get("company").toString();
                    }

                    if (linkedTreeMap.get("hhid") != null) {
                        hhid_vh = linkedTreeMap.get("hhid").toString();
                    }

                    if (linkedTreeMap.get("groupid") != null) {
                        groupid_vh = linkedTreeMap.get("groupid").toString();
                    }

                    if (linkedTreeMap.get("groupname") != null) {
                        groupname_vh = linkedTreeMap.get("groupname").toString();
                    }

                    if (linkedTreeMap.get("tag") != null) {
                        tag_vh = linkedTreeMap.get("tag").toString();
                    }

                    if (linkedTreeMap.get("speedlimitid") != null) {
                        speedlimitid_vh = linkedTreeMap.get("speedlimitid").toString();
                    }

                    if (linkedTreeMap.get("speedlimitname") != null) {
                        speedlimitname_vh = linkedTreeMap.get("speedlimitname").toString();
                    }

                    if (linkedTreeMap.get("btname") != null) {
                        btname_vh = linkedTreeMap.get("btname").toString();
                    }

                    if (linkedTreeMap.get("shortname") != null) {
                        shortname_vh = linkedTreeMap.get("shortname").toString();
                    }

                    if (linkedTreeMap.get("license") != null) {
                        license_vh = linkedTreeMap.get("license").toString();
                    }


                    Log.e("SEND_PHONE_INFO", tResponse.body().getMessage());

                    ValidateHandheldModel mValidateHandheldModel = new ValidateHandheldModel();
                    mValidateHandheldModel.setVH_companyid(company_vh);
                    mValidateHandheldModel.setVH_hhid(hhid_vh);
                    mValidateHandheldModel.setVH_groupid(groupid_vh);
                    mValidateHandheldModel.setVH_groupname(groupname_vh);
                    mValidateHandheldModel.setVH_shortname(shortname_vh);
                    mValidateHandheldModel.setVH_tag(tag_vh);
                    mValidateHandheldModel.setVH_speedlimit(speedlimitid_vh);
                    mValidateHandheldModel.setVH_speedlimitname(speedlimitname_vh);
                    // The device model and OS version are sent instead of the server's btname
                    mValidateHandheldModel.setVH_btname(Build.MODEL + " V"+Build.VERSION.RELEASE);
                    mValidateHandheldModel.setVH_license(license_vh);

                    // The second request starts only after the whole map has been read without an
                    // exception.
                    PostUpdateHandHeld(mValidateHandheldModel);

                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("SEND_PHONE_INFO", "" + e);

                }


            }

            @Override
            public void onFailure(Call<Response<Object>> call, Throwable t) {
                Log.e("SEND_PHONE_INFO", t.getMessage());
            }
        });
    }


    /**
     * Posts the handheld model and only logs the outcome. Nothing on screen changes and the
     * progress dialog is not touched.
     */
    private void PostUpdateHandHeld(ValidateHandheldModel ValidateHandheldModel){
        new HttpManager3().getService().UpdateHandheld(ValidateHandheldModel).enqueue(new Callback<Responses>() {
            @Override
            public void onResponse(Call<Responses> call, retrofit2.Response<Responses> responses) {
                Responses response = responses.body();
                // A missing body, for example from a non-2xx reply, is wrapped in an HttpException
                // and sent through onFailure, so both failure kinds log the same way.
                if (response == null) {
                    onFailure(call, new retrofit2.HttpException(responses));
                    return;
                }
                if (response.isSuccess()) {
                    Log.e("VSEND","v-send sucess");
                } else {
                    Log.e("VSEND","v-send:"+responses.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<Responses> call, Throwable t) {
                Log.e("VSEND","v-send failed");
            }
        });
    }

    /**
     * Sends the activation built in mActivationModel; CallActivation handles the reply. An
     * exception thrown while creating or enqueuing the call is only logged.
     */
    private void ConnectAPI() {
        Log.e("getSocketPort","ssss");

        try {
            new HttpManagerActivation().getService().Activation(mActivationModel).enqueue(new CallActivation());
        } catch (Exception e) {
            Log.e("httpConnect", e.getMessage());
        }

    }

    /**
     * Prefills the fields from DataInfo and puts the HHID cursor at the end of the text. The
     * company field stays empty when DataInfo returns "-".
     */
    private void InitWidget() {


        DataInfo mDataInfo = new DataInfo();

        // The length is taken before the text is set, and is used as the cursor position for
        // setSelection.
        int length = mDataInfo.getHHID().length();

        edt_hhid = findViewById(R.id.edt_hhid);
        btn_active = findViewById(R.id.btn_active);
        edt_companycode = findViewById(R.id.edt_companycode);

        edt_hhid.setText(mDataInfo.getHHID());
        edt_hhid.setSelection(length);
        if (!mDataInfo.getCompanyID().equals("-")) {
            edt_companycode.setText(mDataInfo.getCompanyID());
        }

    }


    /**
     * Asks for the URL configuration of the given company; CallConfigCompany handles the reply. An
     * exception from enqueue is only logged, and the progress dialog stays open in that case.
     */
    private void ConnectAPICOMPANY(String CompanyID){
        Log.w("versionName","1.11.1");
        HttpConfigManager mHttpManager = new HttpConfigManager();
        Call<ResultConfigUrl> mCall = mHttpManager.getService().GetConfigUrl(CompanyID);
        try {
            mCall.enqueue(new CallConfigCompany());

        }catch (Exception e){
            Log.w("GetConfigUrl",e.getLocalizedMessage());
        }
    }
    public static ActivationActivity getInstance() {
        if (instance == null)
            instance = new ActivationActivity();
        return instance;
    }


    /**
     * Reads the live field text, so the view must already be set up by onCreate.
     */
    public String EditTextCompany(){
        return edt_companycode.getText().toString();
    }

    public String EditTextHHID(){
        return  edt_hhid.getText().toString();
    }

    /**
     * Asks the server whether truck registration is configured for the company. Only a success
     * flag of true together with skip_int 0 opens the QR registration screen. A false flag, a
     * skip, a null body (caught as an exception) or a network failure all fall back to ConnectAPI
     * for direct activation.
     */
    public void GetRegisTruckFromServer(final String companyID){
        try {
            HttpManager3 mHttpManager = new HttpManager3();
            Call<Responses> mCall = mHttpManager.getService().GetConfRegisTruck(companyID);

            mCall.enqueue(new Callback<Responses>() {
                @Override
                public void onResponse(Call<Responses> call, retrofit2.Response<Responses> tResponse) {
                    try {
                        Responses regisTruck = tResponse.body();
                        // String.valueOf on the boolean gives "true" or "false", which is what the
                        // next check compares against.
                        regisTruck_success = String.valueOf(regisTruck.isSuccess());
                        regisTruck_message = regisTruck.getMessage();

                        // Example: with success true but skip_int 1 the else branch runs, so the
                        // flow activates directly instead of registering a truck.
                        if (regisTruck_success.equals("true") && skip_int ==0) {
                            progressDialog.dismiss();
                            Intent i = new Intent(getApplicationContext(), QR_ScanTruck_Regis_Login.class);
                            i.putExtra("company", edt_companycode.getText().toString());
                            i.putExtra("hhid", edt_hhid.getText().toString());
                            startActivity(i);
                            // Finishing removes this screen, so pressing back from the
                            // registration screen does not return here.
                            finish();
                        }else {
                            progressDialog.dismiss();
                            ConnectAPI();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        ConnectAPI();
                    }

                }

                @Override
                public void onFailure(Call<Responses> call, Throwable t) {
                    ConnectAPI();
                }
            });
        }catch (Exception e){
            Log.w("GetRegisTruckFromServer",e);
        }
    }

    /**
     * Entry point of the flow, used by both the button and onResume. It shows an indeterminate
     * progress dialog, stores the typed company code in DataInfo and requests that company's URL
     * configuration.
     */
    private void API_OLD(){
        Log.e("1111","2222");

        progressDialog = ProgressDialog.show(this, "", "Please Wait...", true);
        configUrl = new ConfigUrl();

        if(datas.getCompanyID() !=null){
            configUrl.setCompanyCode(datas.getCompanyID());
        }

        // The company code is stored statically in DataInfo before the request so other code can
        // read it.
        DataInfo.setCodeCompany(edt_companycode.getText().toString());
        Log.w("ConnectAPICOMPANY",edt_companycode.getText().toString());

        ConnectAPICOMPANY(edt_companycode.getText().toString());
    }



    /**
     * Runs after onCreate and on every return to this screen. Missing extras default to 0. If any
     * flag is 1, the fields are refilled from the "company_edt" and "hhid_edt" extras and the flow
     * restarts without a click.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Intent checkskip = getIntent();
        skip_int = checkskip.getIntExtra("skip_int",0);
        create_int = checkskip.getIntExtra("create_int",0);
        update_int = checkskip.getIntExtra("update_int",0);

        if (skip_int == 1 || create_int == 1 || update_int == 1){
            edt_companycode.setText(checkskip.getStringExtra("company_edt"));
            edt_hhid.setText(checkskip.getStringExtra("hhid_edt"));
            API_OLD();
        }

    }

    /**
     * Handles the activation reply. On success it persists the profile, activates it and leaves
     * this screen; on any other outcome it dismisses the progress dialog and stays.
     */
    class CallActivation implements Callback<ProfileModel> {

        @Override
        public void onResponse(Call<ProfileModel> call, retrofit2.Response<ProfileModel> response) {
            ActivationController mActivationController = new ActivationController();

            Log.e("getSocketPort",""+response.raw());

            try {
                // There are three levels to pass: HTTP success, a non-null body, then the server's
                // own success flag. Each level has its own else branch.
                if (response.isSuccessful()) {

                    ProfileModel profileModel = response.body();
                    if (response.body() != null) {
                        if (profileModel.isSuccess()) {

                            // This local editor shadows the field of the same name and writes to
                            // the "state" preferences. commit writes synchronously before the
                            // screen changes.
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("HHID",edt_hhid.getText().toString());
                            editor.putString("UUID",profileModel.getDatas().getUUID());
                            editor.putString("ShortName",profileModel.getDatas().getShortName());
                            editor.putString("CompanyName",profileModel.getDatas().getCompanyName());
                            editor.putString("CompanyID",profileModel.getDatas().getCompanyID());
                            editor.putString("Expire",profileModel.getDatas().getLicenseExpireDate());
                            editor.commit();

                            // The HHID and UUID are taken from the request model (the UUID from
                            // its UDID value). The server URLs and socket come from GetConfigPre,
                            // so the controller receives them together with the server's profile.
                            profileModel.getDatas().setHHID(mActivationModel.getHHID());
                            profileModel.getDatas().setUUID(mActivationModel.getUDID());
                            profileModel.getDatas().setBase(GetConfigPre.getInstance().getBaseSkyfrog());
                            profileModel.getDatas().setSoap(GetConfigPre.getInstance().getSoap());
                            profileModel.getDatas().setMobile(GetConfigPre.getInstance().getBaseSkyfrogMobile());
                            profileModel.getDatas().setInterface(GetConfigPre.getInstance().getBaseInterface());
                            profileModel.getDatas().setNode(GetConfigPre.getInstance().getBaseNode());
                            profileModel.getDatas().setNodeApi(GetConfigPre.getInstance().getBaseNodeApi());
                            profileModel.getDatas().setSocket(GetConfigPre.getInstance().getSocket());
                            // The socket port is held as an int and converted to text for the
                            // profile model.
                            profileModel.getDatas().setSocketPort(Integer.toString(GetConfigPre.getInstance().getSocketPort()));

                            mActivationController.setProfileModel(profileModel);
                            Log.e("getSocketPort",""+GetConfigPre.getInstance().getSocketPort());

                            // Activate is called only after setProfileModel, so it works on the
                            // completed profile.
                            mActivationController.Activate();


                            // Handheld info is only sent on a normal activation, not on skip/create/update
                            if (skip_int ==1 || create_int == 1 || update_int ==1) {

                            }else {
                                // Reports the handheld details using the company ID the server
                                // returned and the typed HHID.
                                GetValidateHandheld(profileModel.getDatas().getCompanyID(),edt_hhid.getText().toString());
                            }

                               // The flags are cleared before leaving this screen.
                               skip_int = 0;
                               create_int = 0;
                               update_int = 0;

                               Intent intent = new Intent(ActivationActivity.this,UnActivationActivity.class);
                               startActivity(intent);
                               finish();

                            Log.e("httpConnect", "" + profileModel.getMessage());
                            progressDialog.dismiss();

                        } else {
                            // The server refused the activation, so its message is shown. The
                            // dialog's button also dismisses the progress dialog.
                            Utility.AlertDialog("Warning !", profileModel.getMessage(), ActivationActivity.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    progressDialog.dismiss();
                                    arg0.dismiss();
                                }
                            });

                            Log.e("httpConnect", "" + response.errorBody().toString());
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                        // The activation reply was successful but had no body, so a toast tells
                        // the user the server could not be reached.
                        Toast.makeText(getApplicationContext(), "ติดต่อ Server ไม่ได้", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For a non-2xx reply only the error body text is logged; the user gets no
                    // message.
                    Log.e("httpConnect", "" + response.errorBody().string());
                    progressDialog.dismiss();
                }

            } catch (Exception e) {
                // Any exception while handling the reply, such as missing profile data, ends the
                // wait without a message to the user.
                progressDialog.dismiss();
                Log.d("httpConnect", "Out" + e.toString());
            }
        }

        @Override
        public void onFailure(Call<ProfileModel> call, Throwable t) {
            // A network-level failure shows a retry alert and closes the progress dialog.
            Log.e("onFailure Activation", t.getMessage());
            Utility.AlertDialog("Warning !", "Connection has Fail, Please try again.", ActivationActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });

            progressDialog.dismiss();
        }
    }



    /**
     * Handles the company URL configuration. On success it stores the URLs in preferences and the
     * provider, then starts truck-registration checking after a delay. Otherwise it shows an
     * update prompt or a warning.
     */
    class CallConfigCompany implements Callback<ResultConfigUrl> {
        @Override
        public void onResponse(Call<ResultConfigUrl> call, final retrofit2.Response<ResultConfigUrl> response) {
            // A null body is passed to onFailure, which only logs the error and dismisses the
            // progress dialog.
            if (response.body() == null) {
                onFailure(call, new retrofit2.HttpException(response));
                return;
            }

            Log.e("getSocketPort",""+response.raw());
            Log.e("getSocketPort",""+String.valueOf(response.body()));
            Log.e("getSocketPort",""+response.body().isSuccess());

            try {

                if (response.body().isSuccess()) {

                    // The socket address comes as "host:port"
                    String str_socket = response.body().getDatas().getSocket();
                    // Example: "host:5000" gives socket "host" and port 5000. Without a colon, or
                    // with a port that is not a number, an exception goes to the catch below,
                    // which dismisses the progress dialog.
                    String[] separated = str_socket.split(":");
                    String socket = separated[0];
                    int socketPort = Integer.parseInt(separated[1]);

                    Log.e("getSocketPort",""+response.body().getDatas().getBase());
                    Log.e("getSocketPort",""+response.body().getDatas().getSocket());

                    // These key strings, spelled as they are, are what the URL preferences are
                    // stored under. Any reader of this file must use the same names.
                    editor.putString("BASESOAP",response.body().getDatas().getSoap());
                    editor.putString("BASESKYFROG",response.body().getDatas().getBase());
                    editor.putString("NASESKYFRIGMOBILE",response.body().getDatas().getMobile());
                    editor.putString("BASEINTERFACE",response.body().getDatas().getInterface());
                    editor.putString("BASENODEAPI",response.body().getDatas().getNodeApi());
                    editor.putString("BASENODE",response.body().getDatas().getNode());
                    editor.putString("BASESOCKET",socket);
                    editor.putInt("POSTSOCKET",socketPort);
                    editor.apply();
                    editor.commit();

                    // The same URLs and socket go into the tracking provider, together with
                    // U_PodExit "1" and an empty KEY_CHECK_EDIT_URL.
                    ContentValues values = new ContentValues();
                    values.put("KEY_BASE_SOAP",response.body().getDatas().getSoap());
                    values.put("KEY_BASE_SKYFROG", response.body().getDatas().getBase());
                    values.put("KEY_BASE_SKYFROG_MOBILE", response.body().getDatas().getMobile());
                    values.put("KEY_BASE_INTERFACE", response.body().getDatas().getInterface());
                    values.put("KEY_BASE_NODE_API", response.body().getDatas().getNodeApi());
                    values.put("KEY_BASE_NODE", response.body().getDatas().getNode());
                    values.put("KEY_BASE_SOCKET", socket);
                    values.put("KEY_BASE_SOCKET_POST", socketPort);
                    values.put("U_PodExit","1");
                    values.put("KEY_CHECK_EDIT_URL","");

                    ContentResolver cr = getContentResolver();
                    // The query decides between insert and update. An empty table gets its first
                    // row; otherwise the update, with no selection, rewrites every row. A null
                    // cursor skips both.
                    Cursor cursor = cr.query(TrackingProvider.TRACKING_CONTENT_URI,null,null,null,null);
                    if (cursor != null) {
                        if (cursor.getCount() == 0) {
                            cr.insert(TrackingProvider.TRACKING_CONTENT_URI, values);
                        } else {
                            cr.update(TrackingProvider.TRACKING_CONTENT_URI, values, null, null);
                        }
                        cursor.close();
                    }

                    url = response.body().getDatas().getMobile();

                    // Handler() binds to the current thread's looper. Retrofit on Android delivers
                    // callbacks on the main thread, so the runnable runs on the UI thread 2000 ms
                    // later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                         // The model is built here, from the field text at that moment, and kept
                         // in the field for ConnectAPI to send later.
                         mActivationModel = new ActivationModel();
                         mActivationModel.setHHID(edt_hhid.getText().toString());
                         mActivationModel.setUUID(new Utility().getUUID());
                         mActivationModel.setUDID(new Utility().getDeviceId());
                         mActivationModel.setActivate(true);

                            GetRegisTruckFromServer(edt_companycode.getText().toString());
                        }
                    }, 2000);

                } else {

                    // 428: the installed version is outdated
                    if (Integer.parseInt(response.body().getRefcode()) == 428){

                        // Refcode 428 prompts for an update. OK opens the app's store page and
                        // dismisses the progress dialog; NO dismisses both dialogs. A refcode that
                        // is not a number throws into the catch below.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivationActivity.this);
                        builder.setMessage("Please Update Version");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "https://play.google.com/store/apps/details?id=com.calnetia.trakingonservice" ) );
                                startActivity(browse);
                                progressDialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                progressDialog.dismiss();
                                dialog.dismiss();
                            }
                        });
                        builder.show();

                    }else {
                        // Any other refusal asks the user to re-check the company code or HHID.
                        // The progress dialog is dismissed right away and again when the alert's
                        // button is pressed.
                        runOnUiThread(() -> {
                            Utility.AlertDialog("Warning !", "Re-check Company code or HHID", ActivationActivity.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    progressDialog.dismiss();
                                    arg0.dismiss();
                                }
                            });

                            progressDialog.dismiss();
                        });
                    }


                }
            } catch (Exception e) {
                // Any exception in the success handling is logged and the progress dialog is
                // closed on the UI thread.
                Log.e("CallConfigCompany", "" + e);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressDialog.dismiss();
                    }
                });

            }
        }

        @Override
        public void onFailure(Call<ResultConfigUrl> call, Throwable t) {
            // Covers both network errors and the null-body case passed on from onResponse. It logs
            // the error and closes the progress dialog on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("wwwwwwww",t.getLocalizedMessage());
                    progressDialog.dismiss();
                }
            });
        }
    }


}
