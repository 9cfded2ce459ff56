/*
 * Shows the registration details of an activated device and keeps its tracking services running,
 * with actions to unactivate it or to fetch server URLs again. onCreate finds the widgets, builds
 * `datas` from stored profile values, fills the view, refreshes config and device status from the
 * server, and starts TrackingService and SendDataService. Unactivation runs from the button or the
 * expired-license dialog: it builds an ActivationModel with activate false, and ConnectAPI sends
 * it, with CallUnActive handling the reply. The URL refresh runs ConnectAPIConfig and then
 * CallConfigUrl, which writes the URLs to preferences and the tracking provider and, 300 ms later,
 * calls setCheckLicense with activate true. The fields mActivationModel, progressDialog and
 * progressDialogConfig are shared, and every flow overwrites or dismisses them.
 */
package com.calnetia.trakingonservice.trakingonservice

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.calnetia.trakingonservice.R
import com.calnetia.trakingonservice.controller.ActivationController
import com.calnetia.trakingonservice.database.TrackingProvider
import com.calnetia.trakingonservice.manager.BatteryManager
import com.calnetia.trakingonservice.manager.Contextor
import com.calnetia.trakingonservice.manager.HttpConfigManager
import com.calnetia.trakingonservice.manager.HttpManager
import com.calnetia.trakingonservice.manager.HttpManagerActivation
import com.calnetia.trakingonservice.manager.HttpManager_version
import com.calnetia.trakingonservice.model.ActivationModel
import com.calnetia.trakingonservice.model.CTranModel
import com.calnetia.trakingonservice.model.ConfigModel
import com.calnetia.trakingonservice.model.DeviceStatus
import com.calnetia.trakingonservice.model.ProfileModel
import com.calnetia.trakingonservice.model.ResultConfigUrl
import com.calnetia.trakingonservice.model.UpdateVersion
import com.calnetia.trakingonservice.model.VersionModel
import com.calnetia.trakingonservice.other.TrackingUtility
import com.calnetia.trakingonservice.services.SendDataService
import com.calnetia.trakingonservice.services.TrackingService
import com.calnetia.trakingonservice.util.ConfigInfo
import com.calnetia.trakingonservice.util.ConfigInformation
import com.calnetia.trakingonservice.util.DataInfo
import com.calnetia.trakingonservice.util.GetConfigPre
import com.calnetia.trakingonservice.util.Utility

import dagger.hilt.android.AndroidEntryPoint

import java.io.IOException

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

/**
 * The class implements the EasyPermissions callbacks, so the permission results forwarded from
 * onRequestPermissionsResult arrive in onPermissionsDenied and onPermissionsGranted.
 */
@Suppress("DEPRECATION")
@AndroidEntryPoint
class UnActivationActivity : AppCompatActivity(),EasyPermissions.PermissionCallbacks  {

    /**
     * The view fields stay null until InitWidget runs, and every later use goes through ?., so a
     * call made before InitWidget silently does nothing.
     */
    private var tv_comID_value : TextView? = null
    private var tv_comname_value : TextView? = null
    private var tv_hhid_value : TextView? = null
    private var tv_uuid_value : TextView? = null
    private var tv_expire_value : TextView? = null
    private var tv_master: TextView? = null
    private var tv_short: TextView? = null
    private var tv_status_value : TextView? = null
    private var btn_Unactive : Button? = null
    private var btn_refresh : Button? = null
    private var btn_refresh_config : Button? = null
    private var checkOn: RadioButton? = null
    /**
     * ConnectAPI sends whatever this field holds, so each flow rebuilds it right before calling
     * ConnectAPI.
     */
    private var mActivationModel: ActivationModel? = null
    private var checkOff: RadioButton? = null
    private var ac: ActivationController? = null
    /**
     * Shown while an unactivation request is in flight. CallUnActive dismisses it in its finally
     * block, in onFailure and in unSuccess.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Shown for the config URL flow. Each outcome of CallConfigUrl dismisses it, and on success
     * that happens inside the delayed runnable.
     */
    private var progressDialogConfig: ProgressDialog? = null
    private var tv_key_config_value:TextView? = null
    private var tv_version: TextView? = null
    /**
     * GetConfigTracking gives it the server speed limit and alarm delay.
     */
    private var configurationInfo: ConfigInformation? = null
    /**
     * Holds the config location from GetConfigTracking, with a missing latitude or longitude set
     * to 0.0.
     */
    private var LocalBefore: Location? = null
    private var radioGroup : RadioGroup?=null
    private var checkGoogle: RadioButton? = null
    private var checkManual: RadioButton? = null

    /**
     * Holds the server URLs and socket values that CallConfigUrl writes. sp and editor open this
     * file through Contextor's context, not through this activity.
     */
    val PREF_NAME_URL = "UrlPreferencesTracking"
    var sp: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null
    var checkservieclocation: SharedPreferences? = null
    /**
     * The "state" file that UpdateView reads to fill the registration text views.
     */
    var sharedpreferences: SharedPreferences? = null
    /**
     * Read from the launching intent and defaults to false. When true, onCreate shows the
     * expired-license dialog.
     */
    var checkLicense: Boolean = false

    /**
     * Built by initialData. Each ActivationModel takes its HHID from here.
     */
    private var datas: ProfileModel.Datas? = null
    var batteryManager: BatteryManager? = null

    /**
     * The order of calls matters. InitWidget must run before CheckOnscreen and UpdateView, which
     * use the widgets, and initialData must run before UpdateView, which reads datas for the
     * master label. The permission request is asynchronous, so the services below are started
     * whether or not it has been answered yet.
     */
    @SuppressLint("LogNotTimber")
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unactivate)

        requestPermissions()

        configurationInfo = ConfigInformation()
        batteryManager = BatteryManager()
        sharedpreferences = getSharedPreferences("state", Context.MODE_PRIVATE)
        sp = Contextor.getInstance().context.getSharedPreferences(PREF_NAME_URL, Context.MODE_PRIVATE)
        editor = sp?.edit()
        InitWidget()
        initialData()
        CheckOnscreen()
        UpdateView()
        Autorefresh()

        checkLicense = intent.getBooleanExtra("checkLicense",false)
        if (checkLicense){
            alertExprieLicense()
        }
        // onPermissionsGranted sends this same action again after a grant, so the service can
        // receive it twice.
        sendCommandToService("ACTION_START_OR_RESUME_SERVICE")
        startService(Intent(applicationContext, SendDataService::class.java))
        subscribeToObservers()
    }


    /**
     * Both observers use this activity as the lifecycle owner, so they detach on destroy. Their
     * bodies take no action.
     */
    private fun subscribeToObservers() {
        TrackingService.isTracking.observe(this, Observer {

        })

        TrackingService.timeRunInMillis.observe(this, {

        })



    }

    /**
     * Accept starts the same unactivation request as the unactivate button, but unlike that button
     * it does not save the company code first. The builder adds only a positive button.
     */
    fun alertExprieLicense(){
        val builder = AlertDialog.Builder(this)
        builder.setMessage("ExprieLicense").setPositiveButton("Accept") { _, _ ->

            progressDialog = ProgressDialog.show(
                this, "",
                "Please Wait...", true
            )

            // The HHID comes from datas, which initialData sets before onCreate reaches this
            // dialog.
            mActivationModel = ActivationModel()
            mActivationModel!!.setHHID(datas?.getHHID())
            mActivationModel!!.uuid = Utility().uuid
            mActivationModel!!.setUDID(Utility().deviceId)
            mActivationModel!!.setActivate(false)
            ConnectAPI()
        }


        builder.show()

    }




    /**
     * Binds every view field and then sets up the speed radio group, so the group buttons must
     * already be found at that point.
     */
    private fun InitWidget(){
        checkOn = findViewById<RadioButton>(R.id.radioChkon)
        checkOff = findViewById<RadioButton>(R.id.radioChkoff)
        checkGoogle = findViewById<RadioButton>(R.id.radioChkGG)
        checkManual = findViewById<RadioButton>(R.id.radioChkMT)
        radioGroup = findViewById<RadioGroup>(R.id.Group_speed)
        tv_comID_value= findViewById<TextView>(R.id.tv_comID_value)
        tv_comname_value = findViewById<TextView>(R.id.tv_comname_value)
        tv_hhid_value = findViewById<TextView>(R.id.tv_hhid_value)
        tv_uuid_value = findViewById<TextView>(R.id.tv_uuid_value)
        tv_expire_value = findViewById<TextView>(R.id.tv_expire_value)
        tv_status_value = findViewById<TextView>(R.id.tv_status_value)
        tv_master = findViewById<TextView>(R.id.tv_master_value)
        tv_short = findViewById<TextView>(R.id.tv_short_value)
        tv_key_config_value = findViewById<TextView>(R.id.tv_key_config_value)
        btn_Unactive = findViewById<Button>(R.id.btn_unactive)
        btn_refresh = findViewById<Button>(R.id.btn_refresh)
        btn_refresh_config = findViewById<Button>(R.id.btn_refresh_config)
        tv_version = findViewById<TextView>(R.id.tv_version_name_value)
        setupSpeedRadioGroup()
    }

    /**
     * The stored choice is checked before the listener is attached, so setting the initial
     * selection does not write the setting back.
     */
    private fun setupSpeedRadioGroup(){
        if (ConfigInfo.getGoogleServiceSpeed()) checkGoogle?.isChecked = true else checkManual?.isChecked = true
        radioGroup?.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.radioChkGG -> ConfigInfo.setGoogleServiceSpeed(true)
                R.id.radioChkMT -> ConfigInfo.setGoogleServiceSpeed(false)
            }
        }
    }

    /**
     * The HHID comes from the CTranModel tracking record and the other fields from DataInfo and
     * ConfigInfo. The status is always set to true, since this screen is only used while
     * activated.
     */
    private fun initialData(){
            val ctranModel = CTranModel(application)
            datas = ProfileModel.Datas()
            datas!!.setHHID(ctranModel.trackingModel.u_HHID)
            datas!!.uuid = DataInfo.getUUID()
            datas!!.companyName = DataInfo.getCompanyName()
            datas!!.companyID = DataInfo.getCompanyID()
            datas!!.licenseExpireDate = ConfigInfo.getExpire()
            datas!!.setIsMaster(ConfigInfo.isMaster())
            datas!!.setStatus(true)
            datas!!.shortName = DataInfo.getShortName()
    }


    /**
     * When a key is missing from the "state" file, its view shows the literal text "null". The
     * status label is always "Activated". All three button listeners are attached here, so calling
     * UpdateView again replaces them.
     */
    @SuppressLint("CommitPrefEdits", "Range")
    fun UpdateView(){
        var cursor: Cursor? = null
        // Looks up the same radio buttons that InitWidget already bound, giving the same views.
        checkOn = findViewById<RadioButton>(R.id.radioChkon)
        checkOff = findViewById<RadioButton>(R.id.radioChkoff)


        tv_comID_value?.text = sharedpreferences?.getString("CompanyID","null")
        tv_comname_value?.text = sharedpreferences?.getString("CompanyName","null")
        tv_hhid_value?.text = sharedpreferences?.getString("HHID","null")
        tv_uuid_value?.text = sharedpreferences?.getString("UUID","null")
        tv_expire_value?.text = sharedpreferences?.getString("Expire","null")
        tv_short?.text =  sharedpreferences?.getString("ShortName","null")
        tv_status_value?.text = "Activated"
        tv_master?.text = if (datas?.IsMaster() == true) "Yes" else "No"
        tv_version?.text = version
        tv_key_config_value?.text = ConfigInfo.getKeyConfig()
        // A confirmed dialog saves the company code and sends the unactivation request. The
        // negative button only closes the dialog.
        btn_Unactive?.setOnClickListener {

            Utility.AlertDialogWarning("แจ้งเตือน", "คุณต้องการออกจากการลงทะเบียนใช่หรือไม่่", this,
                DialogInterface.OnClickListener { dialog, _ ->
                    progressDialog = ProgressDialog.show(
                        this, "",
                        "Please Wait...", true
                    )


                    mActivationModel = ActivationModel()
                    mActivationModel!!.setHHID(datas?.getHHID())
                    mActivationModel!!.uuid = Utility().uuid
                    mActivationModel!!.setUDID(Utility().deviceId)
                    mActivationModel!!.setActivate(false)


                    // Saves the company ID under KEY_COMPANYCODE in the URL preferences before the
                    // request, so it stays there even if unactivation fails.
                    editor?.putString("KEY_COMPANYCODE", datas?.companyID)
                    editor?.apply()
                    editor?.commit()
                    ConnectAPI()

                }, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                })




        }
        // Both requests are queued independently, and their replies can arrive in either order.
        btn_refresh?.setOnClickListener {
            GetConfigTracking()
            CheckDeviceStatus()
        }
        // The dialog cannot be cancelled, so it stays up until a CallConfigUrl branch dismisses
        // it.
        btn_refresh_config?.setOnClickListener {
            progressDialogConfig = ProgressDialog.show(
                this, "",
                "Please Wait...", true
            )

            progressDialogConfig?.setCancelable(false)
            mActivationModel = ActivationModel()
            mActivationModel!!.setHHID(datas?.getHHID())
            mActivationModel!!.uuid = Utility().uuid
            mActivationModel!!.setUDID(Utility().deviceId)
            mActivationModel!!.setActivate(false)
            ConnectAPIConfig()


        }

        // Reads the first row of the tracking provider. If its KEY_CHECK_EDIT_URL is empty, a
        // dialog offers to run ConnectAPIConfig. CallConfigUrl writes "1" to that column, so after
        // one successful fetch the prompt stops appearing.
        try {
            cursor = this.contentResolver.query(
                Uri.parse("content://com.calnetia.trackingprovider/tracks"), null, null,
                null, null)
            // A null or empty cursor skips the prompt.
            if (cursor != null && cursor.count != 0) {
                cursor.moveToFirst()


                // If the column is absent, getColumnIndex returns -1 and the read throws. The
                // catch below closes the cursor and skips the prompt.
                Log.e("fffff", cursor.getString(cursor.getColumnIndex("KEY_CHECK_EDIT_URL")) + "ffffff")

                // TextUtils.isEmpty already returns true for null, so the check is met by both a
                // null and an empty value.
                if ((TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("KEY_CHECK_EDIT_URL"))))||(cursor.getString(cursor.getColumnIndex("KEY_CHECK_EDIT_URL")) == null)) {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("อัพเดทสำเร็จ")
                    builder.setMessage("กระบวนการอัพเดทสำเร็จ.")
                        .setCancelable(false)
                         .setPositiveButton("ตกลง") { dialog, _ ->
                         dialog.dismiss()
                             mActivationModel = ActivationModel()
                         mActivationModel!!.setHHID(datas?.getHHID())
                         mActivationModel!!.uuid = Utility().uuid
                         mActivationModel!!.setUDID(Utility().deviceId)
                         mActivationModel!!.setActivate(false)
                        ConnectAPIConfig()
                     }
                    val alert: AlertDialog = builder.create()
                    alert.show()

                }



            }

            // Closes the cursor on the normal path, while the catch closes it when an exception is
            // thrown.
            cursor?.close()
        } catch (e: Exception) {
            cursor?.close()
        }

    }

    /**
     * Saves the on or off choice as CHECKVALUE in the "CHECKSCREEN" file, which CheckOnscreen
     * reads back. apply writes in the background.
     */
    var myOnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.radioChkon ->
                getPreferencesEditor(applicationContext).putBoolean("CHECKVALUE", true).apply()
            R.id.radioChkoff ->
                getPreferencesEditor(applicationContext).putBoolean("CHECKVALUE", false).apply()


        }

    }


    /**
     * Asks the server for the company's URL set, keyed by DataInfo's company ID. CallConfigUrl
     * handles the reply.
     */
    private fun ConnectAPIConfig() {
        CTranModel(applicationContext).trackingModel.u_compID
        val call = HttpConfigManager().getService().GetConfigUrl(DataInfo.getCompanyID())
        try {
            // Only exceptions thrown while queueing are caught here. Network errors go to
            // CallConfigUrl.onFailure.
            call.enqueue(CallConfigUrl())
        } catch (e: Exception) {

            Log.e("httpConnect17",e.toString())
        }


    }

    /**
     * CHECKVALUE defaults to true, so On is selected the first time before anything is stored.
     * Both buttons share myOnClickListener.
     */
    @SuppressLint("ResourceType")
    private fun CheckOnscreen() {
        val checkkon = getPreferences(this).getBoolean("CHECKVALUE", true)
        checkOn?.setOnClickListener(myOnClickListener)
        checkOff?.setOnClickListener(myOnClickListener)
        if (checkkon) {
            checkOn?.isChecked = true
            checkOff?.isChecked = false

        } else {
            checkOn?.isChecked = false
            checkOff?.isChecked = true
        }
    }




    /**
     * Sends the current mActivationModel, which the caller must set first.
     */
    private fun ConnectAPI() {
        val call = HttpManagerActivation().getService().Activation(mActivationModel)
        call.enqueue(CallUnActive())
    }

    /**
     * Handles the unactivation reply. A successful body unactivates either way, as the comment
     * inside explains, while an error status or an exception only logs and leaves the screen as it
     * is.
     */
    inner class CallUnActive : Callback<ProfileModel> {
        override fun onResponse(call: Call<ProfileModel>, response: Response<ProfileModel>) {
            // A new controller is created for each reply and kept in ac, so unSuccess and getAc
            // see the same one.
            ac = ActivationController()
            try {
                if (response.isSuccessful) {
                    profileModel = response.body()

                    // Success and failure both unactivate the device, clear the stored config,
                    // stop both services and go back to TrackingUIActivity. The failure branch
                    // first shows the server message through unSuccess, whose OK goes back.
                    if (profileModel?.isSuccess == true) {
                        ac?.setProfileModel(profileModel)
                        ac?.UnActivate()
                        GetConfigPre.getInstance().clear()
                        stopService(Intent(applicationContext, TrackingService::class.java))
                        stopService(Intent(applicationContext, SendDataService::class.java))

                        val intent = Intent(applicationContext, TrackingUIActivity::class.java)
                        startActivity(intent)
                        finish()

                    } else {
                        ac?.setProfileModel(profileModel)
                        ac?.UnActivate()
                        GetConfigPre.getInstance().clear()
                        stopService(Intent(applicationContext, TrackingService::class.java))
                        stopService(Intent(applicationContext, SendDataService::class.java))
                        unSuccess()
                    }
                } else {
                    // A non-2xx status is only logged. The finally block still dismisses the
                    // dialog, and the user stays on this screen with services running.
                    Log.d("httpConnect18", "" + response.errorBody()?.string())
                }
            } catch (e: Exception) {
                Log.d("httpConnect19", "" + e)
            } finally {
                // Runs for every onResponse outcome, including one that throws.
                progressDialog?.dismiss()


            }
        }

        /**
         * Keeps the last reply body so that unSuccess can read its refCode and message.
         */
        var profileModel: ProfileModel? = null

        @SuppressLint("LongLogTag")
        override fun onFailure(call: Call<ProfileModel>, t: Throwable) {
            Utility.AlertDialog("Warning !", "" + t, this@UnActivationActivity,
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss()
                })
            Log.d("onFailure", "" + t)
            progressDialog?.dismiss()
        }

        /**
         * For refCode "00004" or "00007", UnActivate is called a second time after the call in
         * onResponse. For any refCode, the dialog's OK opens TrackingUIActivity and closes this
         * screen.
         */
        private fun unSuccess() {
            when (profileModel?.refCode) {
                "00004" -> {
                    ac?.UnActivate()
                }
                "00007" -> {
                    ac?.UnActivate()
                }
            }
            Utility.AlertDialog("Warning !", profileModel?.message, this@UnActivationActivity,
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss()
                    startActivity(Intent(applicationContext, TrackingUIActivity::class.java))
                    finish()
                })
            progressDialog?.dismiss()
        }
    }


    /**
     * Returns the controller from the last unactivation reply, or null if none has arrived yet.
     */
    fun getAc(): ActivationController? {
        return ac
    }

    /**
     * A value set here is replaced by the next CallUnActive reply.
     */
    fun setAc(ac: ActivationController?) {
        this.ac = ac
    }




    /**
     * "CHECKSCREEN" is a separate file from the "state" and URL preference files.
     */
    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("CHECKSCREEN", Context.MODE_PRIVATE)
    }

    private fun getPreferencesEditor(context: Context): SharedPreferences.Editor {
        return getPreferences(context).edit()
    }

    /**
     * Reads versionName from the package manager. If the package lookup fails it returns null, and
     * tv_version shows no text.
     */
    val version: String?
        get() {
            var version: String? = null
            try {
                val pInfo: PackageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
                version = pInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return version

        }

    override fun onResume() {
        super.onResume()
    }



    /**
     * Both calls only queue requests, so the catch sees only errors raised while building them.
     * Their replies arrive later and in no fixed order.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @SuppressLint("LogNotTimber")
    private fun Autorefresh(){
        try {
            GetConfigTracking()
            CheckDeviceStatus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Unlike the other flows, this sends activate true, and it uses a local model instead of the
     * mActivationModel field.
     */
    @SuppressLint("LogNotTimber")
    @RequiresApi(Build.VERSION_CODES.O)
    fun setCheckLicense() {
        val mActivationModel = ActivationModel()
        mActivationModel.setHHID(datas?.getHHID())
        mActivationModel.uuid = Utility().getUUID()
        mActivationModel.setUDID(Utility().getDeviceId())
        mActivationModel.setActivate(true)
        Log.e("Check_test", datas?.getHHID() ?: "")
        Log.e("Check_test", Utility().getUUID())
        Log.e("Check_test", Utility().getDeviceId())
        val call = HttpManagerActivation().getService().Activation(mActivationModel)
        call.enqueue(object : Callback<ProfileModel?> {
            @RequiresApi(Build.VERSION_CODES.O)
            @SuppressLint("SimpleDateFormat")
            override fun onResponse(call: Call<ProfileModel?>, response: Response<ProfileModel?>) {

                // Logs the raw response line, which carries the HTTP status and URL.
                val getOutput = response.raw().toString()
                Log.e("response", "" + getOutput)

                val profileModel = response.body()
                if (profileModel != null) {
                    // On success it shows a dialog, refreshes config and device status, and then
                    // calls UpdateVersion.
                    if (profileModel.isSuccess) {
                        Log.e("Check_test", "OK")
                        showDialog("อัพเดทข้อมูลสำเร็จ", "ตกลง", true)
                        Autorefresh()
                        UpdateVersion()
                    } else {
                        Log.e("Check_test", "NO")
                        val refCode = profileModel.refCode
                        Log.e("Check_test", refCode ?: "")
                        val activationController = ActivationController()
                        // For "00004" and "00007", stored data is cleared and the dialog's OK
                        // leaves for TrackingUIActivity. The other listed codes only show the
                        // message, and a code not listed shows nothing.
                        when (refCode) {
                            "00001" -> showDialog(profileModel.message, "ตกลง", true)
                            "00002" -> showDialog(profileModel.message, "ตกลง", true)
                            "00003" -> showDialog(profileModel.message, "ตกลง", true)
                            "00004" -> {
                                activationController.ClearData()
                                showDialog(profileModel.message, "ตกลง", false)
                            }
                            "00005" -> showDialog(profileModel.message, "ตกลง", true)
                            "00006" -> showDialog(profileModel.message, "ตกลง", true)
                            "00007" -> {
                                activationController.ClearData()
                                showDialog(profileModel.message, "ตกลง", false)
                            }
                        }
                    }
                } else {
                    // A null body, which includes a non-2xx status, shows a toast instead.
                    Toast.makeText(applicationContext, "ติดต่อ Server ไม่ได้", Toast.LENGTH_SHORT).show()
                }
            }

            // A network failure is ignored with no message, so the user gets no feedback.
            override fun onFailure(call: Call<ProfileModel?>, t: Throwable) {

            }
        })
    }


    /**
     * isStatus true only closes the dialog. False also opens TrackingUIActivity and finishes this
     * activity. The dialog cannot be cancelled, so the button is the only way out.
     */
    fun showDialog(message: String?, accept: String?, isStatus: Boolean) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(message)
        builder.setCancelable(false).setPositiveButton(accept) { dialog, _ ->
            Log.e("isStatus", "$isStatus ")
            if (isStatus) {
                dialog.dismiss()
            } else {
                dialog.dismiss()
                val intent = Intent(applicationContext, TrackingUIActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
        builder.create().show()
    }


    /**
     * The device is unactivated when the status flag is false or when refCode is "00004" or
     * "00007". In neither case does this screen navigate away. When the flag is true, it stores
     * the short name, the master flag and the log flag.
     */
    @SuppressLint("LogNotTimber")
    @RequiresApi(Build.VERSION_CODES.O)
    fun CheckDeviceStatus() {
        HttpManager.getInstance().getService().DeviceStatus().enqueue(object : Callback<DeviceStatus?> {
            override fun onResponse(call: Call<DeviceStatus?>, response: Response<DeviceStatus?>) {
                val ac = ActivationController()
                if (response.isSuccessful) {
                    val deviceStatus = response.body()
                    if (deviceStatus != null && deviceStatus.isSuccess) {
                        val dataDeviceStatus = deviceStatus.datas
                        if (!dataDeviceStatus.isStatus) {
                            ac.UnActivate()
                        } else {
                            DataInfo.setShortName(dataDeviceStatus.shortName)
                            ConfigInfo.setMaster(dataDeviceStatus.isIsMaster)
                            ConfigInfo.setLog(dataDeviceStatus.isLog)
                        }
                    } else {
                        // A null body gives a null refCode, so the call falls through to the log
                        // line.
                        @SuppressLint("LogNotTimber") val refCode = deviceStatus?.refCode
                        if (refCode == "00004" || refCode == "00007") {
                            Log.e("inactived", "Error 00007 :  Inactive")
                            ac.UnActivate()
                        }
                        Log.e("CheckDeviceStatus", deviceStatus?.refCode.toString() + " : " + deviceStatus?.message)
                    }
                } else {
                    try {
                        Log.e("CheckDeviceStatus", "CheckDeviceStatus : " + response.errorBody()?.string())
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

            @SuppressLint("LogNotTimber")
            override fun onFailure(call: Call<DeviceStatus?>, t: Throwable) {
                Log.e("CheckDeviceStatus", "CheckDeviceStatus : $t")
            }
        })
    }





    /**
     * Sends the config request with an empty argument and stores the returned limits, location,
     * update time and key.
     */
    fun GetConfigTracking() {
        try {
            Log.e("httpConnect10", "--->onGetConfigTracking")
            val call: Call<ConfigModel> = HttpManager.getInstance().getService().Config("")

            call.enqueue(object : Callback<ConfigModel> {
                override fun onResponse(call: Call<ConfigModel>, response: Response<ConfigModel>) {
                    if (response.isSuccessful) {
                        val model: ConfigModel? = response.body()
                        Log.e("httpConnect11", Gson().toJson(model))
                        if (model != null && model.isSuccess) {
                            if (model.datas != null) {

                                val configModel: ConfigModel.Datas? = model.datas
                                // Missing values fall back to defaults. A battery limit of null
                                // becomes 30, a null speed limit becomes 120 and a null alarm
                                // delay becomes 0.
                                batteryManager?.setBatteryLimit(configModel?.batteryLowLimit ?: 30)
                                val speed = configModel?.speedLimit


                                configurationInfo?.setSpeedLimit(speed ?: 120)
                                configurationInfo?.setAlarmDelayTime(configModel?.alarmDelayTime ?: 0)

                                // A missing coordinate becomes 0.0. For example, a lat of 13.7
                                // with a null lng gives a point at 13.7, 0.0.
                                val locationA = Location("point A")
                                var latB = configModel?.location?.lat
                                if (latB == null){
                                    latB = 0.00
                                }
                                locationA.latitude = latB!!
                                var lngB = configModel?.location?.lng
                                if (lngB == null){
                                    lngB = 0.00
                                }
                                locationA.longitude = lngB!!

                                LocalBefore = locationA

                                // The key config is stored here, but tv_key_config_value only
                                // shows it when UpdateView runs again.
                                ConfigInfo.setKeyUpdateLast(configModel?.updateLast)

                                val refCode: String? = configModel?.refCode

                                ConfigInfo.setKeyConfig(refCode)

                                Log.e("configCollection", refCode ?: "")


                            } else {
                                // A successful reply with null datas leaves all stored config
                                // unchanged.
                                Log.d("httpConnect12", "GetConfigTracking : Not Change")
                            }



                        }
                    } else {
                        try {
                            Log.e("httpConnect_error", "GetConfigTracking : " + response.errorBody()?.string())
                        } catch (e: IOException) {
                            e.printStackTrace()
                            Log.e("httpConnect_error", "GetConfigTracking : " + e.message)
                            Log.e("httpConnect_error", "GetConfigTracking : " + e.localizedMessage)
                        }

                    }
                }

                override fun onFailure(call: Call<ConfigModel>, t: Throwable) {
                    Log.e("onFailure", "GetConfigTracking : $t")
                }
            })
        } catch (e: Exception) {
            Log.w("GetConfigTracking", e)
        }

    }



    /**
     * Compares the stored version with the running one, where a version never stored counts as
     * different. On a difference it posts the current version under the application name "gps".
     * After a successful post the stored version matches, so later calls log "Skip".
     */
    fun UpdateVersion() {

        val oldVersion: String? = DataInfo.getVersion()
        val currentVersion: String = Utility().getVersion()

        Log.d("httpConnect6", "Old Version : $oldVersion")
        Log.d("httpConnect6", "Current Version : $currentVersion")


        if (oldVersion != currentVersion) {
            Log.d("httpConnect7", "onUpdateVersion")
            val versionModel = VersionModel()
            versionModel.setApplicationName( "gps")
            versionModel.setVersionName(Utility().getVersion())
            HttpManager_version.getInstance().getService().UpdateVersion(versionModel).enqueue(object :
                Callback<UpdateVersion> {
                override fun onResponse(call: Call<UpdateVersion>, response: Response<UpdateVersion>) {
                    if (response.isSuccessful) {
                        val update = response.body()
                        if (update != null && update.isSuccess) {
                            val newVersion = Utility().getVersion()
                            Log.d("httpConnect8", "UpdateVersion Success")
                            // Storing the version only after a successful reply means a failed
                            // post is tried again on the next call.
                            DataInfo.setVersion(newVersion)
                        } else {
                            Log.d("versionCheck", "" + update?.message)
                        }
                    } else {
                        try {
                            Log.e("versionCheck", "Updateversion : " + response.errorBody()?.string())
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: Call<UpdateVersion>, t: Throwable) {
                    Log.e("versionCheck", "Updateversion : $t")
                }
            })
        } else {
            Log.d("httpConnect9", "Skip")
        }
    }






    /**
     * Handles the URL set reply. It stores each URL in both the preferences and the provider, then
     * checks the license again.
     */
    inner class CallConfigUrl : Callback<ResultConfigUrl> {
        @SuppressLint("CommitPrefEdits")
        override fun onResponse(call: Call<ResultConfigUrl>, response: Response<ResultConfigUrl>) {

            val getOutput = response.raw().toString()
            Log.e("response", "" + getOutput)

            val resultConfigUrl = response.body()
            if (resultConfigUrl != null) {
                if (resultConfigUrl.isSuccess) {
                    Toast.makeText(applicationContext, "Update success", Toast.LENGTH_SHORT).show()
                    val configModel = resultConfigUrl.datas
                    // socket is given as "host:port"
                    val getSocket = configModel?.socket
                    // For example, a socket of "host:9000" gives a baseSocket of "host" and a port
                    // of 9000.
                    val splitSocket = getSocket?.split(":")?.toTypedArray()
                    val baseSocket = splitSocket?.get(0)
                    val baseSocketPort = splitSocket?.get(1)?.toInt()


                    val getBase: String? = configModel?.base
                    Log.w("BASESKYFROG", getBase ?: "")

                    // The port falls back to 0 when it is missing. HHID is written here too, and
                    // the delayed runnable below reads it back.
                    editor?.putString("BASESOAP", configModel?.soap)
                    editor?.putString("BASESKYFROG", configModel?.base)
                    editor?.putString("NASESKYFRIGMOBILE", configModel?.mobile)
                    editor?.putString("BASEINTERFACE", configModel?.`interface`)
                    editor?.putString("BASENODEAPI", configModel?.nodeApi)
                    editor?.putString("BASENODE", configModel?.node)
                    editor?.putString("BASESOCKET", baseSocket)
                    editor?.putString("HHID",datas?.getHHID())
                    editor?.putInt("POSTSOCKET", baseSocketPort ?: 0)
                    editor?.apply()
                    editor?.commit()


                    // Mirrors the same values into the tracking provider. Setting
                    // KEY_CHECK_EDIT_URL to "1" stops UpdateView's update prompt on later opens.
                    val values = ContentValues()
                    values.put("KEY_BASE_SOAP", configModel?.soap)
                    values.put("KEY_BASE_SKYFROG", configModel?.base)
                    values.put("KEY_BASE_SKYFROG_MOBILE", configModel?.mobile)
                    values.put("KEY_BASE_INTERFACE", configModel?.`interface`)
                    values.put("KEY_BASE_NODE_API", configModel?.nodeApi)
                    values.put("KEY_BASE_NODE", configModel?.node)
                    values.put("KEY_BASE_SOCKET", baseSocket)
                    values.put("KEY_BASE_SOCKET_POST", baseSocketPort)
                    values.put("KEY_CHECK_EDIT_URL", "1")
                    values.put("U_success", "true")
                    values.put("U_PodExit", "1")
                    values.put("U_HHID", datas?.getHHID())

                    Log.e("getBase", getBase ?: "")

                    val resolver: ContentResolver = contentResolver
                    // The update runs only when the query returns a cursor. Its null selection
                    // applies to every row.
                    val cursor = resolver.query(TrackingProvider.TRACKING_CONTENT_URI, null, null, null, null)
                    if (cursor != null) {
                        resolver.update(TrackingProvider.TRACKING_CONTENT_URI, values, null, null)
                        cursor.close()
                    }

                    ///api activation
                    val handler = Handler()
                    // After 300 ms, this dismisses the config dialog and calls setCheckLicense,
                    // which builds its own request model.
                    handler.postDelayed(Runnable {
                        mActivationModel = ActivationModel()
                        mActivationModel!!.setHHID(sp?.getString("HHID", datas?.getHHID()))
                        mActivationModel!!.uuid = Utility().uuid
                        mActivationModel!!.setUDID(Utility().deviceId)
                        mActivationModel!!.setActivate(false)
                        Log.e("HHHH",datas?.getHHID() ?: "")
                        progressDialogConfig?.dismiss()
                        setCheckLicense()


                                                             }, 300

                    )

                } else {
                    // An unsuccessful result dismisses the dialog and reports failure, with
                    // nothing stored.
                    progressDialogConfig?.dismiss()
                    Toast.makeText(applicationContext, "Update failed", Toast.LENGTH_SHORT).show()
                }
            } else {
                // A null body, which includes a non-2xx status, takes this branch.
                progressDialogConfig?.dismiss()
                   Toast.makeText(
                       applicationContext,
                       "ติดต่อ Server ไม่ได้",
                       Toast.LENGTH_SHORT
                   ).show()

            }
        }

        /**
         * Only dismisses the dialog, without showing any message.
         */
        override fun onFailure(call: Call<ResultConfigUrl>, t: Throwable) {
            progressDialogConfig?.dismiss()
        }
    }

    /**
     * TrackingService reads the action string. The intent is returned to the caller, and onCreate
     * and onPermissionsGranted ignore it.
     */
    private fun sendCommandToService(action: String): Intent {
        val intent = Intent(applicationContext, TrackingService::class.java)
        intent.action = action
        this.startService(intent)

        return intent
    }




    /**
     * Returns at once if location permission is already held. Request code 0 here is what
     * onPermissionsGranted checks.
     */
    private fun requestPermissions() {
        if (TrackingUtility.hasLocationPermissions(applicationContext)) {
            return
        }
        // Only Android Q takes background location in the same request. Other versions get coarse
        // and fine location alone, since from R onward the system refuses a combined request.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            EasyPermissions.requestPermissions(
                this,
                "You need to accept location permissions to use this app.",
                0,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            EasyPermissions.requestPermissions(
                this,
                "You need to accept location permissions to use this app.",
                0,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        }
    }


    /**
     * A permanent denial opens the system settings dialog. Any other denial asks again, and it
     * keeps doing so each time the user declines.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        } else {
            requestPermissions()
        }
    }



    /**
     * Only request code 0, the location request, starts or resumes tracking.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Timber.d("onPermissionsGranted $requestCode == 0")
        if (requestCode == 0) {
            sendCommandToService("ACTION_START_OR_RESUME_SERVICE")
        }
    }


    /**
     * Forwards the results to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @SuppressLint("LogNotTimber")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
