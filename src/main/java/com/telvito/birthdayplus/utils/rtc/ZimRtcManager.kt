/*
 * Wraps one Zego Express engine for calls and live rooms, shared across the process through
 * getInstance, whose constructor sets the log folder, creates the engine and attaches a single
 * event handler, in that order. Callers log in with loginRoom, which copies its arguments into
 * fields so the handler can repeat the login, and on success reports through the callback, builds
 * a canvas, optionally publishes and starts the preview. The handler turns room, stream and user
 * events into EventBus posts under string tags, and ends the VoiceService call when the peer
 * leaves or the user is kicked out. The public methods and the handler share flags such as
 * publishing, liveMessageMode, peerLeft and reconnected.
 */
package com.telvito.birthdayplus.utils.rtc

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import app.room.model.RoomInfo
import app.rxutil.RxSchedulers
import com.netease.nim.uikit.common.constant.StaticCache
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.new_birthday.utils.DebugLogger
import com.telvito.birthdayplus.rtcwithrtm.VoiceService
import io.reactivex.rxjava3.core.Observable as TimerObservable
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.callback.IZegoEventHandler
import im.zego.zegoexpress.constants.ZegoAudioDeviceMode
import im.zego.zegoexpress.constants.ZegoAudioRoute
import im.zego.zegoexpress.constants.ZegoNetworkSpeedTestType
import im.zego.zegoexpress.constants.ZegoPlayerState
import im.zego.zegoexpress.constants.ZegoPublisherState
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.constants.ZegoStreamQualityLevel
import im.zego.zegoexpress.constants.ZegoUpdateType
import im.zego.zegoexpress.entity.ZegoCanvas
import im.zego.zegoexpress.entity.ZegoEngineProfile
import im.zego.zegoexpress.entity.ZegoLogConfig
import im.zego.zegoexpress.entity.ZegoNetworkSpeedTestQuality
import im.zego.zegoexpress.entity.ZegoRoomConfig
import im.zego.zegoexpress.entity.ZegoStream
import im.zego.zegoexpress.entity.ZegoUser
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.simple.eventbus.EventBus

class ZimRtcManager {
    private var engineProfile: ZegoEngineProfile? = null
    /**
     * Consecutive failed login callbacks counted by loginRoom's generic error branch; it is
     * cleared on success and when the callback finally reports the failure.
     */
    private var retryCount = 0
    /**
     * Cleared on RECONNECTING and set on RECONNECTED; the reconnect countdown reads it when it
     * fires to decide whether to post anything.
     */
    var reconnected = false
    /**
     * Set once the peer is seen leaving and cleared by each loginRoom; while it is true, KICK_OUT
     * events are ignored so the call is not ended twice.
     */
    var peerLeft = false
    /**
     * Every use goes through ?. so, if createEngine returned null, all engine calls here silently
     * do nothing.
     */
    var engine: ZegoExpressEngine? = null
        private set
    /**
     * The peer's user ID, set from outside; onRoomUserUpdate compares departing users against it
     * to detect that the other side left.
     */
    var userId: String? = null

    /** The audio device mode the live room asks for; it is handed to the engine at once. */
    // Its setter gets its own JVM name, apart from setAudioDeviceMode(deviceMode) below.
    @set:JvmName("assignAudioDeviceMode")
    var audioDeviceMode: ZegoAudioDeviceMode? = null
        set(value) {
            field = value
            value?.let { engine?.setAudioDeviceMode(it) }
        }
    /**
     * Built from the view handed to loginRoom on a successful login and reused for the preview and
     * for every stream played when one is added; a login with a null view keeps whatever canvas
     * was set before.
     */
    var canvas: ZegoCanvas? = null
        private set
    /**
     * This field and the ones down to token are copies of the last loginRoom arguments, read by
     * the LOGIN_FAILED handler to repeat that login.
     */
    private var autoPublish = false
    private var voiceService: VoiceService? = null
    private var previewView: View? = null
    var liveMessageMode = false
        private set
    /**
     * Taken from StaticCache at login; when it is null the LOGIN_FAILED handler returns without
     * retrying.
     */
    private var rtmUid: String? = null
    private var roomId: String? = null
    private var token: String? = null
    /**
     * Assigned at the start of every loginRoom, so it must have gone through loginRoom before any
     * login result or handler retry reads it.
     */
    private lateinit var mCallBack: ((roomInfo: RoomInfo?, errorCode: Int) -> Unit)
    /**
     * True from startPublishing until stopPublishing; the publisher-state handler reads it
     * together with liveMessageMode.
     */
    var publishing = false
        private set
    /**
     * The single pending reconnect countdown; scheduleCountdown disposes the old one before
     * starting another.
     */
    private var timerDisposable: Disposable? = null

    /**
     * The log configuration is applied before the engine is created, and the handler is attached
     * only after initEngine because setupEventHandler goes through engine.
     */
    init {
        setupLogConfig()
        initEngine()
        setupEventHandler()
    }

    private fun setupEventHandler() {
        engine?.setEventHandler(object : IZegoEventHandler() {
            // Counts retries started from LOGIN_FAILED; nothing in this class resets it, so this
            // path starts at most one retry over the handler's lifetime.
            private var retries = 0

            override fun onNetworkQuality(streamID: String?, upstreamQuality: ZegoStreamQualityLevel?, downstreamQuality: ZegoStreamQualityLevel?) {
                super.onNetworkQuality(streamID, upstreamQuality, downstreamQuality)
            }

            override fun onNetworkSpeedTestQualityUpdate(quality: ZegoNetworkSpeedTestQuality?, type: ZegoNetworkSpeedTestType?) {
                super.onNetworkSpeedTestQualityUpdate(quality, type)
                if (type?.name == ZegoNetworkSpeedTestType.UPLINK.name) {
                }
            }

            override fun onPlayerStateUpdate(streamID: String?, state: ZegoPlayerState, errorCode: Int, extendedData: JSONObject?) {
                super.onPlayerStateUpdate(streamID, state, errorCode, extendedData)
                // This player error code is forwarded as a RoomInfo with errorReason 8 and
                // errorCode "zegocode1004025" under the same tag that the publisher path uses for
                // 1003025.
                if (errorCode == 1004025) {
                    val info = RoomInfo()
                    info.errorReason = 8
                    info.errorCode = "zegocode$errorCode"
                    EventBus.getDefault()
                        .post(info, "rtc_stop_publisher_stream")
                }

                when (state) {
                    ZegoPlayerState.NO_PLAY -> {

                    }
                    ZegoPlayerState.PLAY_REQUESTING -> {

                    }
                    ZegoPlayerState.PLAYING -> {

                    }
                }
            }

            override fun onPublisherStateUpdate(streamID: String?, state: ZegoPublisherState?, errorCode: Int, extendedData: JSONObject?) {
                super.onPublisherStateUpdate(streamID, state, errorCode, extendedData)
                // 1003020 only shows a toast; for 1003025 publishing is stopped first, so the
                // publishing flag is already false before listeners get the event.
                if (errorCode == 1003020) {
//                    网络质量差，请检查网络
                    Toast.makeText(MyApplication.getInstance().baseContext, "网络质量差，请检查网络设置....", Toast.LENGTH_SHORT).show()
                } else if (errorCode == 1003025) {
                    stopPublishing()
                    val info = RoomInfo()
                    info.errorReason = 8
                    info.errorCode = "zegocode$errorCode"
                    EventBus.getDefault()
                        .post(info, "rtc_stop_publisher_stream")
                }

                if (errorCode != 0) {

                } else {
                    // On every error-free publisher update while publishing in live-message mode
                    // with no voice call active, "rtc_send_lm_message" is posted, so successive
                    // states such as PUBLISH_REQUESTING then PUBLISHING each post it.
                    if (liveMessageMode && publishing && !MyApplication.getInstance().voiceActive) {
                        EventBus.getDefault().post(0, "rtc_send_lm_message")
                    }
                }

                when (state) {
                    ZegoPublisherState.NO_PUBLISH -> {

                    }
                    ZegoPublisherState.PUBLISH_REQUESTING -> {

                    }
                    ZegoPublisherState.PUBLISHING -> {

                    }
                    else -> {
                    }
                }
            }

            override fun onRoomStateChanged(roomID: String?, reason: ZegoRoomStateChangedReason?, errorCode: Int, extendedData: JSONObject?) {
                super.onRoomStateChanged(roomID, reason, errorCode, extendedData)
                when (reason) {
                    ZegoRoomStateChangedReason.LOGINED -> {

                    }
                    ZegoRoomStateChangedReason.RECONNECTING -> {
                        // Starts a 20-second window: if RECONNECTED arrives within it, the flag
                        // turns true and the countdown ends without posting.
                        reconnected = false
                        scheduleCountdown(20)
                    }
                    ZegoRoomStateChangedReason.RECONNECTED -> {
                        reconnected = true
                    }
                    ZegoRoomStateChangedReason.LOGOUT -> {

                    }
                    ZegoRoomStateChangedReason.KICK_OUT -> {
                        // Skipped once the peer has left, since that path already ended the call.
                        if (peerLeft) {
                            return
                        }

                        val roomInfo = RoomInfo()
                        roomInfo.roomId = roomID ?: ""
                        when (errorCode) {
                            // Only these two codes end the voice call and post
                            // "zego_kick_out_room" with errorReason 4; for any other code the
                            // RoomInfo is built but nothing is posted.
                            1002050, 1002055 -> {
                                roomInfo.errorReason = 4
                                roomInfo.errorCode = "zegocode$errorCode"
                                voiceService?.let {
                                    it.endCall(javaClass.name)
                                    it.finishActivity()
                                    MyApplication.getInstance().voiceActive = false
                                }
                                EventBus.getDefault().post(roomInfo, "zego_kick_out_room")
                            }
                        }
                    }
                    ZegoRoomStateChangedReason.LOGIN_FAILED -> {
                        // Repeats the last login once with the stored arguments; the userID passed
                        // is rtmUid, which loginRoom uses only for logging and further retries,
                        // because the ZegoUser is built from StaticCache.
                        if (retries > 0) {
                            return
                        }
                        retries++
                        loginRoom(rtmUid ?: return, roomId ?: "", token, autoPublish, voiceService, previewView, mCallBack)
                    }
                    ZegoRoomStateChangedReason.RECONNECT_FAILED -> {

                    }
                    ZegoRoomStateChangedReason.LOGINING -> {

                    }
                    ZegoRoomStateChangedReason.LOGOUT_FAILED -> {

                    }
                    else -> {
                    }
                }
            }

            override fun onRoomStreamUpdate(roomID: String?, updateType: ZegoUpdateType?, streamList: ArrayList<ZegoStream>?, extendedData: JSONObject?) {
                super.onRoomStreamUpdate(roomID, updateType, streamList, extendedData)

                if (updateType == ZegoUpdateType.ADD) {
                    // Each added stream is played into the shared canvas, and the preview view, if
                    // any, is posted under "rtc_live_preview" once per added stream.
                    streamList?.forEach { it ->
                        engine?.startPlayingStream(it.streamID, canvas)

                        previewView?.let {
                            EventBus.getDefault().post(previewView, "rtc_live_preview")
                        }
                    }
                } else {

                }
            }

            override fun onRoomUserUpdate(roomID: String?, updateType: ZegoUpdateType?, userList: ArrayList<ZegoUser>?) {
                super.onRoomUserUpdate(roomID, updateType, userList)

                if (updateType == ZegoUpdateType.ADD) {
                    userList?.forEach { it ->
                        it.userID.let {
                        }
                    }
                } else if (updateType == ZegoUpdateType.DELETE) {
                    userList?.forEach { it ->
                        if (userId == it.userID) {
                            voiceService?.let {
                                it.showTips("对方已挂断")
                                it.callSignalManager.leaveVoiceChannel(roomID
                                        ?: "", 4, "endByPerson") {}
                                it.endCall(javaClass.name)
                                it.finishActivity()
                                MyApplication.getInstance().voiceActive = false
                            }
                            peerLeft = true
                            EventBus.getDefault().post(0, "rtc_log_out_live")
                        }
                    }
                }
            }
        })
    }

    private fun setupLogConfig() {
        val zegoLogConfig = ZegoLogConfig()
        // The log folder sits under the app's internal files directory and is created, with any
        // missing parents, on first use.
        val agora = File(MyApplication.getInstance().applicationContext.filesDir.path + "/365Shengri/agora")

        if (!agora.exists()) {
            agora.mkdirs()
        }
        zegoLogConfig.logPath = agora.absolutePath
        // Caps log size at 5 × 1024 × 1024 = 5,242,880 bytes.
        zegoLogConfig.logSize = 5 * 1024 * 1024L
        ZegoExpressEngine.setLogConfig(zegoLogConfig)
    }

    /**
     * Observable.timer emits a single 0L after countTime seconds, on the schedulers chosen by
     * RxSchedulers.applySchedulers; if reconnected is still false then, "rtc_lm_reconnecting" is
     * posted. For example, RECONNECTING at 0 s followed by RECONNECTED at 12 s posts nothing.
     */
    private fun scheduleCountdown(countTime: Long) {
        // Disposing the earlier timer means repeated RECONNECTING events restart the window
        // instead of stacking several countdowns.
        this@ZimRtcManager.timerDisposable?.let {
            it.dispose()
        }
        this@ZimRtcManager.timerDisposable = RxSchedulers.applySchedulers(TimerObservable.timer(countTime, TimeUnit.SECONDS))
            .subscribe { t ->
                if (this@ZimRtcManager.reconnected) {
                    this@ZimRtcManager.timerDisposable?.let {
                        it.dispose()
                    }
                } else {
                    if (t > 0) {

                    } else {
                        this@ZimRtcManager.timerDisposable?.let {
                            it.dispose()
                        }
                        EventBus.getDefault().post(0, "rtc_lm_reconnecting")
                    }
                }
            }
    }

    private fun initEngine() {
        engineProfile = ZegoEngineProfile()
        // The profile is built once per manager, so StaticCache.voiceLoginInfo must be loaded
        // before the first getInstance; any null link falls back to 0, and a non-numeric value
        // makes toLong throw NumberFormatException.
        engineProfile?.appID = StaticCache.voiceLoginInfo?.appids?.zego?.toLong() ?: "0".toLong()
        engineProfile?.scenario = ZegoScenario.STANDARD_VIDEO_CALL
        engineProfile?.application = MyApplication.getInstance()

        // Created without a handler; setupEventHandler attaches it right after.
        engine = ZegoExpressEngine.createEngine(engineProfile, null)
        engine?.setAllPlayStreamVolume(100)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ZimRtcManager? = null

        /**
         * Synchronized so that concurrent first calls create one manager and therefore one engine.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ZimRtcManager {
            if (instance == null) {
                instance = ZimRtcManager()
            }
            return instance!!
        }
    }

    fun setMicrophoneMuted(muted: Boolean) {
        engine?.muteMicrophone(muted)
    }

    /**
     * Stops publishing, preview and the stream whose ID equals the stored room ID before logging
     * out of all rooms; the publishing flag itself is left unchanged.
     */
    fun leaveRoom() {
        engine?.stopPublishingStream()
        engine?.stopPreview()
        roomId?.let {
            engine?.stopPlayingStream(it)
        }
        engine?.logoutRoom()
    }

    fun setAudioDeviceMode(deviceMode: ZegoAudioDeviceMode) {
        engine?.setAudioDeviceMode(deviceMode)
    }

    fun setAudioRouteToSpeaker(speaker: Boolean) {
        engine?.setAudioRouteToSpeaker(speaker)
    }

    /**
     * The flags are set before publishing starts so that the publisher-state callbacks already see
     * them; the stream ID is the given user ID, and video only switches the camera.
     */
    fun startPublishing(userIdStream: String, video: Boolean, lmMode: Boolean) {
        this.liveMessageMode = lmMode
        publishing = true
        engine?.enableCamera(video)
        engine?.startPublishingStream(userIdStream)
    }

    fun stopPublishing() {
        publishing = false
        engine?.stopPublishingStream()
    }

    fun isHeadphoneRoute(): Boolean {
        // reports whether the current audio route of an existing engine is headphones
        engine?.let {
            return it.audioRouteType == ZegoAudioRoute.HEADPHONE
        }
        return false
    }

    /**
     * The token falls back to the cached rtm_token when null, and the call returns silently,
     * without invoking the callback, when there is no current user.
     */
    fun loginRoom(userID: String, roomID: String, token: String?, autoPublish: Boolean, voiceService: VoiceService?, view: View?, callback: (roomInfo: RoomInfo?, errorCode: Int) -> Unit) {
        DebugLogger.log(" loginRoom ${userID} uid" + StaticCache.voiceLoginInfo?.rtm_uid?.toString() + "  \n " + token + "  \n " + StaticCache.voiceLoginInfo?.rtm_token, "==f==")

        this.mCallBack = callback

        this.roomId = roomID
        this.token = token
        this.autoPublish = autoPublish
        this.voiceService = voiceService
        this.previewView = view
        this.rtmUid = StaticCache.voiceLoginInfo?.rtm_uid?.toString()

        // Reset for the new session so KICK_OUT handling works again.
        peerLeft = false
        val clientRoleOptions = MyApplication.getInstance().getCurrentUser() ?: return
        val user = ZegoUser(StaticCache.voiceLoginInfo?.rtm_uid?.toString(), clientRoleOptions.realName)
        val config = ZegoRoomConfig()
        // User status notifications drive onRoomUserUpdate, which the peer-left detection depends
        // on.
        config.isUserStatusNotify = true
        config.token = if (token == null) StaticCache.voiceLoginInfo?.rtm_token else token

        engine?.loginRoom(roomID, user, config) { errorCode: Int, extendedData: JSONObject? ->
            DebugLogger.log(" loginRoom errorCode " + errorCode + " ", "==f==")
            if (errorCode == 0) {
                // The success path resets the retry count, reports to the callback, builds the
                // canvas, publishes with video only if a canvas exists, and then starts the
                // preview.
                retryCount = 0
                val roomInfo = RoomInfo()
                roomInfo.userId = user.userID
                roomInfo.roomId = roomID
                mCallBack.invoke(roomInfo, errorCode)

                view?.let {
                    canvas = ZegoCanvas(it)
                }

                if (autoPublish) {
                    startPublishing(user.userID, canvas != null, false)
                }

                engine?.startPreview(canvas)
            } else if (errorCode == 1002001) {
                // For this code the engine logs out and the same login is repeated without
                // counting toward retryCount.
                engine?.logoutRoom()
                loginRoom(userID, roomID, token, autoPublish, this@ZimRtcManager.voiceService, view, mCallBack)
            } else {
                // retryCount belongs to the instance and is reset on success or once retries run
                // out, so it counts consecutive failures. Once it reaches 3, the next failure goes
                // straight to the callback with a null room.
                if (retryCount < 3) {
                    // With continuous failures the first three failures each retry, and the fourth
                    // reports (null, errorCode) and resets the count, so four login attempts are
                    // made in all.
                    retryCount++
                    loginRoom(userID, roomID, token, autoPublish, this@ZimRtcManager.voiceService, view, this.mCallBack)
                } else {
                    retryCount = 0
                    mCallBack.invoke(null, errorCode)
                }
            }
        }
    }

    /**
     * Logs out of just the named room and only logs the result; unlike leaveRoom, it does not stop
     * publishing, preview or playing.
     */
    fun logoutRoom(roomID: String) {
        engine?.logoutRoom(roomID) { errorCode, extendedData ->
            DebugLogger.log(" logoutRoom " + errorCode, "==f==")
        }
    }
}
