package com.telvito.birthdayplus.rtcwithrtm

import android.content.Intent
import android.content.IntentFilter

/**
 * Watches the device for the call's whole life: while registered, plugging or unplugging a headset
 * moves the call's audio (VoiceDeviceSthManager.HeadsetReceiver).
 */
class VoiceObserverManager(private val service: VoiceService) {

    private var headsetReceiver: VoiceDeviceSthManager.HeadsetReceiver? = null

    fun register() {
        if (headsetReceiver != null) return
        val receiver = service.deviceManager.HeadsetReceiver()
        service.registerReceiver(receiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
        headsetReceiver = receiver
    }

    fun unregister() {
        val receiver = headsetReceiver ?: return
        headsetReceiver = null
        try {
            service.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
}
