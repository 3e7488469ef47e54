/*
 * Receives Agora RTC engine callbacks and turns them into VoiceService actions. Most handlers move
 * their work onto the main thread through runOnMainThread; onConnectionLost calls leave directly.
 * Errors are sorted by code: some are ignored, one shows a tip and ends the call, and the rest
 * report to the server through callSignalManager, ending the call only after the server answers.
 * Local joins and remote joins for the expected uid both increment the same callStatus counter.
 */
package com.telvito.birthdayplus.rtcwithrtm

import android.util.Log
import com.netease.nim.uikit.common.constant.StaticCache
import com.telvito.birthdayplus.utils.AlertUtils
import com.telvito.birthdayplus.utils.rtm.MRTMManager
import io.agora.rtc.IRtcEngineEventHandler
import org.jetbrains.anko.runOnUiThread

class VoiceRtcEventHandlerImpl(val voiceService: VoiceService) : IRtcEngineEventHandler() {

    /**
     * Returns voiceService.isVideoCall(); the result selects error types 1/2 and 5/6 below.
     */
    private fun isOutgoing(): Boolean = voiceService.isVideoCall()

    /**
     * Ends the call through endCall, passing this class's simple name as the caller tag.
     */
    private fun leave() {
        voiceService.endCall(VoiceRtcEventHandlerImpl::class.java.simpleName)
    }

    private fun showToast(msg: String) {
        voiceService.showTips(msg)
    }

    /**
     * Runs leave immediately on the calling thread, with no server report and no runOnMainThread.
     */
    override fun onConnectionLost() {
        super.onConnectionLost()
        leave()
    }

    override fun onError(err: Int) {
        super.onError(err)
        // Error text sent to the server, e.g. err 110 gives "yuyin_110".
        val errMsg = "yuyin_$err"
        voiceService.runOnMainThread {
            dealWithError(err,errMsg)
        }
    }

    /**
     * The first when returns early for codes 0, 9 and 3. Code 3 shows a tip and ends the call with
     * no server report. The second when handles every other code.
     */
    private fun dealWithError(err: Int,errMsg: String) {
        when (err) {
            0, 9 -> return
            3 -> {
                showToast("网络不好，连麦失败，请重试")
                leave()
                return
            }
        }
        when (err) {
            123 -> {
                // This branch marks the login status false, hangs up through MRTMManager, and
                // stops the device manager. It then reports type 8 if the call is connected,
                // otherwise type 9.
                StaticCache.agoraLoginStatus = false
                voiceService.rtcManager?.rtcEngine?.let {
                    MRTMManager.getInstance().hangUpCall(it, {}, {})
                }
                voiceService.stopDeviceManager()
                if (voiceService.isCallConnected()) {
                    // leave runs inside the server callback. Both callbacks of leaveVoiceChannel
                    // and reportChannelError always invoke the lambda, so the call ends whether
                    // the request succeeds or fails.
                    voiceService.callSignalManager.leaveVoiceChannel(voiceService.requireBean.channelName, 8, errMsg) {
                        leave()
                    }
                } else {
                    val errorType = 9
                    voiceService.callSignalManager.reportChannelError(voiceService.requireBean.channelName, errorType, errMsg) {
                        leave()
                    }
                }
            }
            // these error codes need no handling
            17 -> {
            }
            18 -> {
            }
            // For these codes it always uses reportChannelError, whether or not the call is
            // connected, with type 1 when isOutgoing is true and 2 otherwise.
            110, 102, 101 -> {
                voiceService.rtcManager?.rtcEngine?.let {
                    MRTMManager.getInstance().hangUpCall(it, {}, {})
                }
                val errorType = if (isOutgoing()) 1 else 2
                voiceService.callSignalManager.reportChannelError(voiceService.requireBean.channelName, errorType, errMsg) {
                    leave()
                }
            }
            15 -> {
            }
            13, 14 -> {
            }
            12 -> {
            }
            11 -> {
            }
            else -> {
                // This covers any code not listed above. For example, err 5 while connected and
                // isOutgoing true calls leaveVoiceChannel with type 5 and "yuyin_5".
                if (voiceService.isCallConnected()) {
                    //如果连接成功，上报错误码
                    val errorType = if (isOutgoing()) 5 else 6
                    voiceService.callSignalManager.leaveVoiceChannel(voiceService.requireBean.channelName, errorType, errMsg) {
                        leave()
                    }
                } else {
                    val errorType = 9
                    voiceService.callSignalManager.reportChannelError(voiceService.requireBean.channelName, errorType, errMsg) {
                        leave()
                    }
                }
            }
        }
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        Log.i("VoiceService", "onJoinChannelSuccess channel: $channel uid: $uid")
        // Counts only the uid from requireBean or the rtm_uid from voiceLoginInfo; other uids are
        // ignored.
        if (uid == voiceService.requireBean.uid?.toInt() || uid == StaticCache.voiceLoginInfo?.rtm_uid) {
            voiceService.runOnMainThread {
                // A null counter is treated as 0, so the first matching event sets it to 1.
                val v = voiceService.callStatus.value ?: 0
                voiceService.callStatus.value = v + 1
            }
        }
    }

    override fun onLeaveChannel(stats: RtcStats?) {
        super.onLeaveChannel(stats)
        if (stats != null) {
            Log.i("VoiceService", "SDK返回通话时长：" + stats.totalDuration)
        }
    }

    override fun onRequestToken() {
        super.onRequestToken()
        voiceService.runOnMainThread {
            Log.i("VoiceService", "onRequestToken")
            // Renews on the main thread, choosing remoteUserName or requireBean.rtcToken by
            // isVideoCall.
            voiceService.rtcManager?.rtcEngine?.renewToken(if (voiceService.isVideoCall()) voiceService.remoteUserName else voiceService.requireBean.rtcToken)
        }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        // Uses the same uid match and increment as onJoinChannelSuccess on the shared counter, so
        // one matching join and one matching remote user take it from 0 to 2.
        if (uid == voiceService.requireBean.uid?.toInt() || uid == StaticCache.voiceLoginInfo?.rtm_uid) {
            voiceService.runOnMainThread {
                val v = voiceService.callStatus.value ?: 0
                voiceService.callStatus.value = v + 1
            }
        }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        voiceService.runOnMainThread {
            Log.i("VoiceService", "onUserOffline uid: $uid reason:$reason")
            // Reasons 0 and 1 produce a tip. Any other reason yields an empty string, which skips
            // both the tip and the vibration.
            val msg = when (reason) {
                0 -> {
                    "对方已挂断"
                }
                1 -> {
                    "对方已挂断或重连失败退出了通话"
                }
                else -> {
                    ""
                }
            }

            if (msg.isNotEmpty()) {
                showToast(msg)
                voiceService.runOnUiThread {
                    // Vibrates with a four-entry pattern of 1000 ms each, posted through anko's
                    // runOnUiThread.
                    AlertUtils.vibrate2(voiceService.applicationContext, longArrayOf(1000, 1000, 1000, 1000))
                }
            }

            // Runs for every reason, including those that showed no tip.
            voiceService.onConnectionLost(uid, reason)
        }
    }
}
