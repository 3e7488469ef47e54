/*
 * Reacts to RTM connection changes and token expiry by logging in again, logging out, or fetching
 * new login data. handleConnectionState acts on each state and reason; logConnectionState then
 * only logs the reason. Two fields drive reconnection. reconnectTimer forces a logout after 60
 * seconds in state 4. reconnectPending turns the next state-1 callback with reason 6 into a fresh
 * login. Token expiry fetches login info over HTTP and renews the token, and retryCount caps
 * retries across both steps.
 */
package com.telvito.birthdayplus.utils.rtm

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast

import com.netease.nim.uikit.common.constant.StaticCache
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.new_birthday.utils.DebugLogger
import com.telvito.birthdayplus.utils.EventTracker
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils

import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmMessage

import java.util.Timer
import java.util.TimerTask

import org.jetbrains.anko.runOnUiThread

import app.device.Logger

/**
 * Agora RTM 系统相关的事件监听。
 *
 */
class RtmClientListener : io.agora.rtm.RtmClientListener {

    /**
     * A one-shot Timer created on entering state 4. States 1, 3 and 5 cancel and clear it.
     */
    private var reconnectTimer: Timer? = null
    /**
     * Set only just before logOut() at the two places where a logout must be followed by a login;
     * the state-1, reason-6 branch clears it and logs in.
     */
    private var reconnectPending: Boolean = false
    /**
     * Shared by every retry path. Each path checks retryCount > 1 first, so starting from 0, at
     * most two retries run before a reset.
     */
    private var retryCount = 0

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        handleConnectionState(state, reason)
        logConnectionState(reason)
    }

    override fun onMessageReceived(rtmMessage: RtmMessage?, peerId: String?) {
        logMessageReceived(rtmMessage, peerId)
    }

    override fun onTokenExpired() {
        requestLoginInfo()
    }

    override fun onTokenPrivilegeWillExpire() {

    }

    override fun onPeersOnlineStatusChanged(statusMap: Map<String, Int>?) {
        Logger.logKeyed("RtmClientListener", "onPeersOnlineStatusChanged:" + statusMap?.toString())
    }

    private fun handleConnectionState(state: Int, reason: Int) {
        when (state) {
            1 -> {
                Logger.logKeyed("MRTMManager", "初始状态。SDK 未连接到 Agora RTM 系统。")
                reconnectTimer?.cancel()
                reconnectTimer = null

                when (reason) {
                    // Reasons 3 and 4 schedule a login through logoutFromManager 5 seconds later
                    // on the main looper.
                    3, 4 -> {
                        Handler(Looper.getMainLooper()).postDelayed({
                            logoutFromManager()
                        }, 5_000)
                    }
                    6 -> {
                        Logger.logKeyed("MRTMManager", "用户已调用 logout() 方法登出 Agora RTM 系统。")
                        // Only the 60-second timer and an app ID change set this flag, so any
                        // other logout does not log back in.
                        if (reconnectPending) {
                            reconnectPending = false
                            MRTMManager.getInstance().login()
                        }
                    }
                    else -> {
                        EventTracker.trackEvent("agora_login_fail", "false")
                    }
                }
            }


            2 -> {
                Logger.logKeyed("MRTMManager", "SDK 正在登录 Agora RTM 系统。")
            }

            3 -> {
                Logger.logKeyed("MRTMManager", "SDK 已登录 Agora RTM 系统。")
                reconnectTimer?.cancel()
                reconnectTimer = null
                // On each successful login, the call manager is rebuilt and the app's relogin flag
                // is cleared.
                MRTMManager.getInstance().reinitCallManager()
                MyApplication.getInstance().needsRelogin = false
            }

            4 -> {
                Logger.logKeyed("MRTMManager", "SDK 与 Agora RTM 系统连接由于网络原因出现中断，SDK 正在尝试自动重连 Agora RTM 系统。")
                // Repeated state-4 callbacks keep the first timer, so the 60 seconds count from
                // the first interruption. If it fires, the task sets reconnectPending and logs
                // out, and the reason-6 branch then logs in again.
                if (reconnectTimer == null) {
                    reconnectTimer = Timer().also {
                        it.schedule(object : TimerTask() {
                            override fun run() {
                                reconnectPending = true
                                MRTMManager.getInstance().logOut()
                            }
                        }, 60_000)
                    }
                }
            }

            5 -> {
                reconnectTimer?.cancel()
                reconnectTimer = null
                Logger.logKeyed("MRTMManager", "SDK 停止登录 Agora RTM 系统。")
                // Logs out without setting reconnectPending, so no automatic login follows.
                MRTMManager.getInstance().logOut()
                MyApplication.getInstance().applicationContext.runOnUiThread {
                    Toast.makeText(
                        MyApplication.getInstance().applicationContext,
                        "语音系统被占线",
                        Toast.LENGTH_LONG
                    ).show()
                }
                EventTracker.trackEvent("agora_login_fail", "agora_is_logout")
            }
        }
    }

    private fun logoutFromManager() {
        MRTMManager.getInstance().login()
    }
    private fun logConnectionState(reason: Int) {
        when (reason) {
            1 -> {
                Logger.logKeyed("MRTMManager", "SDK 正在登录 Agora RTM 系统。")
            }
            2 -> {
                Logger.logKeyed("MRTMManager", "SDK 登录 Agora RTM 系统成功。")
            }
            3 -> {
                Logger.logKeyed("MRTMManager", "SDK 登录 Agora RTM 系统失败。")
            }
            4 -> {
                Logger.logKeyed("MRTMManager", "SDK 无法登录 Agora RTM 系统超过 6 秒，停止登录。")
            }
            5 -> {
                Logger.logKeyed("MRTMManager", "SDK 与 Agora RTM 系统的连接被中断。")
            }
            6 -> {
                Logger.logKeyed("MRTMManager", "用户已调用 logout() 方法登出 Agora RTM 系统。")
            }
            7 -> {
                Logger.logKeyed("MRTMManager", "SDK 被服务器禁止登录 Agora RTM 系统。")
            }
            8 -> {
                Logger.logKeyed(
                    "MRTMManager",
                    "另一个用户正以相同的用户 ID 登陆 Agora RTM 系统。 "
                )
            }
        }
    }

    private fun logMessageReceived(rtmMessage: RtmMessage?, peerId: String?) {
        rtmMessage?.let {
            if (it.isOfflineMessage) {
                Logger.logKeyed("MRTMManager", "isOfflineMessage:" + it.isOfflineMessage)
            }

            Logger.logKeyed("MRTMManager", "getServerReceivedTs:" + it.serverReceivedTs)
        }

        peerId?.let {
            Logger.logKeyed("MRTMManager", "getServerReceivedTs:" + it)
        }
    }

    /**
     * The response is cached in StaticCache before its token is used.
     */
    private fun requestLoginInfo() {
        GlobalHttpUtils.queryVoiceLogin { voiceLoginInfo, baseHttpException ->
            if (voiceLoginInfo != null) {
                Logger.logKeyed("MRTMManager", "getRTMLoginInfoAndLogin")
                val rtmAppId = voiceLoginInfo.appids?.agora
                DebugLogger.debug(voiceLoginInfo.toString(), "==v==")
                StaticCache.voiceLoginInfo = voiceLoginInfo
                // If the server's app ID is non-empty and does not contain the stored one, the new
                // ID is saved. reconnectPending is set before logOut() so that a login follows.
                // Token renewal below still proceeds.
                if (!TextUtils.isEmpty(rtmAppId) && rtmAppId?.contains(MyApplication.getInstance().getAgoraAppId()) == false) {
                    MyApplication.getInstance().setAgoraAppId(rtmAppId)
                    reconnectPending = true
                    MRTMManager.getInstance().logOut()
                }

                val rtmToken = voiceLoginInfo.rtm_token
                // A missing token retries the fetch while retryCount allows, and the let below
                // then skips renewal.
                if (rtmToken == null) {
                    if(retryCount > 1) return@queryVoiceLogin
                    retryCount ++
                    requestLoginInfo()
                }
                rtmToken?.let {
                    renewToken2(it)
                }
            } else {
                // For example, failures move retryCount 0→1→2, sending two more requests; the
                // third failure stops here.
                if(retryCount > 1) return@queryVoiceLogin
                retryCount ++
                requestLoginInfo()
            }
        }
    }

    private fun renewToken2(rtmToken: String) {
        MyApplication.getInstance().getRtmClient().renewToken(rtmToken, object : ResultCallback<Void?> {
            override fun onSuccess(result: Void?) {
                // Only a completed renewal or error code 0 resets the retry budget.
                retryCount = 0
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                val errCode = errorInfo?.errorCode
                if(errCode == 0) {
                    retryCount = 0
                    return
                }

                // These codes refetch login info. Codes 3 and 101 log out first and then refetch.
                // Any other code, or a null errorInfo, does nothing more.
                if(errCode in listOf(1, 2, 5, 6, 102)) {
                    if(retryCount > 1) return
                    retryCount ++
                    requestLoginInfo()
                }else if(errCode == 3 || errCode == 101) {
                    if(retryCount > 1) return
                    retryCount ++
                    MRTMManager.getInstance().logOut()
                    requestLoginInfo()
                }
            }

        })
    }
}
