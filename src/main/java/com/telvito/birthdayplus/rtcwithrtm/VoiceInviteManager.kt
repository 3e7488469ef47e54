/*
 * Runs the caller's side of a voice or video call. sendInvite either asks RTM whether the peer is
 * online or goes straight to connect, which asks the server to prepare the call; on peer status 0,
 * connect calls invite, which sends a JSON invitation and starts a one-second tick and a 30 s ring
 * timeout. Later, joinRtcChannel joins the RTC channel, and for agora scheduleJoinCheck keeps
 * trying to join the RTM channel. queryConnected then either starts billing or ends the call. The
 * three Timer fields are shared, and stopTimers cancels and clears them all.
 */
package com.telvito.birthdayplus.rtcwithrtm

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.netease.nim.uikit.common.constant.StaticCache
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.entity.VoiceConnectedEntity
import com.telvito.birthdayplus.entity.VoicePrepareEntity
import com.telvito.birthdayplus.new_birthday.utils.DebugLogger
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.rtm.MRTMManager
import com.telvito.birthdayplus.utils.rtm.ZimRTMManager
import java.util.Timer
import java.util.TimerTask

/** 主叫方呼叫流程: 查询对方在线 → 连接 → RTM 发送邀请 → 30s 超时。 */
class VoiceInviteManager(service: VoiceService) : VoiceManagerBase(service) {

    /**
     * Each timer is created only when first needed, and its tasks run on that Timer's own
     * background thread, not the main thread.
     */
    private var tickTimer: Timer? = null
    private var connectCheckTimer: Timer? = null
    private var ringTimeoutTimer: Timer? = null

    /** 发出邀请后经过的秒数,由 tickTimer 每秒推进 */
    var elapsedSeconds: Int = 0

    /** RTM 频道是否已加入: joinChannel 成功时置 true,失败时置 false */
    @Volatile
    var channelJoined: Boolean = false

    /**
     * Counts RTM re-login retries in queryPeerStatus and is never reset in this class, so one
     * manager retries at most twice in all.
     */
    private var retryCount = 0

    private fun invite(type: String, entity: VoicePrepareEntity) {
        // An empty channel reports error code 7, and the call is ended only in that report's
        // callback.
        if (TextUtils.isEmpty(entity.channel)) {
            service.showTips("聊天频道不存在")
            service.callSignalManager.reportChannelError(
                service.requireBean.nickname,
                7,
                "channel is null"
            ) { service.endCall(javaClass.simpleName) }
            return
        }

        val param = HashMap<String, Any?>()
        param["avatar"] = MyApplication.getInstance().person.photo
        param["toToken"] = entity.toToken
        // Without an RTM uid, invite shows a tip, ends the call and returns here, with no ring
        // timeout, while avatar and toToken are already in the map.
        param["callerUid"] = StaticCache.voiceLoginInfo?.rtm_uid?.toString() ?: run {
            service.showTips("语音异常，请重试")
            service.endCall(javaClass.simpleName)
            return
        }
        param["nickname"] = AppPrefs.getForunNickName()
        param["user_consumption_level"] = entity.progress
        param["all_consumption_img"] = entity.all_consumption_img
        if (service.isVideoCall() && !TextUtils.isEmpty(service.requireBean.remark)) {
            param["postId"] = service.requireBean.remark
        }
        param["to_im_uri"] = entity.to_im_uri
        param["im_uri"] = entity.im_uri
        param["rtc"] = entity.rtc
        param["channel"] = entity.channel

        // These are stored before the invitation is sent, so they stay set even if the send later
        // fails.
        service.rtmProviderLive.setValue(entity.rtc)
        service.pendingRoom = entity.token
        StaticCache.currentRtc = entity.rtc

        val invitation = mapToJson(param)
        DebugLogger.debug(service.requireBean.address, "==v==id")
        DebugLogger.debug("$invitation  $type ", "==v==")

        // For "zego" with a null address, invite returns here, so no tick or ring timeout is
        // started. Any other type goes through MRTMManager with "" for a missing address; its
        // success callback does nothing, and its failure callback shows the code and ends the
        // call.
        if ("zego" == type) {
            val address = service.requireBean.address ?: return
            ZimRTMManager.getInstance().sendCallInvite(
                service, invitation, address, entity.channel, entity.token, entity.rtc
            ) { _, _ -> }
        } else {
            MRTMManager.getInstance().sendCallInvitation(
                service.requireBean.address ?: "",
                entity.channel,
                invitation,
                {},
                { code ->
                    service.showTips("呼叫出现异常，请重试:$code")
                    service.endCall(javaClass.simpleName)
                }
            )
        }

        // The call is under way: the call screen, reopened from the float, does not invite again.
        service.deviceManager.setAppFlag()
        service.callMode = entity.level
        startTickTimer()
        // An existing timer is reused, and the task fires once after 30 000 ms.
        if (ringTimeoutTimer == null) {
            ringTimeoutTimer = Timer()
        }
        ringTimeoutTimer?.schedule(object : TimerTask() {
            override fun run() {
                service.onCallTimeout()
            }
        }, (30 * 1000).toLong())
    }

    private fun mapToJson(param: Map<String, Any?>?): String {
        // A null map gives an empty string.
        return param?.let { Gson().toJson(it) } ?: ""
    }

    private fun startTickTimer() {
        if (tickTimer == null) {
            tickTimer = Timer()
        }
        // The first run has no delay, so elapsedSeconds becomes 1 at once and then rises every
        // 1000 ms; it is not reset here.
        tickTimer?.schedule(object : TimerTask() {
            override fun run() {
                elapsedSeconds++
            }
        }, 0, 1000)
    }

    /**
     * Starts the caller's invite. Agora first asks RTM whether the peer is online; zego, or a
     * caller that already knows the peer's status, goes straight to the server's connect step.
     */
    fun sendInvite(callType: String?, provider: String, status: Int? = null) {
        // callType is passed on as the channel and provider as the type. For example, agora with
        // status 0 calls connect(…, 0), zego with no status also calls connect(…, 0), and agora
        // with a null status queries the peer first.
        if (status != null || "zego" == provider) {
            connect(callType, provider, status ?: 0)
        } else {
            queryPeerStatus(callType, provider)
        }
    }

    /** The call was answered: stop the ring timeout and the invite's timers. */
    fun stopInvite() {
        // Besides the ring timeout, this also cancels the tick and the RTM join check.
        stopTimers()
    }

    fun cancelRingTimeout() {
        // Only cancels the ring timer and leaves the field set, unlike stopTimers.
        ringTimeoutTimer?.cancel()
    }

    override fun stopTimers() {
        tickTimer?.cancel()
        tickTimer = null
        connectCheckTimer?.cancel()
        connectCheckTimer = null
        ringTimeoutTimer?.cancel()
        ringTimeoutTimer = null
    }

    fun connect(channel: String?, type: String, status: Int) {
        // Sends the channel, the peer's userId and the status as a string. The callback gets the
        // server's peer status and the prepare entity, and a new connected entity is built from
        // that entity's configs, rewards, tags and image tab on every call.
        service.callSignalManager.prepareVoice(
            channel,
            service.requireBean.userId,
            status.toString()
        ) { peerStatus, voicePrepareEntity ->
            service.payManager.connectedEntity = VoiceConnectedEntity()
            service.payManager.connectedEntity?.setConfigs(voicePrepareEntity.configs)
            service.payManager.connectedEntity?.setRewards(voicePrepareEntity.rewards)
            service.payManager.connectedEntity?.setTags(voicePrepareEntity.tags)
            service.payManager.connectedEntity?.setImageTab(voicePrepareEntity.imageTab)
            // The recharge UI is refreshed on the main thread because this callback may not run
            // there.
            service.runOnMainThread { service.binder?.updateRechargeUi() }
            when (peerStatus) {
                0 -> {
                    // requireBean fields are reused for other data: nickname holds the channel
                    // name that scheduleJoinCheck, queryConnected and joinRtcChannel later read,
                    // and city holds to_im_uri.
                    service.requireBean.token = voicePrepareEntity.toToken
                    service.remoteUserName = voicePrepareEntity.token ?: ""
                    service.requireBean.nickname = voicePrepareEntity.channel
                    service.requireBean.city = voicePrepareEntity.to_im_uri
                    invite(type, voicePrepareEntity)
                }
                // Status 3 shows the prompt and posts it to payDialogMsg without ending the call.
                3 -> {
                    if (!TextUtils.isEmpty(voicePrepareEntity.prompt)) {
                        service.showTips(voicePrepareEntity.prompt)
                    }
                    service.payDialogMsg.setValue(voicePrepareEntity.prompt)
                }
                -1, 1, 2, 4, 5, 6 -> {
                    if (!TextUtils.isEmpty(voicePrepareEntity.prompt)) {
                        service.showTips(voicePrepareEntity.prompt)
                    }
                    service.endCall(javaClass.simpleName)
                }
                else -> {
                    if (!TextUtils.isEmpty(voicePrepareEntity.prompt)) {
                        service.showTips(voicePrepareEntity.prompt)
                    }
                    service.endCall(javaClass.simpleName)
                }
            }
        }
    }

    /** 每 10s 检查一次 RTM 频道是否已加入,未加入时重新检测并加入 */
    fun scheduleJoinCheck() {
        if (connectCheckTimer == null) {
            connectCheckTimer = Timer()
        }
        // Each pass schedules a one-shot check in 10 s; if the channel is still not joined then,
        // the check calls this method again, which schedules the next check and retries the join.
        // For example, a failed join at 0 s is retried at 10 s, 20 s and so on until a join
        // succeeds.
        connectCheckTimer?.schedule(object : TimerTask() {
            override fun run() {
                if (channelJoined) return
                scheduleJoinCheck()
            }
        }, 10 * 1000L)
        if (channelJoined) return
        val mrtmManager = MRTMManager.getInstance()
        // The join result sets channelJoined later from its callbacks, so the check that is
        // already scheduled still runs even after a success.
        mrtmManager.joinChannel(
            service.requireBean.nickname,
            service,
            { channelJoined = true },
            { channelJoined = false }
        )
    }

    /** 查询连麦状态:成功则开始计费,其余情况结束呼叫 */
    fun queryConnected() {
        service.callSignalManager.queryChannel(service.requireBean.nickname) { statusCode, msg ->
            when (statusCode) {
                -1 -> service.callSignalManager.reportChannelError(
                    service.requireBean.nickname, 1, "getVoiceConnected exception"
                ) {}
                // Only status 0 skips endCall. Codes -1 and 1 report an error first, 4 shows the
                // settlement tip, and every other code goes straight to endCall.
                0 -> {
                    DebugLogger.debug("双方加入频道", "==VOICE==")
                    service.payForCall(service.requireBean.nickname ?: "")
                    return@queryChannel
                }
                1 -> {
                    msg?.let { service.showTips(it) }
                    service.callSignalManager.reportChannelError(
                        service.requireBean.nickname, 7, "getVoiceConnected status 1"
                    ) {}
                }
                4 -> {
                    service.showTips(msg ?: "系统为您结算上次连麦费用，大概需要2分钟，稍候拨打~")
                }
            }
            service.endCall(javaClass.simpleName)
        }
    }

    fun joinRtcChannel(t: String) {
        // t is the RTC token, and the channel name comes from requireBean.nickname; a missing
        // engine manager, an empty token or an empty channel name ends the call.
        if (service.rtcManager == null || TextUtils.isEmpty(t) || TextUtils.isEmpty(service.requireBean.nickname)) {
            service.showTips("语音异常，请重试")
            service.endCall(VoiceInviteManager::class.java.simpleName)
            return
        }
        val rtcEngine = service.rtcManager?.rtcEngine
        var ret: Int? = null
        if (service.rtcManager != null && rtcEngine != null) {
            ret = rtcEngine.joinChannel(
                t,
                service.requireBean.nickname,
                "Extra Optional Data",
                StaticCache.voiceLoginInfo?.rtm_uid ?: run {
                    service.showTips("语音异常，请重试")
                    service.endCall(VoiceInviteManager::class.java.simpleName)
                    return
                }
            )
        }
        Log.i("VoiceService", "joinChannel enter ret :$ret")
        // A return value of 0 means the join succeeded, and only agora then starts the RTM join
        // checks. A null or non-zero result shows the code and ends the call.
        if (ret != null && ret == 0) {
            if ("agora" == service.rtmProvider) {
                scheduleJoinCheck()
            }
        } else {
            service.showTips("joinChannel:$ret，连麦失败，请重试")
            service.endCall(VoiceInviteManager::class.java.simpleName)
        }
    }

    /** 查询对方在线状态;错误码为 102 或 1 且重试不足两次时重新登录 RTM 后重试,否则提示失败并结束呼叫 */
    fun queryPeerStatus(channel: String?, type: String) {
        val mrtmManager = MRTMManager.getInstance()
        // A missing address is queried as "0", and a successful query passes the peer's status to
        // connect.
        mrtmManager.queryPeerOnline(service.requireBean.address ?: "0", { status ->
            connect(channel, type, status)
        }, { code ->
            val shouldRetry = (102 == code || 1 == code) && retryCount < 2
            // Only codes 102 and 1 are retried: the login status is cleared, RTM logs in again and
            // startCallTimeout(3) is called, but the query is not repeated here. For example, a
            // third failure with 102 finds retryCount at 2 and ends the call.
            if (shouldRetry) {
                retryCount++
                StaticCache.agoraLoginStatus = false
                MRTMManager.getInstance().login()
                service.startCallTimeout(3)
            } else {
                service.showTips("操作失败，请重试:$code")
                service.endCall(javaClass.simpleName)
            }
        })
    }
}
