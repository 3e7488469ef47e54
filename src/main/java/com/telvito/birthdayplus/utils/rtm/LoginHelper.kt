/*
 * Drives login and logout of the application's shared RTM client and reacts to login failures.
 * login3 records success or failure in StaticCache.agoraLoginStatus and sends failures to
 * onLoginError. That method picks a reaction by error code: a delayed retry through
 * RetryLoginTask, or a fresh call-manager setup and login through MRTMManager. Logout clears the
 * same status flag on success.
 */
package com.telvito.birthdayplus.utils.rtm

import com.netease.nim.uikit.common.constant.StaticCache
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.utils.EventTracker
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import app.device.Logger
import java.util.Timer
import java.util.TimerTask

/**
 * RTM 登录、登出及登录失败处理
 */
class LoginHelper {
    // 退出
    fun logout2() {
        val rtmClient = MyApplication.getInstance().rtmClient
        rtmClient?.logout(LogoutCallback())
    }

    /**
     * 登录 RTM
     */
    fun login3(token: String, userId: String) {
        val rtmClient = MyApplication.getInstance().rtmClient
        rtmClient.login(token, userId, object : ResultCallback<Void> {
            override fun onSuccess(param: Void?) {
                Logger.logKeyed("MRTMLoginManager", "login success")
                StaticCache.agoraLoginStatus = true
                EventTracker.postString("rtm_loging", "rtm_loging_success")
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                StaticCache.agoraLoginStatus = false
                // ErrorInfo is nullable here; a null failure only clears the status flag and skips
                // the error handling.
                errorInfo?.run { onLoginError(this) }
            }
        })
    }

    fun onLoginError(errorInfo: ErrorInfo) {
        Logger.logKeyed("MRTMLoginManager", errorInfo.errorDescription)
        // Codes 2 and 8 take no action, and code 0 falls into the else branch without being
        // reported.
        when (errorInfo.errorCode) {
            1, 3, 5, 6, 7, 9 -> {
                //retry login
                val timer = Timer()
                // Each retry creates a new Timer with a 3000 ms delay; the Timer is cancelled
                // after RetryLoginTask runs once, so each failure schedules exactly one attempt.
                val retryTask = RetryLoginTask()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        try {
                            retryTask.run()
                        } finally {
                            timer.cancel()
                        }
                    }
                }, 3000)
            }
            2 -> {
            }
            8 -> {
            }
            101 -> {
                MRTMManager.getOrCreate().initCallManager()
                MRTMManager.getOrCreate().login()
            }
            else -> if (errorInfo.errorCode != 0) {
                EventTracker.postString("agora_login_fail", "false")
            }
        }
    }

    internal class LogoutCallback : ResultCallback<Void> {
        override fun onSuccess(responseInfo: Void?) {
            Logger.logKeyed("MRTMLoginManager", "logout success！")
            StaticCache.agoraLoginStatus = false
        }

        /**
         * A failed logout leaves the status flag untouched and sets up the call manager again
         * instead.
         */
        override fun onFailure(errorInfo: ErrorInfo?) {
            Logger.logKeyed("MRTMLoginManager", "logout onFailure！")
            MRTMManager.getOrCreate().initCallManager()
        }
    }

    private class RetryLoginTask : TimerTask() {
        override fun run() {
            MRTMManager.getOrCreate().login()
            cancel()
        }
    }

    companion object {
        @Synchronized
        fun create(): LoginHelper {
            return LoginHelper()
        }
    }
}
