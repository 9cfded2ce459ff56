/*
 * Runs as a foreground location-tracking service that turns each fused-location fix into a
 * comma-separated record, sends it over TCP or stores it in a Room table when sending is not
 * possible, and copies the latest coordinates into a content provider. The companion isTracking
 * LiveData is the shared switch: onCreate observes it to request or remove location updates,
 * startTimer loops while it is true, and stopService sets it false to end both. onCreate also
 * starts a scheduler that every three minutes fetches configuration, checks device status and
 * reports the app version, plus a battery check every two minutes. A speed above the configured
 * limit and a low battery each trigger a sound.
 */
package com.calnetia.trakingonservice.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.location.Location
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.calnetia.trakingonservice.R
import com.calnetia.trakingonservice.TCPManager
import com.calnetia.trakingonservice.database.TrackingProvider
import com.calnetia.trakingonservice.db.RunDAO
import com.calnetia.trakingonservice.db.RunOffline
import com.calnetia.trakingonservice.db.RunningDatabase
import com.calnetia.trakingonservice.manager.BatteryManager
import com.calnetia.trakingonservice.manager.HttpManager
import com.calnetia.trakingonservice.manager.HttpManager_version
import com.calnetia.trakingonservice.model.CTranModel
import com.calnetia.trakingonservice.model.ConfigModel
import com.calnetia.trakingonservice.model.DeviceStatus
import com.calnetia.trakingonservice.model.UpdateVersion
import com.calnetia.trakingonservice.model.VersionModel
import com.calnetia.trakingonservice.controller.ActivationController
import com.calnetia.trakingonservice.other.TrackingUtility
import com.calnetia.trakingonservice.trakingonservice.TrackingUIActivity
import com.calnetia.trakingonservice.util.ConfigInfo
import com.calnetia.trakingonservice.util.ConfigInformation
import com.calnetia.trakingonservice.util.DataInfo
import com.calnetia.trakingonservice.util.GetConfigPre
import com.calnetia.trakingonservice.util.Utility
import com.calnetia.trakingonservice.util.getBatteryPct
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

@AndroidEntryPoint
class TrackingService : Hilt_TrackingService() {
    /**
     * One builder is reused for the first foreground notification and for every per-second update,
     * so a content text set on it persists into later builds.
     */
    @Inject
    lateinit var baseNotificationBuilder: NotificationCompat.Builder

    /**
     * Injected, but onCreate replaces it with a client from LocationServices before any update is
     * requested.
     */
    @Inject
    lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    /**
     * Built in onCreate; its runDAO receives the records that are not sent live.
     */
    private var db: RunningDatabase? = null

    private var runDAO: RunDAO? = null

    /**
     * Holds the speed limit and alarm delay written by getConfigTracking; each fix reads the speed
     * limit, so fixes before the first config response use whatever value it starts with.
     */
    private lateinit var configurationInfo: ConfigInformation

    /**
     * Supplies the device code; a record is sent or stored only when that code is non-empty.
     */
    private lateinit var cTranModel: CTranModel

    /**
     * Only chooses which log line onStartCommand writes, because both branches start the
     * foreground service.
     */
    private var isFirstRun = true


    /**
     * Created once in onCreate and reused for every over-limit fix; released in onDestroy.
     */
    private var speedOverMediaPlayer: MediaPlayer? = null

    /**
     * Device identifier from Utility, written into the fourth field of every record.
     */
    private var deviceId = ""
    private var isTimerEnabled = false
    /**
     * Stopwatch state for startTimer: timeStarted marks the current run, lapTime is its length so
     * far, timeRun is the sum of earlier runs, and lastSecondTimestamp is the millisecond mark at
     * which the next whole second is counted.
     */
    private var timeStarted = 0L
    private var lapTime = 0L
    private var timeRun = 0L
    private var lastSecondTimestamp = 0L

    /**
     * One background thread runs the config, status and version tasks; stopService shuts it down.
     */
    private var getConfigScheduler: ScheduledExecutorService? = null

    /**
     * Previous fix, kept so each new fix can report the distance covered since it.
     */
    private var tempLocation: Location? = null
    /**
     * A java.util.Timer cannot be scheduled again once cancelled, so after stopService this
     * instance runs no more battery checks.
     */
    private val batteryTimer = Timer()
    /**
     * Receives the battery limit from the config response; its isBatteryLow result decides whether
     * the alarm plays.
     */
    private var batteryManager = BatteryManager()

    /**
     * Kept in the companion so their values can be read or observed without a reference to the
     * service instance.
     */
    companion object {
        val timeRunInMillis = MutableLiveData<Long>()
        val isTracking = MutableLiveData<Boolean>()
    }


    /**
     * Whole seconds of tracked time; each change rewrites the notification text through the
     * observer set up in startForegroundService.
     */
    private val timeRunInSeconds = MutableLiveData<Long>()

    /**
     * Fixes arrive on the main looper passed in updateLocationTracking.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)
            // Fixes delivered while isTracking is false or not yet set are dropped.
            if (isTracking.value == true) {
                // When the provider delivers several fixes in one result, only the newest is
                // processed.
                result.locations.lastOrNull()?.let { location ->

                    addPathPoint(location)
                    Timber.d("NEW LOCATION: ${location.latitude}, ${location.longitude}")
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The DAO is used only from executor threads in addPathPoint, since Room rejects
        // main-thread queries by default.
        db = Room.databaseBuilder(
            applicationContext,
            RunningDatabase::class.java, "database-name"
        ).build()
        runDAO = db?.runDao
        configurationInfo = ConfigInformation()

        cTranModel = CTranModel(applicationContext)
        // MediaPlayer.create returns null when the resource cannot be prepared, which leaves the
        // field null and makes the later start a no-op.
        speedOverMediaPlayer = MediaPlayer.create(applicationContext, R.raw.silent)?.apply {
            isLooping = false
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            setAudioAttributes(audioAttributes)
        }

        deviceId = Utility().deviceId
        // The isTracking observer below calls updateLocationTracking, which uses this replacement
        // client.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(applicationContext)
        // Every change of isTracking, including the true posted by postInitialValues, starts or
        // stops location updates.
        isTracking.observe(this as LifecycleOwner) {
            updateLocationTracking(it)
        }

        // Retrofit calls in these tasks are enqueued and return at once; if a task throws,
        // ScheduledExecutorService suppresses every later run, and only getConfigTracking catches
        // its own exceptions.
        getConfigScheduler = Executors.newSingleThreadScheduledExecutor()
        getConfigScheduler?.scheduleAtFixedRate(
            {
                // Fetch the tracking configuration
                getConfigTracking()
                // Check Device Status
                checkDeviceStatus()
                // Report the app version if it changed
                updateVersion()
            },
            0,  // Initial delay (0 as we want to run immediately)
            3,  // Interval between runs (3 minutes)
            TimeUnit.MINUTES
        )

        // Posting true here starts location updates through the observer above, even before
        // onStartCommand starts the timer.
        postInitialValues()

        // Starts the two-minute battery check that keeps running until stopService cancels
        // batteryTimer.
        playBatterySound()
    }

    /**
     * postValue applies the values later on the main thread, so code reading them right after this
     * call still sees the old values.
     */
    private fun postInitialValues() {
        isTracking.postValue(true)
        timeRunInSeconds.postValue(0L)
        timeRunInMillis.postValue(0L)
    }

    /**
     * START_STICKY makes the system recreate the service after killing it; the intent is then null
     * and the when block is skipped.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        intent?.let {
            when (it.action) {
                "ACTION_START_OR_RESUME_SERVICE" -> {
                    if (isFirstRun) {
                        Timber.d("First service...")
                        startForegroundService()
                        isFirstRun = false
                    } else {
                        Timber.d("Resuming service...")
                        startForegroundService()
                    }
                }
                "ACTION_STOP_SERVICE" -> stopService()
            }
        }
        return START_STICKY
    }

    /**
     * Loops on the main dispatcher every 50 ms while isTracking is true, publishing total elapsed
     * milliseconds and counting whole seconds.
     */
    private fun startTimer() {
        isTracking.postValue(true)
        timeStarted = System.currentTimeMillis()
        isTimerEnabled = true
        CoroutineScope(Dispatchers.Main).launch {
            // The loop ends on the first iteration after a false posted by stopService has been
            // applied.
            while (isTracking.value!!) {
                lapTime = System.currentTimeMillis() - timeStarted
                timeRunInMillis.postValue(timeRun + lapTime)

                // Example: with lastSecondTimestamp 0, a total of 1030 ms meets 0 + 1000, so
                // seconds become 1 and the next mark is 2000; because postValue is deferred, this
                // reads the total published on an earlier iteration.
                if (timeRunInMillis.value!! >= lastSecondTimestamp + 1000L) {
                    timeRunInSeconds.postValue(timeRunInSeconds.value!! + 1)
                    lastSecondTimestamp += 1000L
                }

                delay(50L)
            }
            // Adds the finished run so a later call continues from the accumulated total instead
            // of zero.
            timeRun += lapTime
        }
    }

    private fun updateLocationTracking(isTracking: Boolean) {
        if (isTracking) {
            // Asks for high-accuracy fixes about every 5 s, accepting them as often as every 2 s
            // and delayed by batching no more than 2 s.
            val request = LocationRequest.Builder(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                5000L
            )
                // Set extra options
                .setWaitForAccurateLocation(false)
                .setMinUpdateIntervalMillis(2000L)
                .setMaxUpdateDelayMillis(2000L)
                .build()

            fusedLocationProviderClient.requestLocationUpdates(
                request,
                locationCallback,
                Looper.getMainLooper()
            )
        } else {
            // Removal works because the same callback object was passed to requestLocationUpdates.
            fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        }
    }

    /**
     * Builds two versions of one record from the fix, sends the first over TCP or stores the
     * second offline, then writes the coordinates through saveState; a null location does nothing.
     */
    private fun addPathPoint(location: Location?) {
        location?.let {
            // Distance from the previous location, taken before it is replaced
            val distance = if(tempLocation != null) it.distanceTo(tempLocation!!) else 0.0
            tempLocation = it

//      Socket
            val socketString1: String
            val socketFoot1: String

//      Stored offline
            val socketString2: String
            val socketHeader2: String
            val socketFoot2: String


            val companyID = DataInfo.getCompanyID()
            val deviceCode = cTranModel.trackingModel.u_HHID

            // location.speed is in metres per second; 10 m/s gives 36 km/h.
            val speedKmPerHour = 3.6f * it.speed
            val speedLimit = configurationInfo.getSpeedLimit()

            Timber.d("$speedKmPerHour : $speedLimit")

            checkSpeedOverLimit(speedKmPerHour,speedLimit)

            // Example: 36 km/h gives "2", and 2.5 km/h gives "3".
            val engineStatus = if(speedKmPerHour > 3) "2" else "3"

//socket
            socketString1 = "SM," + companyID + "," + deviceCode + "," + deviceId + ",A100," + it.time + ",," + it.latitude + "," + it.longitude + "," + speedKmPerHour + "," +
                    getBatteryPct() + "," + it.bearing + "," + it.time + "," + engineStatus + ",2,"
            // Example: a distance of 12.5 and an accuracy of 8.0 give "12.5,8.0,1,ts,##".
            socketFoot1 = "$distance,${it.accuracy},1,ts,##"

            // Same text as socketString1; the records differ only in the footer, where "1" marks a
            // live send and "0" a stored copy.
            socketHeader2 = "SM," + companyID + "," + deviceCode + "," + deviceId + ",A100," + it.time + ",," + it.latitude + "," + it.longitude + "," + speedKmPerHour + "," +
                    getBatteryPct() + "," + it.bearing + "," + it.time + "," + engineStatus + ",2,"
            socketFoot2 = "$distance,${it.accuracy},0,ts,##"

            Timber.d(socketString1+socketFoot1)

            // When either value is empty, nothing is sent or stored, but saveState below still
            // runs.
            if (companyID.isNotEmpty() && deviceCode.isNotEmpty()) {
                // This only checks that an active network reports capabilities. A send that fails
                // through onFailed is logged and written to the offline table.
                if(!isInternetConnected(applicationContext)){
                    socketString2 = socketHeader2 + socketFoot2
                    // The Room insert runs off the main thread, on which this code runs.
                    Executors.newSingleThreadExecutor().execute {
                        val run = RunOffline(socketString2)
                        runDAO?.insertOffline(run)
                        Timber.tag("socketString").d("%s == Offline", socketString1 + socketFoot1)
                    }
                } else {
                    // ส่งข้อมูลผ่าน TCPManager
                    TCPManager.getInstance().send(
                        GetConfigPre.getInstance().socket,
                        GetConfigPre.getInstance().socketPort,
                        socketString1 + socketFoot1,
                        object : TCPManager.SendCallback {
                            override fun onSuccess(result: String) {
                                Timber.tag("locationString").d("onSuccess >>>  Speed")
                            }

                            // The stored copy uses the "0" footer, the same as the offline branch.
                            override fun onFailed(code: String) {
                                Timber.tag("locationString").e("onFailed >>>  Speed")
                                Executors.newSingleThreadExecutor().execute {
                                    runDAO?.insertOffline(RunOffline(socketHeader2 + socketFoot2))
                                }
                            }
                        })
                }
            }

            // Save the location on a background thread
            Executors.newSingleThreadExecutor().execute {
                // Runs for every fix, whether or not a record was sent, keeping content-resolver
                // I/O off the main thread.
                saveState(it)
            }
        }
    }

    /**
     * The check is strictly greater: with a limit of 120, 121.5 km/h plays the sound and 120.0
     * does not; it can repeat on every fix while the speed stays over.
     */
    private fun checkSpeedOverLimit(speedKmPerHour:Float,speedLimit:Int) {
        if(speedKmPerHour > speedLimit) {
            playSpeedOverSound()
        }
    }

    /**
     * Starts the stopwatch, promotes the service to the foreground with a notification that opens
     * TrackingUIActivity, then keeps the notification text in step with timeRunInSeconds.
     */
    private fun startForegroundService() {
        startTimer()
        isTracking.postValue(true)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val intent = Intent(this, TrackingUIActivity::class.java)

        // TaskStackBuilder adds the activity's parent stack so Back returns through it;
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        val pendingIntent = TaskStackBuilder.create(this).run {
            addNextIntentWithParentStack(intent)
            getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        baseNotificationBuilder.setContentIntent(pendingIntent)

        // Uses the same id 1 as the notify call below, so each update replaces this notification.
        startForeground(1, baseNotificationBuilder.build())

        // Example: 75 seconds is passed as 75000 ms to the formatter.
        timeRunInSeconds.observe((this as LifecycleOwner)) {
            val notification = baseNotificationBuilder
                .setContentText(
                    TrackingUtility.getFormattedStopWatchTime(it * 1000L)
                )
            notificationManager.notify(1, notification.build())
        }
    }

    // เล่นเสียงเตือนเมื่อแบตเตอรี่ต่ำ
    private fun playBatterySound() {
        // สร้าง Timer ตั้งค่าเวลาจับตาทุก ๆ 2 นาที
        batteryTimer.scheduleAtFixedRate(object : TimerTask() {
            // Runs on the Timer's own thread; the sounds are played from a coroutine so the 2 s
            // waits do not hold that thread.
            override fun run() {
                // ตรวจสอบสถานะแบตเตอร์รี
                val isLow = batteryManager.isBatteryLow
                // The threshold is the limit last given to batteryManager by getConfigTracking.
                if (isLow) {
                    Timber.tag("isBatteryLow").d("isBatteryLow")
                    CoroutineScope(Dispatchers.IO).launch {
                        // Each low-battery check plays the sound three times, 2 s apart, with a
                        // new player for each play, released when it completes.
                        for (i in 1..3) {
                            // A null player from create is skipped, and that play is lost.
                            val mediaPlayer = MediaPlayer.create(applicationContext, R.raw.battery)
                            mediaPlayer?.setOnCompletionListener { it.release() }
                            mediaPlayer?.start()
                            delay(2000L) // เพื่อให้เวลาในการเล่นเพลง
                        }
                    }
                }
            }
        }, 0L, TimeUnit.MINUTES.toMillis(2)) // ตั้งเวลาเริ่มต้นเป็น 0 ms และจับตาทุก ๆ 2 นาที
    }

    /**
     * Raises the music stream to its maximum before playing, with no flags, so no volume UI is
     * shown; the change stays after the sound ends.
     */
    private fun playSpeedOverSound() {
        val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0)
        speedOverMediaPlayer?.start()
    }

    /**
     * Any non-null NetworkCapabilities counts, so a connected network without working internet
     * still returns true.
     */
    private fun isInternetConnected(context: Context) : Boolean {
        var result = false

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = connectivityManager.activeNetwork
        if(activeNetwork != null){
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork)
            result = networkCapabilities != null
        }
        return result
    }

    /**
     * Reads the tracking configuration and copies it into batteryManager, configurationInfo and
     * ConfigInfo; an unsuccessful or empty response leaves the earlier values in place.
     */
    private fun getConfigTracking() {
        try {
            val service = HttpManager.getInstance().service
            val call = service.Config("")
            call.enqueue(object : Callback<ConfigModel?> {
                override fun onResponse(
                    call: Call<ConfigModel?>,
                    response: Response<ConfigModel?>
                ) {
                    if (response.isSuccessful) {
                        val config = response.body()

                        val gson = Gson()
                        val json = gson.toJson(config)
                        Timber.d(json)

                        if (config != null) {
                            if (config.isSuccess) {
                                val dataConfig = config.datas
                                if (dataConfig != null) {
                                    // Missing fields fall back to a battery limit of 30, a speed
                                    // limit of 120 and an alarm delay of 0.
                                    batteryManager.setBatteryLimit(dataConfig.batteryLowLimit ?: 30)

                                    // Update dynamic values if needed
                                    configurationInfo.setSpeedLimit(dataConfig.speedLimit ?: 120)
                                    configurationInfo.setAlarmDelayTime(dataConfig.alarmDelayTime ?: 0)

                                    val ignitionSource = Location("point A")
                                    ignitionSource.latitude =  dataConfig.location?.lat ?: 0.0
                                    ignitionSource.longitude = dataConfig.location?.lng ?: 0.0

                                    // Stored through ConfigInfo for other code to read.
                                    ConfigInfo.setKeyUpdateLast(dataConfig.updateLast)
                                    ConfigInfo.setKeyConfig(dataConfig.refCode)
                                } else {
                                    Timber.d("GetConfigTracking : Not Change")
                                }
                            }
                        }
                    } else {
                        Timber.d("${response.errorBody()}")
                    }
                }

                override fun onFailure(call: Call<ConfigModel?>, t: Throwable) {
                    Timber.e("GetConfigTracking : $t")
                }
            })
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Asks the server whether this device is still active; an inactive status or refCode "00004"
     * or "00007" calls UnActivate, while other errors and transport failures are only logged.
     */
    private fun checkDeviceStatus() {
        val service = HttpManager.getInstance().service
        val call = service.DeviceStatus()
        call.enqueue(object : Callback<DeviceStatus?> {
            override fun onResponse(
                call: Call<DeviceStatus?>,
                response: Response<DeviceStatus?>
            ) {
                // A new controller is created for each response.
                val mActivationController = ActivationController()

                if (response.isSuccessful) {
                    val deviceStatus = response.body()
                    val gson = Gson()
                    val json = gson.toJson(deviceStatus)
                    Timber.d(json)
                    // User success
                    if (deviceStatus != null && deviceStatus.isSuccess) {
                        val data = deviceStatus.datas
                        // An active device updates the short name, master flag and log flag; an
                        // inactive one changes none of them.
                        if (!data.isStatus) {
                            mActivationController.UnActivate()
                        } else {
                            DataInfo.setShortName(data.shortName)
                            ConfigInfo.setMaster(data.isIsMaster)
                            ConfigInfo.setLog(data.isLog)
                        }
                    } else {
                        val refCode = deviceStatus?.refCode
                        if (refCode == "00004" || refCode == "00007") {
                            Timber.d("Error 00007 :  Inactive")
                            mActivationController.UnActivate()
                        }
                        Timber.d("${deviceStatus?.refCode} : ${deviceStatus?.message}")
                    }
                } else {
                    Timber.d("CheckDeviceStatus :  " + response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<DeviceStatus?>, t: Throwable) {
                Timber.e("CheckDeviceStatus : $t")
            }
        })
    }

    /**
     * Reports the current app version only when it differs from the stored one; the stored value
     * is updated only after a successful response, so a failed report is retried every three
     * minutes.
     */
    private fun updateVersion() {
        val getVersion: String? = DataInfo.getVersion()
        val newVersion: String? = Utility().getVersion()
        Timber.d("Old Version : $getVersion")
        Timber.d("Current Version : $newVersion")
        // Kotlin's != compares contents and treats two nulls as equal, so null against null sends
        // nothing.
        if (getVersion != newVersion) {
            Timber.d("onUpdateVersion")
            val version = VersionModel()
            version.applicationName = "gps"
            version.versionName = Utility().getVersion()
            val service = HttpManager_version.getInstance().service
            val call = service.UpdateVersion(version)
            call.enqueue(object : Callback<UpdateVersion?> {
                override fun onResponse(
                    call: Call<UpdateVersion?>,
                    response: Response<UpdateVersion?>
                ) {
                    if (response.isSuccessful) {
                        val versionUpdated = response.body()
                        if (versionUpdated != null && versionUpdated.isSuccess) {
                            val version: String? = Utility().getVersion()
                            Timber.d("UpdateVersion Success")
                            DataInfo.setVersion(version)
                        } else {
                            Timber.d("%s", versionUpdated?.message)
                        }
                    } else {
                        try {
                            Timber.e("Updateversion : %s", response.errorBody()?.string())
                        } catch (e: IOException) {
                            Timber.e(e)
                        }
                    }
                }

                override fun onFailure(call: Call<UpdateVersion?>, t: Throwable) {
                    Timber.e("UpdateVersion : $t")
                }
            })
        } else {
            Timber.d("Version is up to date")
        }
    }

    /**
     * Keeps the latest coordinates in the tracking provider as strings, inserting a row when the
     * table is empty and otherwise updating every row.
     */
    private fun saveState(location: Location) {
        // Write to the tracking content provider
        try {
            // Use ContentValues to insert data into the database
            val values = ContentValues()
            values.put("U_lat", location.latitude.toString())
            values.put("U_lng", location.longitude.toString())

            // Check if the table is empty before updating
            val countQuery = contentResolver.query(
                TrackingProvider.TRACKING_CONTENT_URI,
                null, null, null,
                null
            )
            // A null cursor writes nothing for this fix.
            if (countQuery != null) {
                val counters = countQuery.count
                countQuery.close()
                if (counters == 0) {
                    // If the table is empty, insert a new row
                    contentResolver.insert(TrackingProvider.TRACKING_CONTENT_URI, values)
                } else {
                    // If the table is not empty, update the existing row(s)
                    contentResolver.update(
                        TrackingProvider.TRACKING_CONTENT_URI, values,
                        null, null
                    )
                }
            }
        } catch (ex: Exception) {
            // Errors are logged; the tracking loop continues with the next fix.
            Utility.AddLogcat("MainService.saveState", ex.toString(), applicationContext)
            ex.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs the same teardown as ACTION_STOP_SERVICE, so after that action the teardown runs a
        // second time.
        stopService()
        speedOverMediaPlayer?.release()
    }

    private fun stopService() {
        Timber.d("StopService")

        // STOP_FOREGROUND_DETACH leaves the notification on screen after the service leaves the
        // foreground.
        stopForeground(STOP_FOREGROUND_DETACH)
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        // shutdown lets a running task finish but starts no new ones.
        getConfigScheduler?.shutdown()
        batteryTimer.cancel()
        // Ends the elapsed-time loop of startTimer.
        isTracking.postValue(false)
        // Requests that the system stop the service, which leads to onDestroy.
        stopSelf()
    }

}
