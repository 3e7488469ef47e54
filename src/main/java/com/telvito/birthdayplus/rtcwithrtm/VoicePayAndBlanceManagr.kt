/*
 * Tracks the paid time left in a voice call and the recharge offers shown during it.
 * restartFetchTimer polls requestBalance until the server answers. A valid answer stops the
 * polling, stores the remaining seconds and starts a one-second countdown that warns the user,
 * re-syncs with the server and ends the call at zero. fetchRechargeWelfare sets the connected
 * flag, which, together with connectedEntity's reward list, decides whether reward offers or plain
 * recharge prompts appear. registerObserver must run before recharge results are heard, and reset
 * cancels every timer and unregisters that observer.
 */
package com.telvito.birthdayplus.rtcwithrtm

import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.netease.nim.uikit.common.constant.StaticCache
import com.telvito.birthdayplus.RechargeActivity
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.RechargeWelfareResp
import com.telvito.birthdayplus.entity.VoiceConnectedEntity
import com.telvito.birthdayplus.new_birthday.utils.DebugLogger
import com.telvito.birthdayplus.utils.EventTracker
import callback.ApiCallback
import java.util.Timer
import java.util.TimerTask

class VoicePayAndBlanceManagr(service: VoiceService) : VoiceManagerBase(service) {
    /**
     * Seconds of paid time left. It is set from each server answer and lowered by one on every
     * countdown tick on the timer thread.
     */
    private var remainingTime = 0
    /**
     * Mirrors remainingTime for the UI. It is posted from background threads and set directly on
     * the main thread.
     */
    val remainingTimeLive = MutableLiveData(0)
    private var countdownTimer: Timer? = null
    private var fetchTimer: Timer? = null
    private var displayTimer: Timer? = null
    var connectedEntity: VoiceConnectedEntity? = null
    /**
     * Keeps vibrateWarning to at most one run between resets.
     */
    private var lowBalanceWarned = false
    /**
     * Makes the first answer with time above zero trigger exactly one welfare fetch.
     */
    private var balanceChecked = false
    /**
     * Whether recharge welfare is enabled, as last reported by fetchRechargeWelfare. It becomes
     * false on a null answer or an exception.
     */
    private var connected = false

    /**
     * Cancels all three timers and clears the flags, but keeps connectedEntity, lastFetchTime and
     * the remainingTime field; only the live value is reset to 0.
     */
    override fun reset() {
        fetchTimer?.cancel()
        countdownTimer?.cancel()
        displayTimer?.cancel()
        balanceChecked = false
        connected = false
        lowBalanceWarned = false
        remainingTimeLive.postValue(0)
        EventTracker.unregister(
            Boolean::class.javaPrimitiveType,
            "RechargeActivity",
            rechargeObserver,
        )
    }

    /**
     * With the rewards gone, hasRechargeRewards and isActiveWithRewards return false until the
     * next balance answer brings rewards back.
     */
    fun clearEntityAndRefresh() {
        connectedEntity?.rechargeRewards = null
        service.runOnMainThread {
            service.binder?.updateRechargeUi()
        }
    }

    /**
     * The old timer is cancelled so only one task counts down. Delay 0 makes the first tick
     * immediate, so a server value of 120 reads 119 at once.
     */
    private fun restartCountdown() {
        countdownTimer?.cancel()
        countdownTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    tickCountdown()
                }
            }, 0, 1000)
        }
    }
    /**
     * "r" carries callType, with "nomoney" appended when the peer has not joined. "value" is
     * amount divided by 100, so 1500 becomes 15.0. The device manager stops after the screen is
     * launched.
     */
    private fun openRechargeActivity(isDefault: Boolean) {
        val intent = Intent(service, RechargeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val string = "*通话后免费时长优先扣除"
        intent.putExtra("remind", string)
        intent.putExtra("isDefault", isDefault)
        intent.putExtra("userId", service.requireBean.userId)
        if (service.peerJoined) {
            intent.putExtra("r", "" + service.callType)
        } else {
            intent.putExtra("r", service.callType.toString() + "nomoney")
        }
        if (service.payManager.connectedEntity != null) {
            intent.putExtra("payconfig", service.payManager.connectedEntity)
        }
        intent.putExtra("value", service.requireBean.amount / 100.0)
        service.baseContext.startActivity(intent)
        service.stopDeviceManager()
    }

    /**
     * Polls every callMode seconds, starting now; callMode 5 polls every 5000 ms. A callMode of
     * zero or less ends the call instead. Polling lasts until requestBalance gets a non-null
     * answer and cancels this timer.
     */
    private fun restartFetchTimer() {
        fetchTimer?.cancel()
        fetchTimer = Timer()
        if (service.callMode > 0) {
            fetchTimer?.schedule(object : TimerTask() {
                override fun run() {
                    service.runOnMainThread {
                        requestBalance(service.requireBean.roomId ?: "")
                    }
                }
            }, 0, 1000L * service.callMode)
        } else {
            service.endCall(VoicePayAndBlanceManagr::class.java.simpleName)
        }
    }
    fun startDisplayTimer() {
        // Any earlier timer is cancelled first, so only one task ever adds to the duration.
        displayTimer?.cancel()
        displayTimer = Timer()
        // The read and the write both happen on the main thread, so each tick adds exactly one to
        // durationLive.
        displayTimer?.schedule(object : TimerTask() {
            override fun run() {
                service.runOnMainThread {
                    val value = service.durationLive.value
                    service.durationLive.value = (value ?: 0) + 1
                }
            }
        }, 0, 1000)
    }

    /**
     * Warns only when rewards are active and 1 to 90 seconds remain: 90 warns, 91 and 0 do not.
     * The flag is set only when the recharge UI is visible, so a hidden UI leaves the warning
     * armed for later ticks.
     */
    private fun maybeWarnLowBalance() {
        if (lowBalanceWarned) return
        if (!isActiveWithRewards()) return
        if (remainingTime > 90 || remainingTime <= 0) return
        val binder = service.binder ?: return
        if (binder.isRechargeVisible()) {
            lowBalanceWarned = true
            vibrateWarning()
        }
    }


    /**
     * Needs welfare enabled and at least one reward left after getFilteredRewards.
     */
    fun isActiveWithRewards(): Boolean {
        return connected && hasRechargeRewards()
    }

    // 余额相关
    fun requestBalance(roomId: String?) {
        BirthdayApi.getVoiceBalanceStatus(roomId, object : ApiCallback<VoiceConnectedEntity?> {
            override fun onPreExecute() {

            }
            override fun onComplete(i: Int, voiceInfoResult: VoiceConnectedEntity?) {
                // A null answer restarts polling, which retries at once and then every callMode
                // seconds.
                if(voiceInfoResult == null){
                    restartFetchTimer()
                    return
                }
                // Once a valid answer arrives, the local countdown keeps the time and polling
                // stops.
                fetchTimer?.cancel()
                remainingTime = voiceInfoResult.remainingTime
                remainingTimeLive.postValue(remainingTime)
                DebugLogger.log(
                    "剩余时间 " + voiceInfoResult.remainingTime,
                    "==VOICE=="
                )

                // The warning check waits for the welfare answer, because that answer sets
                // connected, which isActiveWithRewards reads.
                if (!balanceChecked && voiceInfoResult.remainingTime > 0) {
                    balanceChecked = true
                    fetchRechargeWelfare {
                        service.runOnMainThread {
                            maybeWarnLowBalance()
                        }
                    }
                }

                val collection = voiceInfoResult.rechargeRewards

                // The cache is cleared and the UI redrawn only if rewards were cached before, so
                // repeated empty answers do not redraw.
                if (collection == null || collection.isEmpty()) {
                    if (connectedEntity?.rechargeRewards != null) {
                        connectedEntity?.rechargeRewards = null
                        service.runOnMainThread {
                            service.binder?.updateRechargeUi()
                        }
                    }
                } else {
                    if (connectedEntity == null) connectedEntity = VoiceConnectedEntity()
                    connectedEntity?.rechargeRewards = voiceInfoResult.rechargeRewards
                    service.runOnMainThread {
                        service.binder?.updateRechargeUi()
                    }
                }
                // When connectedEntity is still null, the label is not stored.
                connectedEntity?.label = voiceInfoResult.label
                // Returning here skips restarting the countdown and leaves lastFetchTime
                // unchanged.
                if (remainingTime <= 0) {
                    countdownTimer?.cancel()
                    service.showTips("余额不足~")
                    service.endCall(javaClass.simpleName)
                    return
                }
                // refreshBalanceIfStale reads this to skip a re-fetch within 2 seconds.
                lastFetchTime = System.currentTimeMillis()
                DebugLogger.log("lastTime $lastFetchTime", "==VOICE==")
                restartCountdown()
                service.runOnMainThread {
                    maybeWarnLowBalance()
                }
                // For 11 to 90 seconds with a nonzero warnLevel and no active rewards: vibrate,
                // show the server message and pass it to payDialogMsg. Both returns in this block
                // also skip the status handling below.
                if (voiceInfoResult.remainingTime <= 90 && voiceInfoResult.remainingTime > 10) {
                    if (voiceInfoResult.warnLevel == 0) return
                    if (isActiveWithRewards()) {
                        return
                    }
                    vibrateAlert()
                    Toast.makeText(service, voiceInfoResult.message, Toast.LENGTH_LONG).show()
                    service.payDialogMsg.setValue(voiceInfoResult.message)
                }

                // Status 3 ends the call only if it is not yet connected. Status 4 shows a toast
                // and ends the call. Other statuses do nothing.
                when (voiceInfoResult.status) {
                    3 -> {
                        // 已经连接的不自动挂断
                        if (service.isCallConnected()) {
                            return
                        }
                        service.endCall(javaClass.simpleName)
                    }

                    4 -> {
                        run {
                            Toast.makeText(service, "钱包异常", Toast.LENGTH_LONG).show()
                            service.endCall(javaClass.simpleName)
                        }
                    }
                }
            }

            override fun onException(birthdayPlusException: BirthdayPlusException) {
                "获取钱包余额异常$birthdayPlusException"

                // A one-shot task restarts polling after 1 second and then cancels itself.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        restartFetchTimer()
                        cancel()
                    }
                }, 1000)
            }
        })
    }

    /**
     * Returns the default reward's title when welfare is on and the title is not empty; otherwise
     * the fixed label.
     */
    fun getRechargeLabel(): String {
        if (!connected) return "充值"
        val title = connectedEntity?.rechargeRewards?.firstOrNull { it?.isDefault == true }?.title
        return if (title.isNullOrEmpty()) "充值" else title
    }
    fun gotoPayWithConfig() {
        // Welfare is fetched first so connected is current. Nothing opens if rewards are active
        // and the recharge UI is already visible. Otherwise isDefault is false when configs exist
        // and true when they are null.
        fetchRechargeWelfare {
            service.runOnMainThread {
                if (isActiveWithRewards() && service.binder?.isRechargeVisible() == true) {
                    return@runOnMainThread
                }
                val configs = service.payManager.connectedEntity?.configs
                val string = configs?.size.toString()
                DebugLogger.log(string, "===b=====")
                if (service.payManager.connectedEntity?.configs != null) {
                    openRechargeActivity(false)
                } else {
                    openRechargeActivity(true)
                }
            }
        }
    }

    fun hasRechargeRewards(): Boolean {
        return getFilteredRewards().isNotEmpty()
    }

    /**
     * If the last fetch was 1500 ms ago, nothing happens; at 2500 ms the balance is fetched again.
     */
    private fun refreshBalanceIfStale() {
        DebugLogger.log(
            "System------ " + (System.currentTimeMillis() - lastFetchTime),
            "==VOICE=="
        )
        if (System.currentTimeMillis() - lastFetchTime <= 2000) return
        requestBalance(service.requireBean.roomId)
    }

    /**
     * Runs on the timer thread: the count drops there, and UI work goes to the main thread. With
     * no timer yet, this call only creates one, and the first decrement comes from that timer's
     * immediate tick.
     */
    fun tickCountdown() {
        if (countdownTimer == null) {
            countdownTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        tickCountdown()
                    }
                }, 0, 1000)
            }
            return
        }
        remainingTime--
        DebugLogger.log("myBalanceTime $remainingTime", "==VOICE==")
        service.runOnMainThread {
            remainingTimeLive.setValue(remainingTime)
            maybeWarnLowBalance()
        }

        // At zero the call ends and the timer stops on the main thread.
        if (remainingTime <= 0) {
            service.runOnMainThread {
                service.showTips("余额不足了哦")
                service.endCall(VoicePayAndBlanceManagr::class.java.simpleName)
                countdownTimer?.cancel()
            }
        } else if (remainingTime == 10
        ) {
            // At 10 and 90 seconds the count is re-synced with the server, at the edges of the
            // warning window that requestBalance checks.
            refreshBalanceIfStale()
        } else if (remainingTime == 90) {
            refreshBalanceIfStale()
        }
    }

    // 获取充值有礼的信息
    fun fetchRechargeWelfare(callback: (() -> Unit)? = null) {
        // The callback runs on every outcome (null, answer or exception), so callers such as
        // gotoPayWithConfig always continue.
        BirthdayApi.getRechargeWelfare(object : ApiCallback<RechargeWelfareResp?> {
            override fun onPreExecute() {
            }

            override fun onComplete(code: Int, resp: RechargeWelfareResp?) {
                if (resp == null) {
                    connected = false
                    service.runOnMainThread {
                        service.binder?.updateRechargeUi()
                    }
                    callback?.invoke()
                    return
                }
                updateConnection(resp.enabled)
                callback?.invoke()
                return
            }

            override fun onException(e: BirthdayPlusException?) {
                connected = false
                service.runOnMainThread {
                    service.binder?.updateRechargeUi()
                }
                callback?.invoke()
            }

        })
    }

    /**
     * When welfare is off, the cached rewards are dropped and both the balance and the recharge UI
     * are refreshed.
     */
    private fun updateConnection(on: Boolean) {
        connected = on
        if (!on) {
            connectedEntity?.rechargeRewards = null
            service.runOnMainThread {
                service.binder?.refreshBalance()
                service.binder?.updateRechargeUi()
            }
        } else {
            service.runOnMainThread {
                service.binder?.updateRechargeUi()
            }
        }
    }
    /**
     * Reacts only to true. During a connected call it re-fetches the balance, then the welfare 500
     * ms later. Otherwise a set peerJoined flag is cleared. If the flag is not set, the device
     * manager restarts and the invite is sent again, through the invite manager for "zego" when
     * rtm login info exists, else through sendInviteMessage.
     */
    private fun onConnectedChanged(connect: Boolean?) {
        if (connect == true) {
            if (service.isCallConnected()) {
                requestBalance(service.requireBean.roomId)
                service.mainHandler.postDelayed({ this.refreshRechargeWelfare() }, 500)
            } else {
                if (service.peerJoined) {
                    service.peerJoined = false
                } else {
                    service.startDeviceManager()
                    if ("zego" == service.rtmProvider) {
                        val callTime = service.callType
                        val rtm = StaticCache.voiceLoginInfo?.rtm
                        if (rtm != null) {
                            service.inviteManager.sendInvite(callTime, rtm, 0)
                        }
                    } else {
                        service.sendInviteMessage(service.callType)
                    }
                }
            }
        }
    }

    private val rechargeObserver =
        Observer<Boolean> { onConnectedChanged(it) }


    private fun refreshRechargeWelfare() {
        fetchRechargeWelfare()
    }
    private fun vibrateAlert() {
        // From API 26, a single 400/400/400 ms waveform is played; -1 means no repeat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            service.deviceManager.vibrate(
                VibrationEffect.createWaveform(
                    longArrayOf(400, 400, 400),
                    -1
                )
            )
        } else {
            service.deviceManager.vibrate()
        }
    }
    // 最多返回两个，默认项不在前两个时返回第一个和默认项
    fun getFilteredRewards(): List<VoiceConnectedEntity.RechargeReward> {
            // Entries are kept only where isAvailable is true, which also drops nulls. For [A, B,
            // C(default)] the result is [A, C]; with the default at index 0 or 1, or no default,
            // the first two are returned.
            val rewards = connectedEntity?.rechargeRewards ?: return emptyList()
            val available = rewards.filter { it?.isAvailable == true }
            if (available.size <= 2) return available
            val defaultIndex = available.indexOfFirst { it.isDefault }
            if (defaultIndex in 0..1) return available.take(2)
            return if (defaultIndex > 1) listOf(available[0], available[defaultIndex]) else available.take(2)
        }

    private fun vibrateWarning() {
        // A fixed on/off pattern with a short final pulse, used only by the one-time low-balance
        // warning.
        service.deviceManager.vibratePattern(longArrayOf(0, 400, 200, 400, 200, 400, 200, 200))
    }

    /**
     * Must be called for recharge results to reach onConnectedChanged; reset removes the same
     * observer.
     */
    fun registerObserver() {
        EventTracker.register(
            Boolean::class.javaPrimitiveType,
            "RechargeActivity",
            rechargeObserver,
        )
    }

    /**
     * Starts at 0, so the first stale check always fetches.
     */
    var lastFetchTime: Long = 0
}
