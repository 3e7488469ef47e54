package com.telvito.birthdayplus.rtcwithrtm

import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.Observer

import com.telvito.birthdayplus.utils.EventTracker
import com.telvito.birthdayplus.utils.rtm.InvitationBean

/**
 * Watches the device and the call's signalling for the call's whole life: while registered,
 * plugging or unplugging a headset moves the call's audio (VoiceDeviceSthManager.HeadsetReceiver),
 * and the callee's answer to this side's invitation (the events MRTMEventListener posts) either
 * joins the call's RTC channel with this side's token or ends the call.
 */
class VoiceObserverManager(private val service: VoiceService) {

    private var headsetReceiver: VoiceDeviceSthManager.HeadsetReceiver? = null

    private val acceptedObserver = Observer<InvitationBean> {
        service.inviteManager.stopInvite()
        service.acceptInvite(service.pendingRoom)
    }

    private val refusedObserver = Observer<InvitationBean> {
        service.endCall(javaClass.simpleName)
    }

    fun register() {
        if (headsetReceiver != null) return
        EventTracker.observe(InvitationBean::class.java, "onLocalInvitationAccepted", acceptedObserver)
        EventTracker.observe(InvitationBean::class.java, "onLocalInvitationRefused", refusedObserver)
        val receiver = service.deviceManager.HeadsetReceiver()
        service.registerReceiver(receiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
        headsetReceiver = receiver
    }

    fun unregister() {
        val receiver = headsetReceiver ?: return
        headsetReceiver = null
        EventTracker.unregister(InvitationBean::class.java, "onLocalInvitationAccepted", acceptedObserver)
        EventTracker.unregister(InvitationBean::class.java, "onLocalInvitationRefused", refusedObserver)
        try {
            service.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }
}
