/*
 * Runs a first-recharge overlay inside VoiceActivity: it finds its views in the activity layout
 * and fills them with up to two rewards from the service's pay manager, plus the host's avatar and
 * name. The user picks a reward and either WeChat or Alipay. Paying creates an order through
 * BirthdayApi, then passes the returned data to the WeChat SDK or to Alipay's PayTask; both paths
 * end in handlePaySuccess or showPayError, which clear the in-progress flags. A countdown anchored
 * to elapsedRealtime is resynced from the pay manager's remaining-time LiveData and repainted
 * every 30 ms on the main handler while both the overlay and the timer are visible.
 * registerPayReceiver must run before a WeChat result can reach the helper; unregisterPayReceiver
 * undoes it and stops the countdown.
 */
package com.telvito.birthdayplus.rtcwithrtm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.VoiceActivity
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.entity.VoiceConnectedEntity
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.EventTracker
import com.telvito.birthdayplus.utils.WeChatShareHelper
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import callback.ApiCallback

import model.PayResult

import java.util.Locale

import kotlin.math.abs

import org.json.JSONObject

class XinyuFirstRechargeHelper(private val activity: VoiceActivity) {

    /**
     * Each view is looked up once, when the helper is built, so the activity's content view must
     * already be set. A missing id leaves its field null, and every use goes through a null-safe
     * call, so that part of the overlay is simply skipped.
     */
    private val rootView: View? = activity.findViewById(R.id.mask_xinyu_first)

    private val closeView: View? = activity.findViewById(R.id.ivClose)

    private val avatarView: ImageView? = activity.findViewById(R.id.ivAvatar)

    private val messageView: TextView? = activity.findViewById(R.id.tvMessage)

    private val timerContainer: View? = activity.findViewById(R.id.layoutTimer)

    private val minuteView: TextView? = activity.findViewById(R.id.tvMinute)

    private val secondView: TextView? = activity.findViewById(R.id.tvSecond)

    private val centisecondView: TextView? = activity.findViewById(R.id.tvCentisecond)

    private val firstRewardCard: View? = activity.findViewById(R.id.vGiftCard1)

    private val firstRewardBackground: LinearLayout? = activity.findViewById(R.id.layoutGift1Bg)

    private val firstRewardPrice: TextView? = activity.findViewById(R.id.tvPrice1)

    private val firstRewardLabel: TextView? = activity.findViewById(R.id.tvPriceLabel1)

    private val secondRewardCard: View? = activity.findViewById(R.id.vGiftCard2)

    private val secondRewardBackground: LinearLayout? = activity.findViewById(R.id.layoutGift2Bg)

    private val secondRewardPrice: TextView? = activity.findViewById(R.id.tvPrice2)

    private val secondRewardLabel: TextView? = activity.findViewById(R.id.tvPriceLabel2)

    private val rewardCountHint: TextView? = activity.findViewById(R.id.tvPackageCount)

    private val weChatOption: View? = activity.findViewById(R.id.payItemWechat)

    private val alipayOption: View? = activity.findViewById(R.id.payItemAli)

    private val weChatCheck: ImageView? = activity.findViewById(R.id.ivChecked1)

    private val alipayCheck: ImageView? = activity.findViewById(R.id.ivChecked2)

    private val tipView: TextView? = activity.findViewById(R.id.tvTip)

    private val payButton: TextView? = activity.findViewById(R.id.tvPay)

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Replaced on each successful show2. Only the first two entries get cards, but selectedIndex
     * and the pay button read from the whole list.
     */
    private var rewards: List<VoiceConnectedEntity.RechargeReward> = emptyList()

    /**
     * Index into rewards. selectReward only accepts indices in range, and refreshRewards forces it
     * back to 0 when only one card is shown.
     */
    private var selectedIndex = 0

    /**
     * Reset to true on every show2, so WeChat is preselected each time the overlay opens.
     */
    private var useWeChat = true

    /**
     * Blocks repeated taps on the pay button while an order is in flight. It is cleared by
     * dismiss, handlePaySuccess and showPayError.
     */
    private var rechargeInProgress = false

    /**
     * Set when an order is started. The WeChat broadcast receiver ignores results while this is
     * false, and handlePaySuccess uses it to log the success event only once.
     */
    private var payPending = false

    /**
     * Created on the first WeChat payment and reused for later ones.
     */
    private var wxApi: IWXAPI? = null

    /**
     * Stored by show2 and read later for the timer value, the call type and the order id used
     * after a successful payment.
     */
    private var voiceService: VoiceService? = null

    /**
     * Makes registerPayReceiver and unregisterPayReceiver safe to call repeatedly without double
     * registration.
     */
    private var receiverRegistered = false

    /**
     * Ensures observeBalance attaches at most one observer to the LiveData.
     */
    private var balanceObserved = false

    // 本地倒计时结束时刻（基于 elapsedRealtime），0 表示未设置。
    private var countdownEndMillis = 0L

    /**
     * Reschedules itself every 30 ms only while the overlay and timer are visible and time
     * remains. The run that reaches zero paints 00:00:00 and then stops the loop.
     */
    private val countdownTask = object : Runnable {

        override fun run() {

            updateCountdown()

            if (isShowing() && isTimerShowing() && getRemainingMillis() > 0L) {

                mainHandler.postDelayed(this, 30L)
            }
        }
    }

    /**
     * Reacts only while a payment is pending. A null intent, or a missing or false
     * "onWeiXinPaySuccess" extra, counts as a failure.
     */
    private val payResultReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            if (!payPending) {

                return
            }

            if (intent != null && intent.getBooleanExtra("onWeiXinPaySuccess", false)) {

                handlePaySuccess()

            } else {

                showPayError()
            }
        }
    }

    init {

        // Both each card and its background select the same index, so a tap anywhere on a card
        // chooses it.
        closeView?.setOnClickListener { dismiss() }

        firstRewardCard?.setOnClickListener { selectReward(0) }

        secondRewardCard?.setOnClickListener { selectReward(1) }

        firstRewardBackground?.setOnClickListener { selectReward(0) }

        secondRewardBackground?.setOnClickListener { selectReward(1) }

        weChatOption?.setOnClickListener {

            useWeChat = true

            updatePayChannelViews()
        }

        alipayOption?.setOnClickListener {

            useWeChat = false

            updatePayChannelViews()
        }

        payButton?.setOnClickListener { startRecharge() }

        // The flags overload of fromHtml exists from API 24. The tip is a red asterisk followed by
        // grey text.
        tipView?.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Html.fromHtml("<font color='#FF3939'>*</font><font color='#666666'>仅限新用户首充</font>", Html.FROM_HTML_MODE_LEGACY)

        } else {

            @Suppress("DEPRECATION")

            Html.fromHtml("<font color='#FF3939'>*</font><font color='#666666'>仅限新用户首充</font>")
        }

        // countdownEndMillis is still 0 here, so the timer starts out painted as 00 00 00.
        updateCountdown()
    }

    /**
     * If registration throws, receiverRegistered stays false, so a later call tries again.
     */
    fun registerPayReceiver() {

        if (receiverRegistered) {

            return
        }

        try {

            val filter = IntentFilter("weixinpayresult")

            // The receiver is not exported, so only broadcasts from inside this app with the
            // "weixinpayresult" action reach it. The flag keeps it from being registered twice.
            // The flags overload exists only from API 26, so older devices use the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                activity.registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED)

            } else {

                activity.registerReceiver(payResultReceiver, filter)
            }

            receiverRegistered = true

        } catch (e: Exception) {

        }
    }

    /**
     * The observer is bound to the activity's lifecycle. Values arriving while the overlay is
     * hidden are dropped, and a null value is treated as 0.
     */
    fun observeBalance(service: VoiceService) {

        if (balanceObserved) {

            return
        }

        try {

            // The flag is set before observing so that a throwing observe call can reset it and
            // allow a retry.
            balanceObserved = true

            service.payManager.remainingTimeLive.observe(activity) { time ->

                if (isShowing()) {

                    onBalanceUpdated(time ?: 0)
                }
            }

        } catch (e: Exception) {

            balanceObserved = false
        }
    }

    /**
     * The countdown is stopped even when no receiver was registered.
     */
    fun unregisterPayReceiver() {

        stopCountdown()

        if (!receiverRegistered) {

            return
        }

        try {

            activity.unregisterReceiver(payResultReceiver)

        } catch (e: Exception) {

        }

        receiverRegistered = false
    }

    /**
     * payPending is left as it is, so a WeChat result that arrives after the overlay is closed is
     * still handled.
     */
    fun dismiss() {

        rechargeInProgress = false

        stopCountdown()

        rootView?.visibility = View.GONE
    }

    /**
     * Returns false without showing anything if the activity is finishing or destroyed, the root
     * view is missing, or there are no rewards. A failing getFilteredRewards counts as no rewards.
     * Any exception while binding hides the overlay and also returns false.
     */
    fun show2(service: VoiceService): Boolean {

        if (activity.isFinishing || activity.isDestroyed || rootView == null) {

            return false
        }

        voiceService = service

        val nextRewards = try {

            service.payManager.getFilteredRewards()

        } catch (e: Exception) {

            emptyList()
        }

        if (nextRewards.isEmpty()) {

            return false
        }

        rewards = nextRewards

        // The first reward with isDefault wins. For example, [A, B(default)] gives 1. If no reward
        // is marked, indexOfFirst returns -1, which takeIf rejects, so the index falls back to 0.
        selectedIndex = rewards.indexOfFirst { it.isDefault }.takeIf { it in rewards.indices } ?: 0

        useWeChat = true

        return try {

            bindServiceInfo(service)

            refreshRewards()

            updatePayChannelViews()

            // The timer is shown only once the call is connected; otherwise it is hidden and the
            // countdown stopped.
            updateTimerVisibility(service.isCallConnected())

            val hadShown = isShowing()

            rootView.visibility = View.VISIBLE

            // The show event is logged only on a transition from hidden to visible, so calling
            // show2 again while visible does not log twice.
            if (!hadShown) {

                BirthdayUtils.logUmengEvent(activity, "free5_recharge_show")
            }

            true

        } catch (e: Exception) {

            dismiss()

            false
        }
    }

    /**
     * Does nothing while the overlay is hidden. Otherwise it shows the timer and forces a resync
     * from the current LiveData value.
     */
    fun showTimer() {

        if (!isShowing()) {

            return
        }

        updateTimerVisibility(true)
    }

    /**
     * Uses a soft sync, so small drift is ignored. Ticking restarts only while both views are
     * visible; otherwise the timer is repainted once.
     */
    fun onBalanceUpdated(useSec: Int) {

        syncCountdown(useSec, forceSync = false)

        if (isShowing() && isTimerShowing()) {

            startCountdown()

        } else {

            updateCountdown()
        }
    }

    fun isShowing(): Boolean {

        return rootView != null && rootView.visibility == View.VISIBLE
    }

    private fun isTimerShowing(): Boolean {

        return timerContainer != null && timerContainer.visibility == View.VISIBLE
    }

    /**
     * Returns 0 while the end time is unset, and never returns a negative value.
     */
    private fun getRemainingMillis(): Long {

        if (countdownEndMillis <= 0L) {

            return 0L
        }

        return (countdownEndMillis - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
    }

    /**
     * Negative seconds are clamped to 0. For example, with 59,200 ms left locally, an update of 60
     * s differs by 800 ms and is ignored, but 57 s differs by 2,200 ms and moves the end time to
     * now plus 57,000 ms. forceSync always rebases.
     */
    private fun syncCountdown(useSec: Int, forceSync: Boolean) {

        val targetMillis = useSec.coerceAtLeast(0) * 1000L

        val currentMillis = getRemainingMillis()

        // 非强制同步时，与本地剩余时间相差不超过 1.5 秒则不重新校准。
        if (!forceSync && countdownEndMillis != 0L && abs(targetMillis - currentMillis) <= 1500L) {

            return
        }

        countdownEndMillis = SystemClock.elapsedRealtime() + targetMillis
    }

    private fun updateTimerVisibility(show: Boolean) {

        timerContainer?.visibility = if (show) View.VISIBLE else View.GONE

        if (show) {

            // Reads the LiveData's current value directly. A null value, a missing service or an
            // exception all give 0.
            val useSec = try {

                voiceService?.payManager?.remainingTimeLive?.value ?: 0

            } catch (e: Exception) {

                0
            }

            syncCountdown(useSec, forceSync = true)

            startCountdown()

        } else {

            stopCountdown()
        }
    }

    /**
     * Removing the task before posting keeps a single 30 ms chain running, however often this is
     * called.
     */
    private fun startCountdown() {

        mainHandler.removeCallbacks(countdownTask)

        mainHandler.post(countdownTask)
    }

    private fun stopCountdown() {

        mainHandler.removeCallbacks(countdownTask)
    }

    /**
     * For example, 125,437 ms gives minute 2, second 125 % 60 = 5 and centisecond 12,543 % 100 =
     * 43, shown as "02" "05" "43". Minutes are not capped, so 6,000,000 ms shows "100".
     */
    private fun updateCountdown() {

        try {

            val remainingMillis = getRemainingMillis()

            val minute = (remainingMillis / 60000L).toInt()

            val second = ((remainingMillis / 1000L) % 60L).toInt()

            val centisecond = ((remainingMillis / 10L) % 100L).toInt()

            minuteView?.text = String.format(Locale.CHINA, "%02d", minute)

            secondView?.text = String.format(Locale.CHINA, "%02d", second)

            centisecondView?.text = String.format(Locale.CHINA, "%02d", centisecond)

        } catch (e: Exception) {

        }
    }

    /**
     * Only the first two rewards are drawn. With one reward, the first card stretches to the
     * parent's end. With two, it is chained to the second card with a gap.
     */
    private fun refreshRewards() {

        val firstReward = rewards.getOrNull(0)

        val secondReward = rewards.getOrNull(1)

        if (firstReward == null) {

            firstRewardCard?.visibility = View.GONE

            secondRewardCard?.visibility = View.GONE

            return
        }

        firstRewardCard?.visibility = View.VISIBLE

        firstRewardPrice?.text = formatPriceOneDecimal(firstReward.price)

        firstRewardLabel?.text = firstReward.label.orEmpty()

        val constraintParams = firstRewardCard?.layoutParams as? ConstraintLayout.LayoutParams

        // 5.5 dp converted to pixels and rounded. At density 3 this is 5.5 × 3 + 0.5 = 17, giving
        // 17 px.
        val gap = (5.5f * activity.resources.displayMetrics.density + 0.5f).toInt()

        if (secondReward == null) {

            secondRewardCard?.visibility = View.GONE

            constraintParams?.marginEnd = 0

            constraintParams?.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

            constraintParams?.endToStart = ConstraintLayout.LayoutParams.UNSET

            firstRewardCard?.layoutParams = constraintParams

            // With only one card visible, the selection is pinned to it.
            selectedIndex = 0

        } else {

            secondRewardCard?.visibility = View.VISIBLE

            constraintParams?.marginEnd = gap

            constraintParams?.endToStart = R.id.vGiftCard2

            constraintParams?.endToEnd = ConstraintLayout.LayoutParams.UNSET

            firstRewardCard?.layoutParams = constraintParams

            secondRewardPrice?.text = formatPriceOneDecimal(secondReward.price)

            secondRewardLabel?.text = secondReward.label.orEmpty()
        }

        updateRewardSelection()
    }

    private fun updateRewardSelection() {

        val firstSelected = selectedIndex == 0

        // The second card is highlighted only when a second reward actually exists.
        val secondSelected = selectedIndex == 1 && rewards.size > 1

        firstRewardBackground?.setBackgroundResource(

            if (firstSelected) R.drawable.mask_xinyu_gift_selected else R.drawable.mask_xinyu_gift_normal
        )

        secondRewardBackground?.setBackgroundResource(

            if (secondSelected) R.drawable.mask_xinyu_gift_selected else R.drawable.mask_xinyu_gift_normal
        )

        // The count hint appears only when there is more than one reward.
        rewardCountHint?.visibility = if (rewards.size > 1) View.VISIBLE else View.GONE
    }

    private fun updatePayChannelViews() {

        weChatCheck?.setImageResource(

            if (useWeChat) R.drawable.mask_xinyu_pay_checked else R.drawable.mask_xinyu_pay_unchecked
        )

        alipayCheck?.setImageResource(

            if (useWeChat) R.drawable.mask_xinyu_pay_unchecked else R.drawable.mask_xinyu_pay_checked
        )

        val selectedReward = rewards.getOrNull(selectedIndex)

        // If the selected reward is missing or not available, the button shows only the base text
        // and is disabled.
        if (selectedReward == null || !selectedReward.isAvailable) {

            payButton?.text = "把心里的事聊透"

            payButton?.isEnabled = false

            return
        }

        payButton?.isEnabled = true

        val payName = if (useWeChat) "微信" else "支付宝"

        // For example, a price of 1990 with WeChat shows "微信 ¥19.9", and 2000 shows "¥20".
        payButton?.text = "把心里的事聊透  →  $payName ¥${formatPriceShort(selectedReward.price)}"
    }

    private fun selectReward(index: Int) {

        // Taps on an index outside rewards are ignored, such as the second card when only one
        // reward exists.
        if (index !in rewards.indices) {

            return
        }

        selectedIndex = index

        updateRewardSelection()

        updatePayChannelViews()
    }

    private fun startRecharge() {

        if (rechargeInProgress || activity.isFinishing || activity.isDestroyed) {

            return
        }

        val reward = rewards.getOrNull(selectedIndex)

        // The coupon id sent to the server is the price converted to yuan by formatYuan. A missing
        // or non-positive price yields "", which is rejected below.
        val couponId = formatYuan(reward?.price ?: 0)

        if (reward == null || !reward.isAvailable || couponId.isEmpty()) {

            activity.showMessage("套餐异常，请重试")

            return
        }

        // 9：微信支付，12：支付宝
        val payType = if (useWeChat) 9 else 12

        // The WeChat install check runs before any flag is set, so switching channels after this
        // message leaves no pending state behind.
        if (useWeChat) {

            try {

                if (!WeChatShareHelper.getInstance(activity.applicationContext).isWeChatInstalled) {

                    activity.showMessage("未安装微信，请切换支付方式")

                    return
                }

            } catch (e: Exception) {

                activity.showMessage("未安装微信，请切换支付方式")

                return
            }
        }

        // Both flags are set before the request and cleared only in handlePaySuccess or
        // showPayError.
        rechargeInProgress = true

        payPending = true

        // Falls back to "voice" when no service is stored or it has no call type.
        val serviceType = voiceService?.callType ?: "voice"

        try {

            BirthdayApi.createRechargeOrder(

                serviceType,

                "",

                couponId,

                payType,

                object : ApiCallback<BaseResp> {

                    // A null response is a failure. Alipay takes the "param" string; WeChat takes
                    // the whole JSON object.
                    override fun onComplete(i: Int, baseResp: BaseResp?) {

                        if (!activity.isFinishing) {

                            activity.hideLoading()
                        }

                        if (baseResp == null) {

                            showPayError()

                            return
                        }

                        if (payType == 12) {

                            startAliPay(baseResp.getString("param"))

                        } else {

                            startWeChatPay(baseResp.getJsonObject())
                        }
                    }

                    // Loading is shown before the request and hidden on both the completion and
                    // exception paths.
                    override fun onPreExecute() {

                        if (!activity.isFinishing) {

                            activity.showLoading()
                        }
                    }

                    override fun onException(e: BirthdayPlusException) {

                        if (!activity.isFinishing) {

                            activity.hideLoading()
                        }

                        showPayError()
                    }
                }
            )

        } catch (e: Exception) {

            showPayError()
        }
    }

    /**
     * appid, prepayid, partnerid and sign must all be non-empty. noncestr, timestamp and package
     * are passed as they are, even if empty. A successful sendReq only launches WeChat; the result
     * arrives later through the broadcast receiver.
     */
    private fun startWeChatPay(data: JSONObject?) {

        if (data == null) {

            showPayError()

            return
        }

        val appId = data.optString("appid")

        val prepayId = data.optString("prepayid")

        val partnerId = data.optString("partnerid")

        val sign = data.optString("sign")

        if (appId.isNullOrEmpty() || prepayId.isNullOrEmpty() || partnerId.isNullOrEmpty() || sign.isNullOrEmpty()) {

            showPayError()

            return
        }

        try {

            if (wxApi == null) {

                wxApi = WXAPIFactory.createWXAPI(activity, "WX_APP_ID_PLACEHOLDER")
            }

            val request = PayReq().apply {

                this.appId = appId

                this.partnerId = partnerId

                this.prepayId = prepayId

                nonceStr = data.optString("noncestr")

                timeStamp = data.optString("timestamp")

                packageValue = data.optString("package")

                this.sign = sign
            }

            if (wxApi?.sendReq(request) != true) {

                showPayError()
            }

        } catch (e: Exception) {

            showPayError()
        }
    }

    /**
     * payV2 blocks until Alipay returns, so it runs on a new thread, and the result is posted back
     * to the UI thread.
     */
    private fun startAliPay(orderInfo: String?) {

        if (orderInfo.isNullOrEmpty() || activity.isFinishing || activity.isDestroyed) {

            showPayError()

            return
        }

        Thread {

            try {

                val resultMap = PayTask(activity).payV2(orderInfo, true)

                activity.runOnUiThread {

                    // Only a resultStatus of "9000" leads to handlePaySuccess; any other status,
                    // or an exception, shows the error.
                    if (TextUtils.equals(PayResult(resultMap).resultStatus, "9000")) {

                        handlePaySuccess()

                    } else {

                        showPayError()
                    }
                }

            } catch (e: Exception) {

                activity.runOnUiThread { showPayError() }
            }

        }.start()
    }

    private fun handlePaySuccess() {

        // Captured before the flag is cleared, so a second success delivery for the same payment
        // does not log the success event again.
        val shouldTrackSuccess = payPending

        rechargeInProgress = false

        payPending = false

        // The server is notified only when the service's requirement carries an order id. The
        // balance refresh and the event post happen even if the activity is finishing.
        val orderId = voiceService?.requireBean?.orderId

        if (!orderId.isNullOrEmpty()) {

            GlobalHttpUtils.notifyRechargeSuccess(orderId)
        }

        voiceService?.payManager?.clearEntityAndRefresh()
        EventTracker.post(Boolean::class.java, "RechargeActivity", true)

        if (activity.isFinishing) {

            return
        }

        dismiss()

        if (shouldTrackSuccess) {

            BirthdayUtils.logUmengEvent(activity, "free5_recharge_success")
        }
    }

    /**
     * The flags are cleared before the finishing check, so the pay button works again even when no
     * toast is shown.
     */
    private fun showPayError() {

        rechargeInProgress = false

        payPending = false

        if (activity.isFinishing) {

            return
        }

        Toast.makeText(activity, "支付失败，请重试", Toast.LENGTH_SHORT).show()
    }

    private fun bindServiceInfo(service: VoiceService) {

        val serviceRequire = service.requireBean

        val avatar = serviceRequire.avatar

        // Glide is only used while the activity is alive. An empty avatar, or any load exception,
        // falls back to the default image.
        if (avatarView != null && !activity.isFinishing && !activity.isDestroyed) {

            try {

                if (!avatar.isNullOrEmpty()) {

                    Glide.with(activity)
                        .load(avatar)
                        .dontAnimate()
                        .dontAnimate()
                        .placeholder(R.drawable.default_avatar)
                        .placeholder(R.drawable.default_avatar)
                        .into(avatarView)

                } else {

                    avatarView.setImageResource(R.drawable.default_avatar)
                }

            } catch (e: Exception) {

                avatarView.setImageResource(R.drawable.default_avatar)
            }
        }

        // The name is trimmed, and a blank or null name becomes "老师".
        val name = serviceRequire.name?.trim().orEmpty().ifEmpty { "老师" }

        messageView?.text = "${name}见过各种各样的迷茫，她能听懂你还没说出口的那部分"
    }

    /**
     * Converts fen to yuan with one decimal place. 1990 gives "19.9", and 1999 rounds to "20.0".
     */
    private fun formatPriceOneDecimal(fen: Int): String {

        return String.format(Locale.CHINA, "%.1f", fen / 100.0)
    }

    /**
     * Whole-yuan prices drop the decimal: 2000 gives "20", while 1950 gives "19.5".
     */
    private fun formatPriceShort(fen: Int): String {

        return if (fen % 100 == 0) {

            (fen / 100).toString()

        } else {

            formatPriceOneDecimal(fen)
        }
    }

    /**
     * Values of 0 or below give "", which startRecharge treats as an invalid reward. Otherwise
     * 2000 gives "20", 1990 gives "19.9" through Double.toString, and 1999 gives "19.99".
     */
    private fun formatYuan(fen: Int): String {

        if (fen <= 0) {

            return ""
        }

        if (fen % 100 == 0) {

            return (fen / 100).toString()
        }

        return (fen / 100.0).toString()
    }
}
