/*
 * Turns RTM call-invitation callbacks into app events, call screens and notifications. Every
 * callback is logged. Local accepted, refused and failed invitations, and remote canceled and
 * failed ones, are wrapped in an InvitationBean and sent through EventTracker.postEvent. An
 * incoming invitation is stored in MRTMManager's holder, and its JSON content becomes the app-wide
 * current VoiceInfoBean. The call screen is then started directly, or offered through a delayed
 * notification if the app is in the background. A 40-second timer then clears the current voice
 * and the reminder notification.
 */
package com.telvito.birthdayplus.utils.rtm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.VoiceActivity
import com.telvito.birthdayplus.entity.VoiceInfoBean
import com.telvito.birthdayplus.utils.EventTracker
import com.telvito.birthdayplus.utils.NotificationHelper

import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.RtmCallEventListener

import java.util.Timer
import java.util.TimerTask

import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

import app.device.Logger

class MRTMEventListener : RtmCallEventListener {
    /**
     * Application context, used to start the call screen and build notifications outside any
     * Activity.
     */
    var context: Context = MyApplication.getInstance().applicationContext
        private set

    /**
     * Holds the latest call-timeout Timer so that scheduling a new timeout can cancel the pending
     * one first.
     */
    private var callTimer: Timer? = null

    override fun onLocalInvitationAccepted(localInvitation: LocalInvitation?, response: String?) {
        Logger.logKeyed(
            "MRTMEventListener", "onLocalInvitationAccepted" + (response ?: "")
        )
        localInvitation?.run {
            EventTracker.postEvent(
                "onLocalInvitationAccepted",
                InvitationBean(this, 0)
            )
        }
    }

    override fun onLocalInvitationCanceled(localInvitation: LocalInvitation?) {
        Logger.logKeyed("MRTMEventListener", "onLocalInvitationCanceled")
    }

    override fun onLocalInvitationFailure(localInvitation: LocalInvitation?, errorCode: Int) {
        Logger.logKeyed("MRTMEventListener", "onLocalInvitationFailure")
        // Code 0 is not reported as a failure; the callback is only logged.
        if (errorCode == 0) {
            return
        }
        localInvitation?.apply {
            // The remote failure callback posts under this same event name, so subscribers to
            // "InvitationFailure" receive both local and remote failures.
            EventTracker.postEvent("InvitationFailure", InvitationBean(this, errorCode))
        }
    }

    override fun onLocalInvitationReceivedByPeer(localInvitation: LocalInvitation?) {
        Logger.logKeyed("MRTMEventListener", "onLocalInvitationReceivedByPeer")
    }

    override fun onLocalInvitationRefused(localInvitation: LocalInvitation?, response: String?) {
        Logger.logKeyed(
            "MRTMEventListener",
            "onLocalInvitationRefused" + (response ?: "")
        )
        localInvitation?.apply {
            EventTracker.postEvent(
                "onLocalInvitationRefused",
                InvitationBean(this, 0)
            )
        }
    }

    override fun onRemoteInvitationAccepted(remoteInvitation: RemoteInvitation?) {
        Logger.logKeyed("MRTMEventListener", "onRemoteInvitationAccepted")
    }

    override fun onRemoteInvitationCanceled(remoteInvitation: RemoteInvitation?) {
        Logger.logKeyed("MRTMEventListener", "onRemoteInvitationCanceled")
        remoteInvitation?.apply {
            EventTracker.postEvent(
                "onRemoteInvitationCanceledObserver",
                InvitationBean(this, 0)
            )
        }
        // This sits outside the null check, so the reminder notification is cancelled on every
        // cancellation callback, even a null one.
        NotificationHelper.cancelReminderNotification(context)
    }

    override fun onRemoteInvitationFailure(remoteInvitation: RemoteInvitation?, errorCode: Int) {
        Logger.logKeyed("MRTMEventListener", "InvitationFailure")
        if (errorCode == 0) {
            return
        }
        remoteInvitation?.apply {
            EventTracker.postEvent("InvitationFailure", InvitationBean(this, errorCode))
        }
    }

    override fun onRemoteInvitationReceived(remoteInvitation: RemoteInvitation?) {
        Logger.logKeyed(
            "MRTMEventListener",
            "onRemoteInvitationReceived,返回给被叫：收到一个呼叫邀请。"
        )
        remoteInvitation?.run {
            Logger.logKeyed(
                "MRTMEventListener",
                "onRemoteInvitationReceived,邀请来自：" + this.callerId
            )
            // These are set before any parsing, so the stored invitation and isVoiceActive stay
            // set even when the content is empty or not valid JSON and no screen is shown.
            MRTMManager.getInstance().getInvitationHolder().setRemoteInvitation(this)
            // A call is under way: the call screen it opens stays.
            MyApplication.getInstance().isVoiceActive = true
            if (context == null)
                context = MyApplication.getInstance().applicationContext
            if (context != null) {
                var content = this.content
                // Empty content ends the handling here: there is no VoiceInfoBean, no call screen,
                // no notification and no timeout.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        // A malformed string makes JSONObject throw before any field is set, which
                        // lands in the catch below. Missing keys read as an empty string from
                        // optString and as 0 from optInt.
                        val jsonObject = JSONObject(content)
                        // Each value is stored in a VoiceInfoBean field and then copied to an
                        // intent extra. For example, "nickname" goes to filePath and then to the
                        // extra "name", and the caller ID goes to coverUrl and then to "account".
                        val voiceInfoBean = VoiceInfoBean()
                        voiceInfoBean.subtitle = this.channelId
                        voiceInfoBean.coverUrl = this.callerId
                        voiceInfoBean.title = jsonObject.optString("avatar")
                        voiceInfoBean.artist = jsonObject.optString("toToken")
                        voiceInfoBean.filePath = jsonObject.optString("nickname")
                        voiceInfoBean.format = jsonObject.optString("postId")
                        voiceInfoBean.duration = jsonObject.optInt("user_consumption_level")
                        voiceInfoBean.language = jsonObject.optString("all_consumption_img")
                        MyApplication.getInstance().currentVoice = voiceInfoBean
                        val intent = Intent(context, VoiceActivity::class.java)
                        intent.putExtra("toToken", voiceInfoBean.artist)
                        intent.putExtra("avatar", voiceInfoBean.title)
                        intent.putExtra("name", voiceInfoBean.filePath)
                        intent.putExtra("postId", voiceInfoBean.format)
                        intent.putExtra(
                            "user_consumption_level",
                            voiceInfoBean.duration
                        )
                        intent.putExtra(
                            "all_consumption_img",
                            voiceInfoBean.language
                        )
                        intent.putExtra("calltype", 0)
                        intent.putExtra("channelName", voiceInfoBean.subtitle)
                        intent.putExtra("account", voiceInfoBean.coverUrl)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        if (MyApplication.getInstance().isBackgroundFlag()) {
                            // Request code 0 with FLAG_UPDATE_CURRENT makes each new call reuse
                            // the same PendingIntent, carrying the latest extras.
                            val fullScreenPendingIntent = PendingIntent.getActivity(
                                context,
                                0,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )

                            // Below API 26, a backgrounded app shows neither a screen nor a
                            // notification for the call, though the timeout is still scheduled.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                val notificationManager = context.getSystemService(
                                    Context.NOTIFICATION_SERVICE
                                ) as NotificationManager
                                // The notification is posted on the main looper after 1 second,
                                // with the caller's nickname (filePath) and the pending intent
                                // built above.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    notificationManager.notify(
                                        NotificationHelper.REMINDER_NOTIFY_ID,
                                        NotificationHelper.buildCallNotification(
                                            context,
                                            voiceInfoBean.filePath,
                                            fullScreenPendingIntent
                                        )
                                    )
                                }, 1_000)
                            }
                        } else {
                            context.runOnUiThread {
                                context.startActivity(intent)
                            }
                        }
                        // Reached from both branches, so every parsed call gets the 40-second
                        // timeout whether or not it is answered.
                        scheduleCallTimeout()
                    } catch (exp: Exception) {
                        // Exceptions from parsing or building the intent are only printed; the
                        // holder and isVoiceActive keep the values set above.
                        exp.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onRemoteInvitationRefused(remoteInvitation: RemoteInvitation?) {
        Logger.logKeyed("MRTMEventListener", "onLocalInvitationRefused")
    }

    /**
     * After 40 seconds the current call info is cleared and the notification removed, whether or
     * not the call was answered. Each call makes a new Timer and cancels the previous one, so only
     * the latest call's timeout clears the shared state.
     */
    private fun scheduleCallTimeout() {
        callTimer?.cancel()
        val timer = Timer()
        callTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                MyApplication.getInstance().currentVoice = null
                NotificationHelper.cancelReminderNotification(context)
                // Ends this Timer's background thread once its single task has run.
                timer.cancel()
            }
        }, 40_000)
    }
}
