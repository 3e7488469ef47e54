/*
 * Runs a foreground Android service that holds the state of one voice or video call and
 * coordinates the helper managers that do the signalling, invite, payment and device work.
 * callStatus and rtmProviderLive are LiveData observed forever from onCreate: a status of 2 or
 * more runs the connected-call setup on the main thread, and a provider value wires the Agora
 * event handler and asks for microphone permission, whose grant creates the RTC manager. Ending a
 * call goes through endCall, which asks the signal manager to end the session and then unbinds and
 * stops the service, so onDestroy releases the managers and RTC/RTM resources. The companion
 * Launcher stores the calling activity in the shared currentActivity before starting the service,
 * and the permission requests depend on that activity.
 */
package com.telvito.birthdayplus.rtcwithrtm

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.talnedor.framework.network.model.result.VoiceLoginResult
import com.talnedor.framework.utils.requestPermission
import com.netease.nim.uikit.common.constant.StaticCache
import com.telvito.birthdayplus.MarkVoiceActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.VoiceGoToChatActivity
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.ChatWelfareResp
import com.telvito.birthdayplus.api.parser.LiveMsgParser
import com.telvito.birthdayplus.entity.LiveMsgEntity
import com.telvito.birthdayplus.rtcwithrtm.bean.VoiceRequireBean
import com.telvito.birthdayplus.utils.EventTracker
import com.telvito.birthdayplus.utils.NotificationHelper
import com.telvito.birthdayplus.utils.rtc.VoiceRtcManager
import com.telvito.birthdayplus.utils.rtc.ZimRtcManager
import com.telvito.birthdayplus.utils.rtm.MRTMManager
import com.telvito.birthdayplus.utils.rtm.ZimRTMManager
import com.telvito.birthdayplus.view.openDefaultPage

import app.device.Logger
import app.room.model.RoomInfo
import app.rxutil.RxSchedulers
import app.ui.FloatingWindowManager

import io.reactivex.rxjava3.core.Observable as TimerObservable

import callback.ApiCallback

import io.agora.rtc.RtcEngine
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmMessage
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.runOnUiThread
import org.json.JSONException
import org.simple.eventbus.EventBus

class VoiceService : Service(), RtmChannelListener {
    companion object {

        // Activity that hosts the current call screen
        var currentActivity: Activity? = null
        /**
         * Single shared instance; its activity property reads and writes currentActivity, so both
         * names always refer to the same activity.
         */
        private val launcher: Launcher = Launcher()

        fun startVoiceService(activity: Activity?) {
            launcher.start(activity)
        }

        /**
         * A null status counts as 0, so statuses 0 and 1 do nothing while 2, 3 and higher post
         * resetCallState. The observer fires on every set, so each value of 2 or more posted again
         * repeats the setup.
         */
        private fun onCallStatusChanged(voiceService: VoiceService, status: Int?) {
            var s: Int? = status
            if (s == null) {
                s = 0
            }
            if (s >= 2) {
                voiceService.runOnMainThread(Runnable { resetCallState(voiceService) })
            }
        }

        /**
         * Video calls (requireBean.type == 1) first stop the invite timers and query the connected
         * state. Every connected call then starts the display timer, notifies the binder and stops
         * the device manager; the zego RTC manager also receives the peer uid.
         */
        private fun resetCallState(voiceService: VoiceService) {
            if (voiceService.isVideoCall()) {
                voiceService.stopInvite()
                voiceService.inviteManager.queryConnected()
            }
            voiceService.payManager.startDisplayTimer()
            voiceService.binder?.onCallConnected()
            voiceService.stopDeviceManager()
            if ("zego" == voiceService.rtmProviderLive.value) {
                ZimRtcManager.getInstance().userId = voiceService.requireBean.peerUid
            }
        }

        /**
         * Only for "agora" is the proxy's handler set cleared and refilled with this service's
         * handler, so engine events reach this one handler. Without a live, unfinished activity no
         * permission is requested and rtcManager stays null.
         */
        private fun onRtmProviderChanged(voiceService: VoiceService, provider: String?) {
            if ("agora" == provider) {
                val handlers = VoiceRtcHandlerProxy.instance().proxyImplSet
                handlers.clear()
                handlers.add(voiceService.rtcEventHandler)
            }
            val activity = currentActivity
            if (activity != null && !activity.isFinishing) {
                voiceService.requestAudioPermission()
            }
        }

        /**
         * The reward response is cached only when non-null; exceptions and the pre-execute hook
         * are ignored.
         */
        private fun fetchChatWelfare() {
            BirthdayApi.getChatReward(object : ApiCallback<ChatWelfareResp> {
                override fun onException(
                    e: BirthdayPlusException?
                ) {
                }


                override fun onPreExecute() {
                }

                override fun onComplete(
                    p0: Int,
                    resp: ChatWelfareResp?
                ) {
                    if (resp != null) {
                        EventTracker.saveObject(
                            ChatWelfareResp::class.java,
                            "ChatWelfareResp",
                            resp
                        )
                    }
                }

            })
        }

        /**
         * RxJava's timer emits the single value 0, so the aLong <= 0 branch is what runs: it
         * resends the invite with the current callType and disposes the timer.
         */
        private fun onTimerTick(
            voiceService: VoiceService,
            aLong: Long
        ) {
            if (aLong <= 0) {
                voiceService.sendInviteMessage(voiceService.callType)
                val disposable: Disposable? = voiceService.timerDisposable
                disposable?.dispose()
            }
        }
    }


    /**
     * Stays null until RECORD_AUDIO is granted in requestAudioPermission; every use goes through a
     * null check.
     */
    public var rtcManager: VoiceRtcManager? = null

    public var binder: ServiceBinding? = null

    private val observerManager: VoiceObserverManager = VoiceObserverManager(this)

    private val rtcEventHandler: VoiceRtcEventHandlerImpl = VoiceRtcEventHandlerImpl(this)

    public var hasVibrate: Boolean = false

    /**
     * Starts at 0 in onCreate; every check treats values of 2 or more as a connected call.
     */
    public val callStatus = MutableLiveData<Int>()


    public val payDialogMsg: MutableLiveData<String> by lazy { MutableLiveData<String>() }


    public var remoteUserName: String? = ""

    public var callMode: Int = 1

    /**
     * Read by finishActivity against the 300 threshold for the rating screen, and passed to that
     * screen as "duration".
     */
    public val durationLive = MutableLiveData<Int>(0)

    public var peerJoined: Boolean = false

    public var callType: String? = "voice"

    /**
     * Copied from the login info in onCreate, defaulting to "agora". Some branches check this
     * field and others check rtmProviderLive, which is set separately.
     */
    public var rtmProvider: String = ""
        private set

    public val rtmProviderLive = MutableLiveData<String>()

    private var timerDisposable: Disposable? = null

    public val mainHandler: Handler = Handler(Looper.getMainLooper())

    public var pendingRoom: String? = null

    /**
     * Ensures the rating screen opens at most once per service lifetime; finishActivity clears it
     * when it opens the screen, and onDestroy clears it as well.
     */
    private var markPending = true

    public var requireBean = VoiceRequireBean()

    public val callSignalManager = CallSignalManager(this)

    public val inviteManager = VoiceInviteManager(this)

    public val payManager = VoicePayAndBlanceManagr(this)

    public val deviceManager = VoiceDeviceSthManager(this)

    public override fun onCreate() {
        markPending = true
        // From API 26 a service started with startForegroundService must call startForeground soon
        // after, or the system stops it.
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(
                NotificationHelper.EXTRA_NOTIFY_ID,
                NotificationHelper.buildVoiceServiceNotification(
                    this,
                    "连麦中"
                )
            )
        }
        MyApplication.getInstance().voiceConnected = true
        val info: VoiceLoginResult? =
            StaticCache.voiceLoginInfo
        rtmProvider = info?.rtm ?: "agora"
        val liveData: MutableLiveData<Int> = callStatus
        // Set to 0 before observing, so the immediate first callback sees 0 and triggers no
        // connected-call setup.
        liveData.setValue(0)
        val self = this
        liveData.observeForever(Observer { status ->
            onCallStatusChanged(self, status)
        })
        val liveData2: MutableLiveData<String> = rtmProviderLive
        // rtmProviderLive holds no value yet, so this observer first runs when a provider is
        // posted elsewhere.
        liveData2.observeForever(Observer { provider ->
            onRtmProviderChanged(self, provider)
        })
        startDeviceManager()
        val activity = currentActivity
        if (activity != null && !activity.isFinishing) {
            requestVibratePermission()
        }
        observerManager.register()
        payManager.registerObserver()
        // For video calls the peer flag is loaded with the call type, or an empty string when
        // null, and the own uid.
        if (isVideoCall()) {
            callSignalManager.loadPeerFlag(callType ?: "", requireBean.uid)
        }
    }

    private fun scheduleChatWelfare() {
        // A new main-thread Handler runs the reward fetch 800 ms later, after onDestroy has
        // returned.
        Handler(Looper.getMainLooper()).postDelayed({ fetchChatWelfare() }, 800)
    }

    public override fun onBind(intent: Intent?): IBinder? {
        // Each bind returns a new LocalBinder, which only exposes this service instance.
        return LocalBinder()
    }

    public override fun onDestroy() {
        super.onDestroy()
        scheduleChatWelfare()
        stopDeviceManager()
        // Must run before currentActivity is cleared, because finishActivity reads the activity
        // through launcher.activity, which is the same value.
        finishActivity()
        currentActivity = null
        MyApplication.getInstance().voiceConnected = false
        payManager.reset()
        callSignalManager.release()
        inviteManager.release()
        deviceManager.release()
        observerManager.unregister()
        releaseRtc()
        binder?.destroy()
        // With zego the RTC room is left; otherwise the Agora engine is destroyed.
        if ("zego" == rtmProviderLive.value) {
            ZimRtcManager.getInstance().leaveRoom()
        } else {
            RtcEngine.destroy()
        }
        markPending = false
    }

    public override fun onMemberCountUpdated(p0: Int) {
    }

    public override fun onAttributesUpdated(p0: List<RtmChannelAttribute>?) {
    }

    /**
     * Channel messages are ignored for video calls and when the text is empty. Only a parsed
     * entity with non-null info and type 16 has an effect, and JSON errors are printed and
     * dropped.
     */
    public override fun onMessageReceived(rtmMessage: RtmMessage?, member: RtmChannelMember?) {
        Logger.debug("voiceService", "onMessageReceived" + rtmMessage?.serverReceivedTs)
        if (isVideoCall()) {
            return
        }
        var s: String? = null
        if (rtmMessage != null) {
            s = rtmMessage.text
        }
        if (TextUtils.isEmpty(s)) {
            return
        }
        try {
            val entity: LiveMsgEntity = LiveMsgParser().parse(s!!)
            if (entity.info == null) {
                return
            } else {
                if (entity.type == 16) {
                    deviceManager.handleRemoteSignal()
                }
                return
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Only this user's own RTM uid, turned into a string, clears channelJoined; other members
     * leaving change nothing.
     */
    public override fun onMemberLeft(rtmChannelMember: RtmChannelMember?) {
        val userId: String? = rtmChannelMember?.userId
        val isSelf: Boolean = userId == StringBuilder().append(StaticCache.voiceLoginInfo?.rtm_uid).append("").toString()
        if (isSelf) {
            inviteManager.channelJoined = false
        }
    }

    /**
     * Mirrors onMemberLeft: only this user's own join sets channelJoined.
     */
    public override fun onMemberJoined(rtmChannelMember: RtmChannelMember?) {
        val userId: String? = rtmChannelMember?.userId
        val isSelf: Boolean = userId == StringBuilder().append(StaticCache.voiceLoginInfo?.rtm_uid).append("").toString()
        if (isSelf) {
            inviteManager.channelJoined = true
        }
    }

    private fun startChatActivity() {
        // The chat screen opens only for an unconnected video call whose invite has run for at
        // least 30 elapsed seconds; 29 opens nothing.
        if (isVideoCall() && !isCallConnected()) {
            if (inviteManager.elapsedSeconds >= 30) {
                val chatIntent: Intent = Intent(this, VoiceGoToChatActivity::class.java)
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                chatIntent.putExtra("to_im_uri", requireBean.imUri)
                startActivity(chatIntent)
            }
        }

    }

    private fun startMarkVoiceActivity() {
        // Only for a connected video call; the signal manager's ready flag is passed as
        // "isFollow".
        if (isVideoCall() && isCallConnected()) {
            val markIntent: Intent = Intent(this, MarkVoiceActivity::class.java)
            markIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            markIntent.putExtra("avatar", requireBean.avatar)
            markIntent.putExtra("duration", durationLive.getValue())
            markIntent.putExtra("channel", requireBean.channel)
            markIntent.putExtra("uid", requireBean.uid)
            markIntent.putExtra("r", callType)
            markIntent.putExtra("isFollow", callSignalManager.ready)
            startActivity(markIntent)
        }
    }

    private fun requestVibratePermission(): Boolean {
        // currentActivity may be null here, and the grant result is stored in hasVibrate.
        return currentActivity.requestPermission(
            null,
            "android.permission.VIBRATE"
        ) { fromPermission, _ -> hasVibrate = fromPermission }
    }

    private fun stopInvite() {
        inviteManager.stopTimers()
    }

    public fun isVideoCall(): Boolean {
        return requireBean.type == 1
    }

    public fun acceptInvite(callerId: String?): Unit? {
        // With a null callerId nothing is joined and null is returned.
        return callerId?.let { inviteManager.joinRtcChannel(it) }
    }

    /**
     * On non-zego providers the Agora call is hung up when an engine exists. A connected call is
     * then reported as a channel leave and an unconnected one as a channel error, and both end the
     * call in their callback.
     */
    public fun kickOutRoom(roomInfo: RoomInfo) {
        var engine: RtcEngine? = null
        if ("zego" != rtmProviderLive.value) {
            val voiceRtcManager: VoiceRtcManager? = rtcManager
            if (voiceRtcManager != null) {
                engine = voiceRtcManager.rtcEngine
            }
            if (engine != null) {
                MRTMManager.getOrCreate().hangUpCall(engine, { }) { }
            }
        }
        if (isCallConnected()) {
            callSignalManager.leaveVoiceChannel(
                requireBean.channel,
                roomInfo.errorReason,
                roomInfo.errorCode
            ) {
                endCall(null)
            }
        } else {
            callSignalManager.reportChannelError(
                requireBean.channel,
                roomInfo.errorReason,
                roomInfo.errorCode
            ) {
                endCall(null)
            }
        }
    }

    public fun endCall(tag: String?) {
        // Unbinding, dismissing the floating window and stopSelf run only inside the completion
        // callback of endVoiceSession, not directly in this method.
        callSignalManager.endVoiceSession(this, requireBean.channel
        ) {

            StringBuilder().append("onEndCall from ").append(tag)
            binder?.unbind()
            val activity = launcher.activity
            if (activity != null) {
                FloatingWindowManager.dismiss(activity)
            }
            stopSelf()
        }
    }

    public fun onConnectionLost(uid: Int, reason: Int) {
        val offlineUid = uid.toString()
        val targetUid = requireBean.peerUid
        // For example, uid 123 matches a peerUid of "123" and shows the hang-up tip. notifyEndCall
        // runs for any uid, and reason 1 adds the network tip, so two toasts can appear.
        if (offlineUid == targetUid) {
            showTips("对方已挂断")
        }
        notifyEndCall()
        if (reason == 1) {
            showTips("网络异常，连麦结束")
        }
    }

    public fun startDeviceManager() {
        deviceManager.start()
    }

    public fun sendInviteMessage(callType: String?) {
        inviteManager.sendInvite(callType, rtmProvider)
    }

    public fun releaseRtc() {
        // Failures in the first three release steps are caught, so clearing invitations and
        // setting the log file still run.
        try {
            this.rtcManager?.release()
            MRTMManager.getOrCreate().releaseChannel()
            if (StaticCache.isZegoRtm()) {
                ZimRTMManager.getInstance().leaveRoom(requireBean.channel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        MRTMManager.getOrCreate().clearInvitations()
        MRTMManager.getOrCreate().setLogFile()
    }

    // Resends the invite once the countdown reaches zero
    public fun startCallTimeout(time: Long) {
        // Disposing the previous timer keeps a single countdown, so restarting replaces rather
        // than stacks timeouts.
        this.timerDisposable?.dispose()
        val observable = TimerObservable.timer(time, TimeUnit.SECONDS)
        val self: VoiceService = this
        val ioObservable = RxSchedulers.subscribeOnIo(observable)
        // The timer runs on the io scheduler, so onTimerTick and the resent invite run off the
        // main thread.
        timerDisposable = ioObservable.subscribe { aLong ->
            onTimerTick(self, aLong)
        }
    }

    public fun runOnMainThread(runnable: Runnable?) {
        // Posts to the main looper; a null runnable is ignored.
        runnable?.let { mainHandler.post(it) }
    }

    fun finishActivity() {
        MyApplication.getInstance().voiceActive = false
        val activity = launcher.activity
        if (activity != null) {
            // Device handling stops here only when the call never connected; a connected call
            // already stopped it in resetCallState.
            if (!isCallConnected()) {
                stopDeviceManager()
            }
            openDefaultPage(activity)
            activity.finish()
        }
        // A null duration counts as 0; for example 299 opens nothing, while 300 opens the rating
        // screen once and clears markPending.
        if ((durationLive.value ?: 0) >= 300 && markPending) {
            markPending = false
            startMarkVoiceActivity()
        }
    }

    public fun payForCall(callType: String?) {
        payManager.requestBalance(callType)
    }

    public fun showTips(message: String?) {
        // Toasts must be shown on the UI thread, so the message is posted there; null messages
        // show nothing.
        message?.let {
            runOnUiThread {
                Toast.makeText(applicationContext, it, Toast.LENGTH_LONG).show()
            }
        }

    }

    public fun answerCall() {
        // On success the invite is accepted with inviteId, or an empty string, which is still
        // non-null and so still joins. On failure a tip with the error is shown and the call ends.
        MRTMManager.getOrCreate().acceptCall({
            acceptInvite(requireBean.inviteId ?: "")
        }) { error ->
            showTips("接通出现异常，请反馈给我们:accept:$error")
            endCall(this@VoiceService.javaClass.simpleName)
        }
    }

    /**
     * Only a grant creates the VoiceRtcManager and initialises device RTC; a denial shows a tip
     * and ends the call.
     */
    private fun requestAudioPermission(): Boolean {

        return currentActivity.requestPermission(
            null,
            "android.permission.RECORD_AUDIO"
        ) { fromPermission, _ ->
            if (fromPermission) {
                rtcManager = VoiceRtcManager()
                deviceManager.initRtc()
            } else {
                showTips("没有音频权限")
                endCall(this@VoiceService.javaClass.simpleName)
            }
        }
    }

    public fun isCallConnected(): Boolean {
        // A null status counts as 0; the call counts as connected from status 2.
        var status: Int = callStatus.getValue() ?: 0
        return status >= 2
    }

    /**
     * The refusal is sent to RTM with empty callbacks, then reported as a channel error; the call
     * ends in that report's callback.
     */
    public fun refuseCall() {
        MRTMManager.getOrCreate().refuseCall({

        }) { }
        callSignalManager.reportChannelError(
            requireBean.channel,
            2,
            "callInRefuse"
        ) {

            this@VoiceService.endCall(this@VoiceService.javaClass.simpleName)
        }

    }

    public fun stopDeviceManager() {
        deviceManager.stop()
    }

    public fun onCallTimeout() {
        // Cancels the pending invite on zego; otherwise it hangs up through the Agora engine when
        // one exists.
        if ("zego" == rtmProvider) {
            ZimRTMManager.getInstance().cancelCallInvite { }
        } else {
            val engine: RtcEngine? = rtcManager?.rtcEngine
            if (engine != null) {
                MRTMManager.getOrCreate().hangUpCall(engine, { }, { })
            }
        }
        // Without a peer uid the method returns here, skipping the invitation cancel, the error
        // report, finishActivity and the chat screen.
        val peerId = requireBean.peerUid ?: return
        MRTMManager.getOrCreate().cancelInvitation(
            peerId,
            requireBean.channel,
            { }) { }
        callSignalManager.reportChannelError(requireBean.channel, 7, "对方未接听") {
            this@VoiceService.endCall(this@VoiceService.javaClass.simpleName)
        }
        // Runs right after the report is requested, then startChatActivity may open the chat
        // screen for an unconnected video call.
        finishActivity()
        startChatActivity()
    }

    public fun cancelCall() {
        // The session end is requested first; the provider-specific leave or cancel below is
        // issued in the same call.
        endCall(VoiceService::class.java.simpleName)
        if (isCallConnected()) {
            if ("zego" == rtmProviderLive.value) {
                ZimRtcManager.getInstance().logoutRoom(requireBean.channel)
            } else {
                val rtm = rtcManager

                if (rtm != null) {
                    val engine = rtm.rtcEngine

                    if (engine != null) {
                        MRTMManager.getOrCreate().leaveRtcChannel(engine)
                    }
                }
            }
        } else if ("zego" == rtmProvider) {
            ZimRTMManager.getInstance().cancelCallInvite { }
        } else {
            val engine: RtcEngine? = rtcManager?.rtcEngine
            if (engine != null) {
                MRTMManager.getOrCreate().hangUpCall(engine, { }) { }
            }
        }
    }

    private fun notifyEndCall() {
        // The leave code is 4 for video calls and 3 otherwise; the call ends in the leave
        // callback.
        val came = if (isVideoCall()) 4 else 3
        callSignalManager.leaveVoiceChannel(
            requireBean.channel,
            came,
            "endByPerson"
        ) { this@VoiceService.endCall(this@VoiceService.javaClass.simpleName) }
        // Posts 0 under the "send_buy_service_data" tag for EventBus subscribers.
        EventBus.getDefault().post(0, "send_buy_service_data")
    }

    /**
     * Lets a bound client get this service instance directly.
     */
    inner class LocalBinder() : Binder() {
        val service: VoiceService
            get() {
                return this@VoiceService
            }
    }

    /**
     * Holds no state of its own; activity is a view of the companion's currentActivity.
     */
    class Launcher {
        var activity: Activity?
            get() = currentActivity
            set(activity) {
                currentActivity = activity
            }

        fun start(activity: Activity?) {
            // A null activity starts nothing and leaves currentActivity unchanged.
            if (activity == null) {
                return
            }
            this.activity = activity
            val data: Intent = Intent(activity, VoiceService::class.java)
            // ContextCompat uses startForegroundService from API 26, which pairs with the
            // startForeground call in onCreate.
            ContextCompat.startForegroundService(activity, data)
        }
    }
}
