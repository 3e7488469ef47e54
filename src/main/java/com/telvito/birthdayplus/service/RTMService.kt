/*
 * Runs as a foreground service that keeps an RTM session alive. Each start command creates the
 * client and call manager and logs in, but only if the application has no RTM client yet. It then
 * checks peer online status and replaces a 1 s heartbeat timer. A "stop_rtm_service" event stops
 * the service on the UI thread. When the service is destroyed, the companion running flag decides
 * whether it restarts itself. startService clears that flag, so every new start re-arms the
 * self-restart.
 */
package com.telvito.birthdayplus.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.device.Logger
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.utils.EventTracker
import com.telvito.birthdayplus.utils.NotificationHelper
import com.telvito.birthdayplus.utils.rtm.MRTMManager
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.runOnUiThread

class RTMService : Service() {

    private var timer: Timer? = null
    /**
     * The observer is held in a field so that the same instance is removed in
     * unregisterStopListener.
     */
    private val stopSelfObserver = Observer<String> { message -> handleStopMessage(this, message) }

    // 通知
    private fun startForegroundNotice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 8.0以上
            Logger.logKeyed("MRTMService", "语音系统运行中")
            // startForeground is called from both onCreate and onStartCommand. On API 26 and
            // above, a service launched with startForegroundService must call it soon after
            // starting.
            startForeground(3, NotificationHelper.buildServiceNotification(this))
        }
    }


    override fun onCreate() {
        super.onCreate()
        Logger.logKeyed("MRTMService", "onCreate")
        startForegroundNotice()
        registerStopListener()
    }

    /**
     * Passes this service as the context to the companion startService, which also resets running
     * to false.
     */
    private fun restartService() {
        Logger.logKeyed("MRTMService", "reStartService-----start")
        startService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.logKeyed("MRTMService", "onDestroy")
        if (this.timer != null) {
            this.timer!!.cancel()
        }
        // The observer is always removed; running true marks an intended stop. Otherwise the service
        // restarts itself unless the application instance is missing or notifications are
        // disabled.
        unregisterStopListener()
        if (running) {
            unregisterStopListener()
        } else {
            if (MyApplication.getInstance() != null && MyApplication.getInstance()
                    .applicationContext != null
            ) {
                if (!MyApplication.getInstance().isNotificationEnabled) {
                    return
                }
            } else {
                return
            }
            this.restartService()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun registerStopListener() {
        EventTracker.observeStringForever("stop_rtm_service", stopSelfObserver)
    }

    private fun unregisterStopListener() {
        EventTracker.removeStringObserver("stop_rtm_service", stopSelfObserver)
    }

    class HeartbeatTask : TimerTask() {
        override fun run() {
            Logger.logKeyed("MRTMService", "i im alive")
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.logKeyed("MRTMService", "onStartCommand")
        startForegroundNotice()
        // Login happens only while the application holds no RTM client. The online check and the
        // timer reset run on every start.
        if (MyApplication.getInstance().rtmClient == null) {
            MRTMManager.getOrCreate().createClient()
            MRTMManager.getOrCreate().initCallManager()
            Logger.logKeyed("MRTMService", "登录rtm")
            MRTMManager.getOrCreate().login()
        }
        Logger.logKeyed("MRTMService", "检测是否在线并登录")
        MRTMManager.getOrCreate().checkPeerOnlineStatus();
        // 计时
        if (this.timer != null) {
            this.timer!!.cancel()
        }
        this.timer = Timer()
        this.timer!!.schedule(HeartbeatTask(), 1000, 1000)
        return START_STICKY
    }


    companion object {
        private var running: Boolean = false

        /**
         * Null and empty messages are ignored. Only the exact "stop_rtm_service" text calls
         * stopSelf, posted to the UI thread.
         */
        private fun handleStopMessage(service: RTMService, message: String?) {
            if (message == null || message.isEmpty()) {
                return
            }
            if (message == "stop_rtm_service") {
                service.runOnUiThread {
                    service.stopSelf()
                }
            }

        }

        fun setServiceRunning(status: Boolean) {
            running = status;
        }

        fun startService(serviceContext: Context) {
            Logger.logKeyed("MRTMService", "启动RTM服务")
            val intent = Intent(serviceContext, RTMService::class.java)
            // The flag is cleared before each start, so a later destroy restarts the service
            // unless setServiceRunning(true) is called first.
            setServiceRunning(false)
            ContextCompat.startForegroundService(serviceContext, intent)

        }
    }

}
