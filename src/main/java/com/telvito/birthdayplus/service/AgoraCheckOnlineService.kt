/*
 * Relays Agora login failures as online-state events: each start command registers a string
 * observer under "agora_login_fail", and two recognised messages are reposted under
 * "agora_is_online". The service keeps no state apart from that observer, and onDestroy removes
 * it. The binder carries no methods of its own.
 */
package com.telvito.birthdayplus.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.Observer
import app.device.Logger
import com.telvito.birthdayplus.utils.EventTracker
import java.util.Timer

class AgoraCheckOnlineService : Service() {
    private var timer: Timer? = null
    private val binder = LocalBinder()
    /**
     * The observer is held in a field so that the instance removed in onDestroy is the same one
     * registered in registerLoginListener.
     */
    private val loginObserver = Observer<String> { message -> handleLoginResult(message) }

    inner class LocalBinder : Binder()

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate();
        Logger.logKeyed("AgoraCheckOnlineService", "onCreate")

    }

    override fun onDestroy() {
        super.onDestroy()
        var timer = this.timer;
        if(timer != null) {
            timer.cancel();
        }

        Logger.logKeyed("AgoraCheckOnlineService", "onDestroy")
        EventTracker.removeStringObserver("agora_login_fail", loginObserver)

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.logKeyed("AgoraCheckOnlineService", "onStartCommand")
        registerLoginListener()
        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand then registers the listener again.
        return START_STICKY;
    }

    private fun registerLoginListener() {
        EventTracker.observeStringForever("agora_login_fail", loginObserver)
    }

    companion object {
        /**
         * "false" is reposted as "false", "agora_is_logout" is forwarded unchanged, and any other
         * message, including null, is ignored.
         */
        private fun handleLoginResult(message: String?) {
            if (message == "false") {
                EventTracker.postString("agora_is_online", "false")
            }
            if(message == "agora_is_logout") {
                EventTracker.postString("agora_is_online", "agora_is_logout")
            }
        }
    }



}
