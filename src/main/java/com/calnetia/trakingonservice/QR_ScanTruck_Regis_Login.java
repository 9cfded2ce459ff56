/*
 * Loads the handheld record for the company and hhid passed in the launching intent, lets the user
 * update that record or create a new one, and then offers to register the truck using the device's
 * location. onCreate binds the views, starts a last-location lookup and calls GetValidateHandheld.
 * That response sets the mode flags: update_int and skip_int at once, or create_int once the user
 * agrees to create a record. The flags decide what Save and Cancel do. Save posts a
 * ValidateHandheldModel through PostUpdateHandHeld or CreateNewHandheld, and a success leads to
 * DialogActivateTruck, which reads the geocoded addresses and calls PostActivateTruck. All
 * Retrofit callbacks share the activity's fields, including the one progressDialog.
 */
package com.calnetia.trakingonservice;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.internal.LinkedTreeMap;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.calnetia.trakingonservice.manager.HttpManager3;
import com.calnetia.trakingonservice.manager.HttpManager4;
import com.calnetia.trakingonservice.manager.http.Response;
import com.calnetia.trakingonservice.model.ActivateTruckModel;
import com.calnetia.trakingonservice.model.Responses;
import com.calnetia.trakingonservice.model.ValidateHandheldModel;
import com.calnetia.trakingonservice.trakingonservice.ActivationActivity;
import com.calnetia.trakingonservice.util.DataInfo;
import com.calnetia.trakingonservice.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class QR_ScanTruck_Regis_Login extends Activity
{
    /**
     * In update mode the HUB and Cartype text fields show read-only "id:name" values from the
     * server. In create mode they are hidden and the two spinners take their place.
     */
    EditText edt_QR_Edit_Comp, edt_QR_Edit_HHID,edt_QR_Edit_Vehicle_No,edt_QR_Edit_ShortName,edt_QR_Edit_Deliver,edt_QR_Edit_HUB,edt_QR_Edit_Cartype;
    Spinner Spinner_Edit_HUB, Spinner_Edit_Cartype;
    ImageView vtn1_ImageView,vtn2_ImageView;
    Button btn_Save,btn_Cancel;
    /**
     * Chooses which field onActivityResult fills with a scanned value (cases 1 to 5). It starts at
     * 0, which matches no case, so a scan then changes no field.
     */
    int scan_tag=0;
    /**
     * Mode flags written only by GetValidateHandheld's callback. update_int and skip_int become 1
     * for an existing record, and create_int becomes 1 only after the user confirms creation.
     * While update_int and create_int are both 0, for example before the response arrives, Save
     * does nothing.
     */
    int update_int=0,skip_int=0,create_int=0;
    /**
     * Filled from the server response and overwritten from the form on Save. company and hhid are
     * also the values sent in the activation request, while company_edt and hhid_edt keep the
     * intent values.
     */
    private String company_edt,hhid_edt,company,hhid,groupid,groupname,tag,btname,shortname,speedlimitid,speedlimitname,license;
    private static QR_ScanTruck_Regis_Login instance;
    /**
     * Shared by the Save handler and the request callbacks, and each path dismisses it. If
     * validation fails before a request is sent, the dialog is dismissed right away.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Static, so QR_Comp returns the company passed to the most recent onCreate whichever instance
     * it is called on.
     */
    private static String comp_id;
    /**
     * Row containers that turn gray when the field inside them is locked.
     */
    LinearLayout RL_COMP, RL_HHID,RL_HUB,RL_CarType;

    private static final int CAMERA_PERMISSION_CODE = 101;


    /**
     * Written by getLocation's completion listener and read by DialogActivateTruck. It is null
     * until a last location has been geocoded, and only its first entry is used.
     */
    List<Address> addresses;
    FusedLocationProviderClient fusedLocationProviderClient;


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_qr_truck_regis_login);

        // Created before getLocation, which uses this client straight away.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // Runs before anything else touches the views, because the request callbacks and click
        // handlers write to these fields.
        InitWidget();
        // Starts early so that the asynchronous geocoding has time to fill addresses before the
        // activation dialog can appear.
        getLocation();

        Intent p_intent = getIntent();
        company_edt = p_intent.getStringExtra("company");
        hhid_edt = p_intent.getStringExtra("hhid");



        comp_id = company_edt;
        // The answer to this request decides the mode. Until it arrives, Save is inert and Cancel
        // shows the back-confirmation dialog.
        GetValidateHandheld( company_edt, hhid_edt);


        btn_Save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Update path. Group and speed limit come from groupid and speedlimitid as
                // returned by the server, not from the spinners, because their fields are locked
                // in this mode.
                if (update_int==1){
                    // Shown before the required-field check, so the else branch below has to
                    // dismiss it.
                    progressDialog = ProgressDialog.show(QR_ScanTruck_Regis_Login.this, "", "Please Wait...", true);
                    ValidateHandheldModel model = new ValidateHandheldModel();
                    company = edt_QR_Edit_Comp.getText().toString();
                    hhid = edt_QR_Edit_HHID.getText().toString();
                    tag = edt_QR_Edit_Vehicle_No.getText().toString();
                    btname = edt_QR_Edit_Deliver.getText().toString();
                    shortname= edt_QR_Edit_ShortName.getText().toString();




                    model.setVH_companyid(company);
                    model.setVH_hhid(hhid);
                    model.setVH_groupid(groupid);


                    model.setVH_shortname(shortname);
                    model.setVH_tag(tag);
                    model.setVH_speedlimit(speedlimitid);
                    model.setVH_btname(btname);
                    // Only the update model sets an empty endpoint. The create model leaves it
                    // unset.
                    model.setVH_endpoint("");
                    // Only vehicle number, deliver name and short name are checked. Company and
                    // hhid come from locked fields.
                    if (!TextUtils.isEmpty(edt_QR_Edit_Vehicle_No.getText()) && !TextUtils.isEmpty(edt_QR_Edit_Deliver.getText()) && !TextUtils.isEmpty(edt_QR_Edit_ShortName.getText())) {
                        PostUpdateHandHeld(model);
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(QR_ScanTruck_Regis_Login.this);
                        builder.setTitle("");
                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setCancelable(false);
                        builder.setMessage("กรุณากรอกข้อมูลให้ครบ!");
                        builder.setPositiveButton("ตกลง", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                dialog.dismiss();
                            }
                        });
                        builder.show();

                        // No request was sent, so the dialog is closed here rather than in a
                        // callback.
                        progressDialog.dismiss();
                    }
                }else if (create_int==1){

                    // Create path, reached only after the user answered yes in the not-found
                    // dialog.
                    progressDialog = ProgressDialog.show(QR_ScanTruck_Regis_Login.this, "", "Please Wait...", true);
                    ValidateHandheldModel model = new ValidateHandheldModel();
                    company = edt_QR_Edit_Comp.getText().toString();
                    hhid = edt_QR_Edit_HHID.getText().toString();
                    tag = edt_QR_Edit_Vehicle_No.getText().toString();
                    btname = edt_QR_Edit_Deliver.getText().toString();
                    shortname= edt_QR_Edit_ShortName.getText().toString();



                    // Spinner entries are built as "id:name" in GetValidateHandheld, so index 0 of
                    // the split is the id. For example "12:North" gives groupid "12".
                    String textHUB = Spinner_Edit_HUB.getSelectedItem().toString();
                    String[] itemsHUB = textHUB.split(":");
                    groupid = itemsHUB[0];



                    // The same split applies to vehicle types built from code and description. For
                    // example "4:Van" gives speedlimitid "4".
                    String textCartype = Spinner_Edit_Cartype.getSelectedItem().toString();
                    String[] itemsCartype = textCartype.split(":");
                    speedlimitid = itemsCartype[0];



                    model.setVH_companyid(company);
                    model.setVH_hhid(hhid);
                    model.setVH_groupid(groupid);

                    model.setVH_shortname(shortname);
                    model.setVH_tag(tag);
                    model.setVH_speedlimit(speedlimitid);
                    model.setVH_btname(btname);

                    if (!TextUtils.isEmpty(edt_QR_Edit_Vehicle_No.getText()) && !TextUtils.isEmpty(edt_QR_Edit_Deliver.getText()) && !TextUtils.isEmpty(edt_QR_Edit_ShortName.getText())) {
                        // Success or failure is handled in the callback, which also dismisses the
                        // progress dialog.
                        CreateNewHandheld(model);
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(QR_ScanTruck_Regis_Login.this);
                        builder.setTitle("");
                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setCancelable(false);
                        builder.setMessage("กรุณากรอกข้อมูลให้ครบ!");
                        builder.setPositiveButton("ตกลง", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                dialog.dismiss();
                            }
                        });
                        builder.show();

                        progressDialog.dismiss();
                    }

                }
            }
        });

        btn_Cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // skip_int is 1 only for an existing record, where this button is relabelled. It
                // then goes straight to the activation question without saving any edits.
                if(skip_int==1) {
                    DialogActivateTruck();
                }else {
                    onBackPressed();
                }
            }
        });


    }

    // GET
    private void GetValidateHandheld(String get_company, String get_hhid)
    {
        // Sends company and hhid through HttpManager3's service. The success flag, turned into a
        // string, picks the branch: "true" means an existing record, "false" means not found with
        // choice lists, and any other value shows the server message. A null body throws inside
        // the try, and the catch reports it.
        new HttpManager3().getService().GetValidateHandheld(get_company, get_hhid).enqueue(new Callback<Response<Object>>() {
            @Override
            public void onResponse(Call<Response<Object>> call, retrofit2.Response<Response<Object>> response) {
                try {
                    String body = String.valueOf(response.body().isSuccess());

                    if(body.equals("true")) {
                        // Gson deserialises an untyped payload as a LinkedTreeMap. Each key below
                        // falls back to an empty string when absent, so the text fields never show
                        // "null".
                        LinkedTreeMap<String,Object> objectLinkedTreeMap = (LinkedTreeMap<String, Object>)response.body().getDatas();

                        company= objectLinkedTreeMap.get("company")!=null?objectLinkedTreeMap.get("company").toString():"";
                        hhid= objectLinkedTreeMap.get("hhid")!=null?objectLinkedTreeMap.get("hhid").toString():"";
                        groupid= objectLinkedTreeMap.get("groupid")!=null?objectLinkedTreeMap.get("groupid").toString():"";
                        groupname= objectLinkedTreeMap.get("groupname")!=null?objectLinkedTreeMap.get("groupname").toString():"";
                        tag= objectLinkedTreeMap.get("tag")!=null?objectLinkedTreeMap.get("tag").toString():"";
                        speedlimitid= objectLinkedTreeMap.get("speedlimitid")!=null?objectLinkedTreeMap.get("speedlimitid").toString():"";
                        speedlimitname= objectLinkedTreeMap.get("speedlimitname")!=null?objectLinkedTreeMap.get("speedlimitname").toString():"";
                        btname= objectLinkedTreeMap.get("btname")!=null?objectLinkedTreeMap.get("btname").toString():"";
                        shortname= objectLinkedTreeMap.get("shortname")!=null?objectLinkedTreeMap.get("shortname").toString():"";
                        license= objectLinkedTreeMap.get("license")!=null?objectLinkedTreeMap.get("license").toString():"";


                        edt_QR_Edit_Comp.setText(company);
                        edt_QR_Edit_HHID.setText(hhid);
                        // Uses the same "id:name" form as the spinner entries. For example groupid
                        // "12" and groupname "North" display as "12:North".
                        edt_QR_Edit_HUB.setText(groupid+":"+groupname);
                        edt_QR_Edit_Vehicle_No.setText(tag);
                        edt_QR_Edit_Cartype.setText(speedlimitid+":"+speedlimitname);
                        edt_QR_Edit_Deliver.setText(btname);
                        edt_QR_Edit_ShortName.setText(shortname);

                        int gray = ContextCompat.getColor(QR_ScanTruck_Regis_Login.this, R.color.gray);

                        // Company, hhid, hub and car type are locked and grayed. Vehicle number,
                        // deliver name and short name stay editable for the update.
                        edt_QR_Edit_Comp.setEnabled(false);
                        RL_COMP.setBackgroundColor(gray);

                        edt_QR_Edit_HHID.setEnabled(false);
                        RL_HHID.setBackgroundColor(gray);

                        edt_QR_Edit_HUB.setEnabled(false);
                        RL_HUB.setBackgroundColor(gray);


                        edt_QR_Edit_Cartype.setEnabled(false);
                        RL_CarType.setBackgroundColor(gray);

                        // Relabels Save and Cancel for update mode, so Cancel becomes the skip
                        // action handled by skip_int.
                        btn_Save.setText("อัพเดท");
                        btn_Cancel.setText("ข้าม");

                        // Both flags are set together. Save now updates, and Cancel now opens the
                        // activation dialog.
                        update_int=1;
                        skip_int=1;
                    }
                    else if (body.equals("false")){

                        // On "false", getDatas carries the choice lists for a new record: "group"
                        // entries with group_id/group_name and "vehicletype" entries with
                        // code/description. A missing key throws JSONException, which the catch
                        // below reports in a toast, so no dialog appears.
                        LinkedTreeMap<String,Object> objectLinkedTreeMap = (LinkedTreeMap<String, Object>)response.body().getDatas();
                        // Converts the map into a JSONObject so the lists can be read with the
                        // getJSONArray and getString accessors.
                        JSONObject jsonObject = new JSONObject(objectLinkedTreeMap);


                        final ArrayList<String> arraySpinner_HUB = new ArrayList<String>();
                        JSONArray jsonArray_HUB = jsonObject.getJSONArray("group");
                        // Each group becomes "group_id:group_name". For example {group_id:"7",
                        // group_name:"A"} becomes "7:A", which Save splits back to "7".
                        for(int i=0; i<jsonArray_HUB.length(); i++){
                            JSONObject jsonObject_str = jsonArray_HUB.getJSONObject(i);
                            String items_HUB = jsonObject_str.getString("group_id")+":"+jsonObject_str.getString("group_name");
                            arraySpinner_HUB.add(items_HUB);
                        }
                        // The adapter is attached now, but the spinner stays hidden until the user
                        // chooses to create a record.
                        ArrayAdapter<String> Spinner_HUB = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item, arraySpinner_HUB);
                        Spinner_HUB.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner_Edit_HUB.setAdapter(Spinner_HUB);


                        final ArrayList<String> arraySpinner_CarType = new ArrayList<String>();
                        JSONArray jsonArray_CarType = jsonObject.getJSONArray("vehicletype");
                        for(int i=0; i<jsonArray_CarType.length(); i++){
                            JSONObject jsonObject_str = jsonArray_CarType.getJSONObject(i);
                            String items_VehicleType = jsonObject_str.getString("code")+":"+jsonObject_str.getString("description");
                            arraySpinner_CarType.add(items_VehicleType);
                        }
                        ArrayAdapter<String> Spinner_CarType = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item, arraySpinner_CarType);
                        Spinner_CarType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Spinner_Edit_Cartype.setAdapter(Spinner_CarType);


                        Log.d("jsontoGson",String.valueOf(objectLinkedTreeMap));


                        // The dialog cannot be cancelled, so the user must choose between creating
                        // a record and leaving the screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(QR_ScanTruck_Regis_Login.this);
                        builder.setTitle("ไม่พบหมายเลขนี้ในระบบ");
                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setCancelable(false);
                        builder.setMessage("คุณต้องการสร้างใหม่หรือไม่ ?");
                        // Swaps the HUB and car-type text fields for the spinners and their icons.
                        // It fills company and hhid from the intent values, because the server
                        // returned no record, and then sets create_int so that Save creates a
                        // record.
                        builder.setPositiveButton("ใช่", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                dialog.dismiss();
                                edt_QR_Edit_HUB.setVisibility(View.GONE);
                                Spinner_Edit_HUB.setVisibility(View.VISIBLE);
                                vtn1_ImageView.setVisibility(View.VISIBLE);

                                edt_QR_Edit_Cartype.setVisibility(View.GONE);
                                Spinner_Edit_Cartype.setVisibility(View.VISIBLE);
                                vtn2_ImageView.setVisibility(View.VISIBLE);

                                int gray = ContextCompat.getColor(QR_ScanTruck_Regis_Login.this, R.color.gray);

                                edt_QR_Edit_Comp.setText(company_edt);
                                edt_QR_Edit_Comp.setEnabled(false);
                                RL_COMP.setBackgroundColor(gray);

                                edt_QR_Edit_HHID.setText(hhid_edt);
                                edt_QR_Edit_HHID.setEnabled(false);
                                RL_HHID.setBackgroundColor(gray);
                                create_int=1;
                            }
                        });
                        builder.setNegativeButton("ไม่", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                // Declining to create closes the screen, with create_int still 0.
                                finish();
                            }
                        });
                        builder.show();
                    }
                    else {
                        Toast.makeText(QR_ScanTruck_Regis_Login.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    // This catch covers a null body, an unexpected payload type and missing JSON
                    // keys, all of which end in the same load-failed toast.
                    e.printStackTrace();
                    Toast.makeText(QR_ScanTruck_Regis_Login.this, "ไม่สามารถโหลดข้อมูลได้", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Response<Object>> call, Throwable t) {
                // A transport failure leaves every mode flag at 0, so Save stays inert and Cancel
                // only asks about going back.
                Toast.makeText(QR_ScanTruck_Regis_Login.this, "ไม่สามารถโหลดข้อมูลได้", Toast.LENGTH_LONG).show();
            }
        });
    }

    // POST
    private void PostUpdateHandHeld(ValidateHandheldModel getModel)
    {
        // Sends the model through HttpManager3's UpdateHandheld. A missing body is passed to
        // onFailure wrapped in an HttpException, so a single path dismisses the dialog and shows
        // the error.
        new HttpManager3().getService().UpdateHandheld(getModel).enqueue(new Callback<Responses>() {
            @Override
            public void onResponse(Call<Responses> call, retrofit2.Response<Responses> response) {
                Responses res = response.body();
                if (res == null) {
                    onFailure(call, new retrofit2.HttpException(response));
                    return;
                }
                String body = String.valueOf(res.isSuccess());
                // On success the dialog is dismissed before the activation question is shown.
                if(body.equals("true")) {
                    progressDialog.dismiss();
                    Toast.makeText(QR_ScanTruck_Regis_Login.this, "อัพเดทข้อมูลเรียบร้อย", Toast.LENGTH_LONG).show();
                    DialogActivateTruck();
                }else{
                    progressDialog.dismiss();
                    // The server's message explains why it refused. The form stays as it is, so
                    // the user can edit and save again.
                    Toast.makeText(QR_ScanTruck_Regis_Login.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<Responses> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(QR_ScanTruck_Regis_Login.this, "ไม่สามารถอัพเดทได้", Toast.LENGTH_LONG).show();
            }
        });

    }

    private void CreateNewHandheld(ValidateHandheldModel getModel)
    {
        // Creation goes through HttpManager4's service rather than HttpManager3, and it also
        // reroutes a null body to onFailure.
        new HttpManager4().getService().CreateHandheld(getModel).enqueue(new Callback<Responses>() {
            @Override
            public void onResponse(Call<Responses> call, retrofit2.Response<Responses> response) {
                Responses res = response.body();
                if (res == null) {
                    onFailure(call, new retrofit2.HttpException(response));
                    return;
                }
                String body = String.valueOf(res.isSuccess());
                if(body.equals("true")) {
                    progressDialog.dismiss();
                    Toast.makeText(QR_ScanTruck_Regis_Login.this, "สร้างเรียบร้อย", Toast.LENGTH_LONG).show();
                    DialogActivateTruck();
                }else{
                    // On refusal the payload is a list of maps, each with a "message" key. Entries
                    // are numbered from 1, and the list's toString adds brackets. For example the
                    // messages a and b show as "[(1) a, (2) b]".
                    ArrayList<LinkedTreeMap<String,String>> templist = (ArrayList<LinkedTreeMap<String,String>>) res.getDatas() ;
                    ArrayList<String> templist2 = new ArrayList<>() ;
                    int i=0;
                    for (int l=0; l< templist.size();l++){
                        i++;
                        LinkedTreeMap map = templist.get(l);
                        String name = map.get("message").toString();
                        map.get("topic").toString();

                        templist2.add("("+i+") "+name);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(QR_ScanTruck_Regis_Login.this);
                    builder.setTitle("");
                    builder.setIcon(R.drawable.ic_launcher);
                    builder.setCancelable(false);
                    builder.setMessage("ไม่สามารถสร้างได้ : " + templist2);
                    builder.setPositiveButton("ตกลง", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            // Here the progress dialog is dismissed only when the user
                            // acknowledges the error list, not when the response arrives.
                            progressDialog.dismiss();
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    Toast.makeText(QR_ScanTruck_Regis_Login.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<Responses> call, Throwable t) {
                Toast.makeText(QR_ScanTruck_Regis_Login.this, "ไม่สามารถสร้างได้", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                // A transport failure while creating closes the whole screen, unlike the update
                // path, which keeps it open.
                QR_ScanTruck_Regis_Login.this.finish();
            }
        });

    }

    /**
     * Asks whether to register the truck now. The dialog cannot be cancelled, so every path out of
     * it either sends a request or opens ActivationActivity.
     */
    private void DialogActivateTruck()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(QR_ScanTruck_Regis_Login.this);
        builder.setTitle("");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setCancelable(false);
        builder.setMessage("คุณต้องการลงทะเบียนเข้าใช้งานหรือไม่ ?");
        builder.setNegativeButton("ไม่", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Declining passes the intent ids through DataInfo instead of extras, then
                // replaces this screen with ActivationActivity.
                Intent intent = new Intent(getApplicationContext(), ActivationActivity.class);
                DataInfo.setHHID(hhid_edt);
                DataInfo.setCompanyID(company_edt);
                startActivity(intent);
                finish();
            }
        });
        builder.setPositiveButton("ใช่", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                try
                {
                    // Uses company and hhid from the fields. These are the server values when
                    // arriving by skip, or the form values after a Save. The device id comes from
                    // Utility.
                    ActivateTruckModel activateTruckModel = new ActivateTruckModel();
                    activateTruckModel.setVT_HHID(hhid);
                    activateTruckModel.setVT_CompanyID(company);
                    activateTruckModel.setVT_UDID(new Utility().getDeviceId());
                    // addresses is filled asynchronously by getLocation and stays null if
                    // permission was missing, no last location existed or geocoding failed. The
                    // resulting exception is caught below, and then no request is sent and a
                    // toast says that registration failed.
                    activateTruckModel.setVT_lat(addresses.get(0).getLatitude());
                    activateTruckModel.setVT_lng(addresses.get(0).getLongitude());

                    // The request is sent only if reading the coordinates above did not throw.
                    PostActivateTruck(activateTruckModel);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(QR_ScanTruck_Regis_Login.this, "ไม่สามารถลงทะเบียนได้", Toast.LENGTH_LONG).show();
                }

            }
        });
        builder.show();
    }

    private void getLocation()
    {
        // Needs either fine or coarse permission. Without both, it returns without asking, and
        // addresses stays null.
        if (ActivityCompat.checkSelfPermission(QR_ScanTruck_Regis_Login.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(QR_ScanTruck_Regis_Login.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        // The last known location can be null when the device has no recent fix. That case is
        // ignored, and addresses keeps its old value.
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>()
        {
            @Override
            public void onComplete(@NonNull Task<Location> task)
            {
                Location location = task.getResult();

                if (location != null)
                {
                    try
                    {
                        Geocoder geocoder = new Geocoder(QR_ScanTruck_Regis_Login.this, Locale.getDefault());

                        // Asks for at most one address. Its latitude and longitude, not the raw
                        // Location's, are what activation sends, and an empty result makes the
                        // later get(0) throw.
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void PostActivateTruck(ActivateTruckModel getModel)
    {
        // Sends the activation model through HttpManager3. A null body makes res.isSuccess()
        // throw, and the catch below turns that into the registration-failed toast.
        new HttpManager3().getService().ActivateTruck(getModel).enqueue(new Callback<Responses>() {
            @Override
            public void onResponse(Call<Responses> call, retrofit2.Response<Responses> response) {
                Responses res = response.body();
                try {
                    if (res.isSuccess()) {
                        Toast.makeText(QR_ScanTruck_Regis_Login.this, "ลงทะเบียนเสร็จสิ้น", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getApplicationContext(), ActivationActivity.class);
                        // Passes the intent ids and all three mode flags as extras, so
                        // ActivationActivity can tell how the user got here.
                        intent.putExtra("company_edt", company_edt);
                        intent.putExtra("hhid_edt", hhid_edt);

                        intent.putExtra("skip_int", skip_int);
                        intent.putExtra("update_int", update_int);
                        intent.putExtra("create_int", create_int);

                        startActivity(intent);
                        finish();
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QR_ScanTruck_Regis_Login.this);
                        builder.setTitle("");
                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setCancelable(false);
                        // On refusal the server message is shown in both a dialog and a toast.
                        // Confirming the dialog still opens ActivationActivity, with the ids
                        // stored in DataInfo.
                        builder.setMessage(response.body().getMessage());
                        builder.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), ActivationActivity.class);
                                DataInfo.setHHID(hhid_edt);
                                DataInfo.setCompanyID(company_edt);
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.show();
                        Toast.makeText(QR_ScanTruck_Regis_Login.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(QR_ScanTruck_Regis_Login.this, "ไม่สามารถลงทะเบียนได้", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Responses> call, Throwable t)
            {
                // The throwable's message is not shown. The user sees only the generic
                // registration-failed toast and stays on this screen.
                t.getMessage();
                Toast.makeText(QR_ScanTruck_Regis_Login.this, "ไม่สามารถลงทะเบียนได้", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Binds every view field. It must run before any listener or callback runs, and the hub and
     * car-type rows use the ids RL_HUB_R and RL_Cartype_R.
     */
    private void InitWidget() {


        edt_QR_Edit_Comp = findViewById(R.id.QR_Edit_Comp);
        edt_QR_Edit_HHID = findViewById(R.id.QR_Edit_HHID);
        edt_QR_Edit_Vehicle_No=findViewById(R.id.QR_Edit_Vehicle_No);
        edt_QR_Edit_ShortName=findViewById(R.id.QR_Edit_ShortName);
        edt_QR_Edit_Deliver=findViewById(R.id.QR_Edit_Deliver);
        edt_QR_Edit_HUB=findViewById(R.id.QR_Edit_HUB);
        edt_QR_Edit_Cartype=findViewById(R.id.QR_Edit_Cartype);

        Spinner_Edit_HUB=findViewById(R.id.Spinner_Edit_HUB);
        Spinner_Edit_Cartype=findViewById(R.id.Spinner_Edit_Cartype);
        vtn1_ImageView=findViewById(R.id.vtn1);
        vtn2_ImageView=findViewById(R.id.vtn2);

        btn_Save=findViewById(R.id.btn_QrTruckScan_Save);
        btn_Cancel=findViewById(R.id.btn_QrTruckScan_Cancel);

        RL_COMP = findViewById(R.id.RL_COMP);
        RL_HHID = findViewById(R.id.RL_HHID);
        RL_HUB = findViewById(R.id.RL_HUB_R);
        RL_CarType = findViewById(R.id.RL_Cartype_R);
    }
    public void addItemsOnSpinner_HUB() {
        List<String> list = new ArrayList<String>();
        list.add("คลังสินค้าตัวอย่าง ก");
        list.add("คลังสินค้าตัวอย่าง ข");
        list.add("คลังสินค้าตัวอย่าง ค");
        ArrayAdapter<String> dataAdapter_HUB = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
        dataAdapter_HUB.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void addItemsOnSpinner_Cartype() {

        List<String> list = new ArrayList<String>();
        list.add("10 ล้อ");
        list.add("6 ล้อ");
        list.add("4 ล้อ");
        ArrayAdapter<String> dataAdapter_Cartype = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
        dataAdapter_Cartype.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Starts a ZXing scan through IntentIntegrator. The scanned text comes back in
     * onActivityResult.
     */
    private void openScanner()
    {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.initiateScan();
    }
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);

        // Returns null for request codes that do not belong to the integrator. That case and a
        // cancelled scan (null contents) both show the same short toast.
        IntentResult result = IntentIntegrator .parseActivityResult(requestCode,resultCode,data);

        if(result!=null)
        {
            if(result.getContents()==null)
            {
                Toast.makeText(this, "Blank", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // scan_tag decides where the text goes. Cases 1 to 4 fill a field, case 5 shows
                // only a toast, and any other value drops the result.
                switch (scan_tag){
                    case 1:
                        edt_QR_Edit_Comp.setText(result.getContents());
                        break;
                    case 2:
                        edt_QR_Edit_HHID.setText(result.getContents());
                        break;
                    case 3:
                        edt_QR_Edit_Vehicle_No.setText(result.getContents());
                        break;
                    case 4:
                        edt_QR_Edit_ShortName.setText(result.getContents());
                        break;
                    case 5:
                        Toast.makeText(this, "License Scanning...", Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        }
        else
            {
                Toast.makeText(this, "Blank", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Back asks for confirmation instead of leaving at once. Yes finishes the screen, and no or
     * tapping outside keeps it open.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(QR_ScanTruck_Regis_Login.this);
        builder.setTitle("");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setCancelable(true);
        builder.setMessage("คุณต้องการย้อนกลับ");
        builder.setNegativeButton("ไม่", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                QR_ScanTruck_Regis_Login.this.finish();
            }
        });
        builder.show();
    }

    public static QR_ScanTruck_Regis_Login getInstance() {
        if (instance == null) {
            instance = new QR_ScanTruck_Regis_Login();
        }
        return instance;
    }
    /**
     * Returns the static comp_id, so the value is the same whichever instance is asked, including
     * one from getInstance.
     */
    public String QR_Comp(){
        return comp_id;
    }
}
