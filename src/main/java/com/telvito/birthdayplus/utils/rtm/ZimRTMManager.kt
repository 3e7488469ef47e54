/*
 * Wraps the ZIM SDK as one shared manager: it creates the client and its log settings on first
 * use, then handles login, call invitations, room entry and leaving, and room messages. A single
 * event handler receives every ZIM callback. It posts room messages and member joins and leaves to
 * EventBus under string tags, ends the active call when the session is kicked or the invitation is
 * rejected, and on acceptance starts room entry. The manager keeps state between calls:
 * sendCallInvite stores the service, channel, token and provider that the acceptance callback
 * later reads, and login stores the token and user ID that enterRoom reuses to log in again.
 * enterRoom records its room, callback and a retry counter, so timer-driven retries return to the
 * same room with the same callback.
 */
package com.telvito.birthdayplus.utils.rtm

import android.widget.Toast
import app.room.model.RoomMemberInfo
import app.room.model.RoomMessageInfo
import app.rxutil.RxSchedulers
import com.netease.nim.uikit.common.constant.StaticCache
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.rtcwithrtm.VoiceService
import com.telvito.birthdayplus.utils.EventTracker
import com.telvito.birthdayplus.utils.rtc.ZimRtcManager
import io.reactivex.rxjava3.core.Observable as TimerObservable
import im.zego.zim.ZIM
import im.zego.zim.callback.ZIMEventHandler
import im.zego.zim.callback.ZIMMessageSentCallback
import im.zego.zim.entity.ZIMAppConfig
import im.zego.zim.entity.ZIMCallCancelConfig
import im.zego.zim.entity.ZIMCallInvitationAcceptedInfo
import im.zego.zim.entity.ZIMCallInvitationCancelledInfo
import im.zego.zim.entity.ZIMCallInvitationReceivedInfo
import im.zego.zim.entity.ZIMCallInvitationRejectedInfo
import im.zego.zim.entity.ZIMCallInvitationSentInfo
import im.zego.zim.entity.ZIMCallInviteConfig
import im.zego.zim.entity.ZIMCommandMessage
import im.zego.zim.entity.ZIMConversationChangeInfo
import im.zego.zim.entity.ZIMError
import im.zego.zim.entity.ZIMLogConfig
import im.zego.zim.entity.ZIMMessage
import im.zego.zim.entity.ZIMMessageSendConfig
import im.zego.zim.entity.ZIMRoomAdvancedConfig
import im.zego.zim.entity.ZIMRoomFullInfo
import im.zego.zim.entity.ZIMRoomInfo
import im.zego.zim.entity.ZIMTextMessage
import im.zego.zim.entity.ZIMUserInfo
import im.zego.zim.enums.ZIMConnectionEvent
import im.zego.zim.enums.ZIMConnectionState
import im.zego.zim.enums.ZIMConversationType
import im.zego.zim.enums.ZIMErrorCode
import im.zego.zim.enums.ZIMMessagePriority
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject
import org.simple.eventbus.EventBus

class ZimRTMManager {

    companion object {
        private var instance: ZimRTMManager? = null

        /**
         * Created lazily under the class lock, so concurrent first calls still build one instance.
         * Construction creates the ZIM client, so StaticCache.voiceLoginInfo should be set before
         * the first call; otherwise the app ID falls back to "0".
         */
        @Synchronized
        fun getInstance(): ZimRTMManager {
            if (instance == null) {
                instance = ZimRTMManager()
            }
            return instance!!
        }
    }

    private var zim: ZIM? = null
    var voiceService: VoiceService? = null
        private set
    private var userId: String? = null
    private var loginToken: String? = null
    /**
     * Kept so cancelCallInvite can cancel the same invitees that sendCallInvite invited.
     */
    private var inviteeIds: ArrayList<String>? = null
    /**
     * Only assigned when the callInvite callback runs, so a cancel before that point finds null
     * and sends nothing.
     */
    private var callInvitationId: String? = null
    private var channel: String? = null
    private var callToken: String? = null
    /**
     * Only the value "zego" sends an accepted invitation through ZimRtcManager; any other value,
     * including this default, goes through voiceService.acceptInvite.
     */
    private var rtcProvider = "agora"
    private var roomId = ""
    /**
     * Assigned on each enterRoom call and read by scheduleEnterRoomRetry, so a retry reports to
     * the callback of the latest enterRoom call. Reading it before any enterRoom call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var enterCallBack: (Int) -> Unit
    private var enterRoomTimer: Disposable? = null
    private var startEnterRoomTimer: Disposable? = null
    /**
     * One counter shared by every failure branch of enterRoom; it returns to 0 on success and
     * whenever an error code is reported to the caller.
     */
    private var retryCount = 0

    // Enters the given room once the timer fires
    private fun startEnterRoom(countTime: Long, channel: String) {
        // Disposing the earlier timer leaves at most one pending delayed entry.
        startEnterRoomTimer?.dispose()
        startEnterRoomTimer =
            RxSchedulers.subscribeOnIo(TimerObservable.timer(countTime, TimeUnit.SECONDS))
                .subscribe {
                    // Observable.timer emits a single 0L after the delay, so this check passes on
                    // that one emission.
                    if (it <= 0) {
                        // The entry result is discarded here, yet this call still replaces
                        // enterCallBack with this empty lambda.
                        enterRoom(channel) {}
                        startEnterRoomTimer?.dispose()
                    }
                }
    }

    // Retries entering the last requested room once the timer fires
    private fun scheduleEnterRoomRetry(countTime: Long) {
        // Replaces any pending retry, so overlapping failures schedule only one re-entry into
        // roomId.
        enterRoomTimer?.dispose()
        enterRoomTimer = RxSchedulers.subscribeOnIo(TimerObservable.timer(countTime, TimeUnit.SECONDS))
            .subscribe {
                if (it <= 0) {
                    enterRoom(
                        roomId,
                        enterCallBack
                    )
                    enterRoomTimer?.dispose()
                }
            }
    }

    private val zimEventHandle: ZIMEventHandler = object : ZIMEventHandler() {
        override fun onConnectionStateChanged(
            zim: ZIM?,
            state: ZIMConnectionState?,
            event: ZIMConnectionEvent?,
            jsonObject: JSONObject?
        ) {
            super.onConnectionStateChanged(zim, state, event, jsonObject)
            // Only values 4 and 5 change state here; both clear the login flag, and 4 also shows a
            // toast and tears down the current call.
            when (event?.value()) {
                0, 2, 3 -> {
                }
                4 -> {
                    Toast.makeText(MyApplication.getInstance().baseContext,"你被踢下线了",Toast.LENGTH_LONG).show()
                    StaticCache.zegoLoginStatus = false
                    if (voiceService != null) {
                        voiceService!!.stopDeviceManager()
                        // A connected call leaves the voice channel with code 8; any other state
                        // reports a channel error with code 9. In both cases endCall runs only
                        // when the server callback completes.
                        if (voiceService!!.isCallConnected()) {
                            voiceService!!.callSignalManager.leaveVoiceChannel(
                                voiceService!!.requireBean.callId,
                                8,
                                event!!.name
                            ) {
                                voiceService!!.endCall(javaClass.simpleName)
                            }
                        } else {
                            voiceService!!.callSignalManager.reportChannelError(
                                voiceService!!.requireBean.callId,
                                9,
                                event!!.name
                            ) {
                                voiceService!!.endCall(javaClass.simpleName)
                            }
                        }
                    }
                }
                5 -> {
                    StaticCache.zegoLoginStatus = false
                }
            }
        }



        override fun onCallInvitationReceived(
            zim: ZIM?,
            info: ZIMCallInvitationReceivedInfo?,
            s: String?
        ) {
            super.onCallInvitationReceived(zim, info, s)
        }

        override fun onReceiveRoomMessage(
            zim: ZIM?,
            list: ArrayList<ZIMMessage>?,
            s: String?
        ) {
            super.onReceiveRoomMessage(zim, list, s)
            if (list != null) {
                // Every message of each batch is forwarded; a non-command message is posted as
                // null.
                for (item in list) {
                    val message = item as? ZIMCommandMessage
                    EventBus.getDefault().post(RoomMessageInfo("zego",message), "receive_zego_message")
                }
            }
        }

        override fun onCallInvitationAccepted(
            zim: ZIM?,
            info: ZIMCallInvitationAcceptedInfo?,
            s: String?
        ) {
            super.onCallInvitationAccepted(zim, info, s)
            // With no channel recorded by sendCallInvite, the acceptance is ignored.
            channel?.let {
                // Room entry is scheduled three seconds later, whichever RTC provider is used.
                startEnterRoom(3, it)
                if (rtcProvider == "zego") {
                    ZimRtcManager.getInstance().loginRoom(
                        voiceService?.requireBean?.userId ?: return,
                        it,
                        voiceService?.pendingRoom,
                        true,
                        voiceService,
                        null
                    ) { _, code ->
                        if (code == 0) {
                            // The status change and stopping of the invite loop run on the UI
                            // thread, and only when the RTC login returns code 0.
                            voiceService?.runOnUiThread {
                                voiceService!!.callStatus.value = 2
                                voiceService!!.inviteManager.stopInvite()
                            }
                        }
                    }
                } else {
                    voiceService?.inviteManager?.stopInvite()
                    voiceService?.acceptInvite(callToken)

                }
            }
        }

        override fun onCallInviteesAnsweredTimeout(
            zim: ZIM?,
            list: ArrayList<String>?,
            s: String?
        ) {
            super.onCallInviteesAnsweredTimeout(zim, list, s)
        }

        override fun onCallInvitationCancelled(
            zim: ZIM?,
            info: ZIMCallInvitationCancelledInfo?,
            s: String?
        ) {
            super.onCallInvitationCancelled(zim, info, s)
        }

        override fun onConversationChanged(
            zim: ZIM?,
            zimConversationChangeInfoList: ArrayList<ZIMConversationChangeInfo>?
        ) {
            super.onConversationChanged(zim, zimConversationChangeInfoList)
        }


        override fun onRoomMemberJoined(
            zim: ZIM?,
            list: ArrayList<ZIMUserInfo>?,
            s: String?
        ) {
            super.onRoomMemberJoined(zim, list, s)
            if (list != null) {
                for (user in list) {
                    EventBus.getDefault().post(RoomMemberInfo("zego",user), "rtm_member_join")
                }
            }
        }

        override fun onRoomMemberLeft(zim: ZIM?, list: ArrayList<ZIMUserInfo>?, s: String?) {
            super.onRoomMemberLeft(zim, list, s)
            if (list != null) {
                for (user in list) {
                    EventBus.getDefault().post(RoomMemberInfo("zego",user), "rtm_member_left")
                }
            }
        }

        override fun onCallInvitationRejected(
            zim: ZIM?,
            info: ZIMCallInvitationRejectedInfo?,
            s: String?
        ) {
            super.onCallInvitationRejected(zim, info, s)
            voiceService?.runOnUiThread {
                // The tip is shown only for video calls; every rejection ends the call.
                if (voiceService?.isVideoCall()==true)voiceService?.showTips("陪伴师现在有事不方便接听，请稍后在拨")
                // The hang-up is sent only when an RTC engine exists.
                voiceService?.rtcManager?.rtcEngine?.let {
                    MRTMManager.getInstance().hangUpCall(it,{},{})
                }
                voiceService?.endCall(this::class.java.simpleName)
            }
        }

        override fun onCallInvitationTimeout(zim: ZIM?, s: String?) {
            super.onCallInvitationTimeout(zim, s)
            // Timeout handling is left entirely to the voice service; with no service set, nothing
            // happens.
            voiceService?.onCallTimeout()
        }

    }


    init {
        initZim()
        initLogConfig()
    }


    private fun initZim() {
        val zimAppConfig = ZIMAppConfig()
        // A missing app ID becomes 0, while a non-numeric value makes toLong throw
        // NumberFormatException inside init.
        val appId = StaticCache.voiceLoginInfo?.appids?.zego ?: "0"
        zimAppConfig.appID = appId.toLong()
        zim = ZIM.create(zimAppConfig, MyApplication.getInstance())
        zim?.setEventHandler(zimEventHandle)
    }

    private fun initLogConfig() {
        val zimLogConfig = ZIMLogConfig()
        // Logs are written to a directory under the app's private files directory, which is
        // created first if it does not exist.
        val root = File(MyApplication.getInstance().applicationContext.filesDir.path + "/365Shengri/agora")
        if (!root.exists()) {
            root.mkdirs()
        }
        zimLogConfig.logPath = root.absolutePath
        // 5 * 1024 * 1024 = 5,242,880 bytes.
        zimLogConfig.logSize = 5 * 1024 * 1024L
        ZIM.setLogConfig(zimLogConfig)
    }

    /**
     * The token and uid are stored before the request, so enterRoom can log in again with them
     * when it finds the user logged out.
     */
    fun login(token: String, uid: String) {
        userId = uid
        loginToken = token
        val userInfo = ZIMUserInfo()
        userInfo.userID = uid
        zim?.login(userInfo, token) { zimError: ZIMError ->
            val flag =
                zimError.code.value() == 0 || zimError.code == ZIMErrorCode.USER_HAS_ALREADY_LOGGED
            StaticCache.zegoLoginStatus = flag
            if (flag) {
                EventTracker.logEvent("rtm_loging","rtm_loging_success")
            }
        }
    }

    fun sendCallInvite(
        service: VoiceService,
        params: String,
        callId: String,
        channel: String,
        token: String,
        rtc: String,
        callBack: (ZIMCallInvitationSentInfo, ZIMError) -> Unit
    ) {
        voiceService = service
        this.channel = channel
        callToken = token
        rtcProvider = rtc
        inviteeIds = arrayListOf(callId)
        val config = ZIMCallInviteConfig()
        // The invitation expires after 30 seconds, which leads to onCallInvitationTimeout.
        config.timeout = 30
        config.extendedData = params
        // The SDK-assigned call ID is stored before the caller's callback runs, so
        // cancelCallInvite can use it from within that callback.
        zim?.callInvite(inviteeIds, config) { callID, info, errorInfo ->
            callInvitationId = callID
            callBack.invoke(info, errorInfo)
        }
        zim?.setEventHandler(zimEventHandle)
    }

    fun cancelCallInvite(callBack: (ZIMError) -> Unit) {
        val callId = callInvitationId
        // With no stored call ID, no cancel is sent and callBack is never invoked.
        if (callId != null)
            zim?.callCancel(
                inviteeIds,
                callId,
                ZIMCallCancelConfig()
            ) { _, _, errorInfo ->
                callBack.invoke(errorInfo)
            }
        zim?.setEventHandler(zimEventHandle)
    }


    /**
     * Example with the shared counter: two USER_IS_NOT_LOGGED failures raise retryCount to 2, so a
     * later generic error allows only one more direct retry before reporting its code.
     */
    fun enterRoom(roomId: String, callBack: (Int) -> Unit) {
        enterCallBack = callBack
        this.roomId = roomId
        val roomInfo = ZIMRoomInfo()
        roomInfo.roomID = roomId
        roomInfo.roomName = roomId
        // On success, callBack receives 0. On a reported failure it receives the ZIM error code,
        // called through enterCallBack, which a scheduled retry may have replaced.
        zim?.enterRoom(roomInfo, ZIMRoomAdvancedConfig()) { info: ZIMRoomFullInfo?, zimError: ZIMError ->
            when (zimError.code) {
                ZIMErrorCode.SUCCESS -> {
                    retryCount = 0
                    callBack.invoke(0)
                }
                ZIMErrorCode.USER_IS_NOT_LOGGED -> {
                    // Up to three re-login attempts, each followed by a retry three seconds later.
                    // The fourth consecutive hit reports the code and resets the counter.
                    if (retryCount < 3) {
                        // If no token or user ID has been stored, the callback returns without
                        // retrying and without notifying the caller.
                        login(loginToken ?: return@enterRoom, userId ?: return@enterRoom)
                        scheduleEnterRoomRetry(3)
                        retryCount++
                    } else {
                        retryCount = 0
                        enterCallBack.invoke(zimError.code.value())
                    }
                }
                ZIMErrorCode.THE_NUMBER_OF_JOINED_ROOMS_HAS_REACHED_LIMIT -> {
                    // One leave-and-retry is allowed for the joined-room limit; later hits of this
                    // code report the error code to the caller and reset retryCount.
                    if (retryCount < 1) {
                        leaveRoom(roomInfo.roomID)
                        scheduleEnterRoomRetry(2)
                        retryCount++
                    } else {
                        retryCount = 0
                        enterCallBack.invoke(zimError.code.value())
                    }
                }
                // Here the room is left and entry is retried up to twice, each time two seconds
                // later.
                ZIMErrorCode.THE_ROOM_ALREADY_EXISTS -> {
                    if (retryCount < 2) {
                        leaveRoom(roomInfo.roomID)
                        scheduleEnterRoomRetry(2)
                        retryCount++
                    } else {
                        retryCount = 0
                        enterCallBack.invoke(zimError.code.value())
                    }
                }
                ZIMErrorCode.NETWORK_ERROR -> {
                    // Network errors are reported at once and never retried.
                    Toast.makeText(
                        MyApplication.getInstance().applicationContext, "网路错误，请检查您的网络...", Toast.LENGTH_SHORT
                    ).show()
                    retryCount = 0
                    enterCallBack.invoke(zimError.code.value())
                }
                else -> {
                    // Retry directly up to three times, then report the error code
                    if (retryCount < 3) {
                        // The re-entry starts immediately, with no timer, before retryCount is
                        // incremented below.
                        enterRoom(roomId, enterCallBack)
                    }
                    if (retryCount >= 3) {
                        retryCount = 0
                        enterCallBack.invoke(zimError.code.value())
                    } else
                        retryCount++
                }
            }
        }
        zim?.setEventHandler(zimEventHandle)
    }

    fun leaveRoom(roomId: String?) {
        // Both the result and the error code of the leave request are ignored.
        zim?.leaveRoom(roomId) { res, code -> }
    }

    fun sendRoomMessage(messageType: String? = null, roomId: String?, msg: String) {
        // Only "text" produces a text message. Any other value, including the null default, sends
        // the bytes of msg as a command message, and only command messages reach EventBus
        // listeners with a non-null payload.
        val message = if (messageType=="text") {
            ZIMTextMessage().apply {
                this.message=msg
            }
        } else {
            ZIMCommandMessage().apply {
                this.message= msg.toByteArray()
            }
        }
        // 创建消息发送配置
        val config = ZIMMessageSendConfig()
        // The message is sent with high priority.
        config.priority = ZIMMessagePriority.HIGH
        val type = ZIMConversationType.ROOM
        zim?.sendMessage(
            message,
            roomId,
            type,
            config,
            object : ZIMMessageSentCallback {
                // Neither the attach nor the send result is passed on, so a failed send reaches no
                // caller.
                override fun onMessageAttached(zimMessage: ZIMMessage) {}
                override fun onMessageSent(zimMessage: ZIMMessage, error: ZIMError) {}
            })
    }
}
