package com.calnetia.trakingonservice.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.IBinder
import androidx.room.Room
import com.calnetia.trakingonservice.db.RunDAO
import com.calnetia.trakingonservice.db.RunningDatabase
import com.calnetia.trakingonservice.manager.HttpManager
import timber.log.Timber
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Uploads the lines that TrackingService stored while offline to tracking/offline once a network
 * is there, and deletes the rows that the server took.
 */
class SendDataService : Service() {

    private var runDAO: RunDAO? = null
    private var sendScheduler: ScheduledExecutorService? = null

    override fun onCreate() {
        super.onCreate()
        runDAO = Room.databaseBuilder(applicationContext, RunningDatabase::class.java, "database-name")
            .build().runDao
        sendScheduler = Executors.newSingleThreadScheduledExecutor()
        // The first run is immediate, then one a minute on one thread, so uploads never overlap.
        sendScheduler?.scheduleWithFixedDelay({ sendOffline() }, 0, 1, TimeUnit.MINUTES)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    private fun sendOffline() {
        try {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val runs = runDAO?.getAllOffline()
            if (connectivityManager.activeNetwork == null || runs.isNullOrEmpty()) return
            val response = HttpManager.getInstance().service.uploadJsonList(runs.map { it.offlineJson }).execute()
            if (response.isSuccessful) {
                runDAO?.deleteOffline(runs)
            } else {
                Timber.d("SendDataService : ${response.code()}")
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onDestroy() {
        sendScheduler?.shutdown()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
