package com.telvito.birthdayplus.utils

import android.content.Context
import app.device.AccessChecker
import com.telvito.birthdayplus.api.BirthdayApi

/**
 * Push start-up in two steps: initAccs runs on every process start, before privacy consent, and
 * only keeps the application context; init2 runs once the user has agreed to the privacy policy
 * (MyApplication.initAdSdkIfAllowed, GuideForNew) and starts push for this process. The vendor
 * channels themselves are registered by NIM's mix push (MixPushConfigFactory); their receivers
 * hand the token they get to uploadToken.
 */
class PushManager {

    private var context: Context? = null

    /**
     * True once init2 has run in this process.
     */
    var started = false
        private set

    fun initAccs(context: Context) {
        this.context = context.applicationContext
    }

    fun init2(context: Context) {
        this.context = context.applicationContext
        started = true
    }

    companion object {
        @JvmField
        val instance = PushManager()

        /**
         * Stores the vendor token ("xiaomi:...", "vivo:...") as the device token and sends the
         * device settings to the server.
         */
        fun uploadToken(context: Context, token: String) {
            AccessChecker.setDeviceToken(context, token)
            BirthdayApi.updateDeviceSettings(null)
        }
    }
}
