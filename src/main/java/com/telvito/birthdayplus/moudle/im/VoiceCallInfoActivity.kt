/*
 * Shows call details for one user, fetched by the presenter from the "userId" extra and a source
 * tag, and returned through handleMessage. showCallResult stores the result in callResult and
 * posts rendering of the avatar, nickname, status button and price (divided by 100, e.g. 1990
 * shows 19.9). Rendering then shows either the call content or a countdown, depending on
 * rational_consume_notice. The countdown runs on an RxJava interval held in countdownDisposable,
 * which is cancelled before each restart, when a result without a notice is shown, and in
 * onDestroy. Event-bus messages refresh or close the screen, and the back key is swallowed, so
 * only the close and bottom buttons leave.
 */
package com.telvito.birthdayplus.moudle.im

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnedor.framework.mvp.MVPMessage
import com.talnedor.framework.network.model.result.RationalConsumeNotice
import com.talnedor.framework.network.model.result.VoiceCallResult
import com.talnedor.framework.widget.roundedimageview.RoundedImageView
import com.bumptech.glide.Glide
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.activity.BaseMVPActivity
import com.telvito.birthdayplus.utils.AppUtils2
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import statusbar.StatusBarUtils
import io.reactivex.rxjava3.core.Observable as TimerObservable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.rxutil.ViewClicks
import app.device.AccessChecker
import com.telvito.birthdayplus.utils.DisplayUtils
import listview.IListView
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.simple.eventbus.Subscriber
import com.netease.nim.uikit.R as UikitR

class VoiceCallInfoActivity : BaseMVPActivity<VoiceCallInfoPresenter>(), IListView {

    /**
     * Taken from the "userId" extra; while it is null, neither initData nor refreshAct asks the
     * presenter for data.
     */
    private var userId: String? = null
    private var countdownDisposable: Disposable? = null
    /**
     * Makes the connection reminder a one-time attempt: once set, a later close click finishes at
     * once.
     */
    private var connectionRemindShown = false
    /**
     * Latest result handed to showCallResult; the close, bottom-button and retry handlers read it
     * at click time, so they act on the newest data rather than the data present when they were
     * bound.
     */
    private var callResult: VoiceCallResult? = null
    /**
     * Passed to fetchRecommend and setTrace; a non-empty "r" extra is prepended, e.g. "home" gives
     * "home...callConfirm".
     */
    private var source = "callConfirm"

    companion object {
        private const val TAG_REFRESH = "refresh_voice_call_info_act"
        private const val TAG_FINISH = "finish_voice_call_info_act"
    }

    override fun getLayoutResId(): Int = R.layout.activity_voice_call_info

    override fun createPresenter(): VoiceCallInfoPresenter = VoiceCallInfoPresenter(this, this)

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        if (!TextUtils.isEmpty(intent.getStringExtra("r"))) source = intent.getStringExtra("r") + "..." + source

        isContentToStatusBar = true

        StatusBarUtils.setImmersive(this)
        // The layout is drawn behind the status bar, so the statusBar spacer is sized to the real
        // status bar height to push content below it.
        adjustStatusBarHeight()
        initCloseListener()

        // 获取传参并请求数据
        userId = intent.getStringExtra("userId")
        userId?.let {
            getPresenter()?.fetchRecommend(it, source)
            getPresenter()?.setTrace(source)
        }
    }

    /**
     * 调整系统杆的高度
     */
    private fun adjustStatusBarHeight() {
        findViewById<View>(R.id.statusBar).apply {
            // The cast requires the spacer's parent to be a LinearLayout; any other parent throws
            // ClassCastException.
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                height = ScreenUtil.getStatusBarHeight(this@VoiceCallInfoActivity)
            }
        }
    }

    /**
     * 绑定关闭按钮监听
     */
    private fun initCloseListener() {
        ViewClicks.throttledClicks(findViewById<ImageView>(R.id.iv_close)).subscribe { onCloseClicked() }
    }

    private fun onCloseClicked() {
        // True only when the status is 0; a missing result, user or status gives false, so the
        // close click simply finishes.
        val shouldShowConnectionRemind = callResult?.user?.status?.equals(0) ?: false
        if (shouldShowConnectionRemind && !connectionRemindShown) {
            connectionRemindShown = true
            // The reminder is asked for at the "chat_connection_remind" position. The activity
            // finishes here only when the callback reports false (the request failed). Otherwise
            // it stays open.
            GlobalHttpUtils.querySplashConfig(this, findViewById<LinearLayout>(R.id.centerActionLayout), "chat_connection_remind") { shown ->
                if (!shown) {
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // applyOverrideConfiguration has to run before the activity first uses its resources,
        // which is why it is called from attachBaseContext.
        resetFontScale(newBase)
    }

    private fun resetFontScale(context: Context?) {
        if (context == null) return
        val config = context.resources.configuration
        // Pins font scale to 1.0 so the system font-size setting does not resize this screen's
        // text.
        config.fontScale = 1.0f
        applyOverrideConfiguration(config)
    }

    override fun handleMessage(message: MVPMessage) {
        super.handleMessage(message)

        when (message.what) {
            1 -> {
                // An obj of any other type becomes null and is rendered as nothing.
                val newResult = message.obj as? VoiceCallResult
                val current = callResult
                // Rendering is skipped only when a result is already shown and the status is
                // unchanged, e.g. a refresh with status 0 after status 0 leaves the screen as it
                // was, even if price or nickname differ.
                val isStatusSame = current != null && current.user?.status == newResult?.user?.status

                if (!isStatusSame) {
                    showCallResult(newResult)
                }
            }
        }
    }

    private fun showCallResult(result: VoiceCallResult?) {
        callResult = result
        // callResult is updated at once, so click handlers see the new value; the drawing is
        // deferred to the avatar view's UI-thread queue.
        findViewById<RoundedImageView>(R.id.iv_avatar).post { renderCallResult(result) }
    }

    private fun renderCallResult(result: VoiceCallResult?) {
        // A null result keeps whatever is currently on screen.
        if (result == null) return

        // 头像
        Glide.with(findViewById<RoundedImageView>(R.id.iv_avatar).context)
            .load(result.user?.avatar)
            .placeholder(UikitR.drawable.default_avator)
            .into(findViewById<RoundedImageView>(R.id.iv_avatar))

        // 昵称
        findViewById<TextView>(R.id.tv_userName).text = result.user?.nickname

        // 按钮状态
        val statusMap = mapOf(
            0 to Pair("空闲", 2131230893),
            1 to Pair("拒接", 2131230895),
            2 to Pair("连麦中", 2131230896),
            3 to Pair("直播中", 2131230896)
        )
        // An unknown or null status gives empty text and resource 0, which clears the button's
        // background.
        val (text, bgRes) = statusMap[result.user?.status] ?: Pair("", 0)
        findViewById<QMUIRoundButton>(R.id.bt_status).apply {
            this.text = text
            setBackgroundResource(bgRes)
        }

        // 价格
        findViewById<TextView>(R.id.tv_price).text = String.format(
            getString(R.string.call_voice_price),
            (result.user?.price ?: 0) / 100.0
        )

        // 隐藏默认内容
        findViewById<LinearLayout>(R.id.call_info_recommend_body).visibility = View.GONE
        // Every optional section is hidden first, so each branch below only has to show its own
        // parts.
        findViewById<LinearLayout>(R.id.tv_call_tips_parent).visibility = View.GONE
        findViewById<QMUIRoundButton>(R.id.bt_tip).visibility = View.GONE
        findViewById<TextView>(R.id.tv_call_voice_text).visibility = View.GONE

        // 显示通话内容或倒计时
        val notice = result.rational_consume_notice
        // Without a notice, any running countdown is stopped before content is shown; with one,
        // the countdown screen stands until it reaches zero.
        if (notice == null) {
            cancelCountdown()
            showCallContent(result)
        } else {
            if (notice == null) showCallContent(result)
            else showRationalNotice(notice)
        }
    }

    /**
     * 显示倒计时状态的 UI 配置
     */
    private fun showRationalNotice(notice: RationalConsumeNotice) {
        // Grey style marks the button as waiting while the countdown runs.
        setResultButtonStyle(false)
        findViewById<LinearLayout>(R.id.tv_call_tips_parent).visibility = View.VISIBLE
        // FROM_HTML_MODE_COMPACT needs API 24; older devices use the one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(
                notice.content,
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(notice.content)
        }
        // The full starting time is shown before the first tick, e.g. time 5 shows 5, then 4 one
        // second later.
        findViewById<QMUIRoundButton>(R.id.bt_result).text =
            String.format(getString(R.string.call_voice_tip), notice.time)
        startCountdown(notice.time)
    }

    /**
     * 显示通话内容
     */
    private fun showCallContent(result: VoiceCallResult?) {
        // Called on a normal render and again by the retry click after a countdown ends.
        setResultButtonStyle(true)
        findViewById<TextView>(R.id.tv_call_voice_text).visibility = View.VISIBLE

        result?.let {
            // Content is collapsed to six lines on every render; the tv_content_show link expands
            // it.
            findViewById<TextView>(R.id.tv_content).maxLines = 6
            val status = it.user?.status

            // 根据状态显示推荐列表或提示词
            if (status == 0 || status == 3) {
                // Status 0 or 3 shows the tip sections; any other status, null included, shows the
                // recommendation list instead.
                findViewById<LinearLayout>(R.id.tv_call_tips_parent).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.call_info_recommend_body).visibility = View.GONE
                findViewById<LinearLayout>(R.id.callTipLayout).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.call_info_recommend_body).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.tv_call_tips_parent).visibility = View.GONE
                findViewById<LinearLayout>(R.id.callTipLayout).visibility = View.GONE

                getPresenter()?.adapter?.setData(it.recommends)
            }

            // 提示文案
            findViewById<TextView>(R.id.tv_content).text = it.known
            findViewById<QMUIRoundButton>(R.id.bt_result).text = it.button?.name

            // 展开状态下的温馨提示 (HTML)
            if (it.tips != null) findViewById<LinearLayout>(R.id.callTipLayout).removeAllViews()
            // Tip views are cleared and rebuilt only when tips is non-null; a null list leaves the
            // views from the previous render.
            it.tips?.forEach { tipHtml ->
                val tv = TextView(this).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    setTextColor(ContextCompat.getColor(this@VoiceCallInfoActivity, R.color.gray_aa))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        text = Html.fromHtml(tipHtml, Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        text = Html.fromHtml(tipHtml)
                    }
                }
                findViewById<LinearLayout>(R.id.callTipLayout).addView(tv)
                // The view gets LinearLayout.LayoutParams only from addView, so the margin can be
                // set only after adding it.
                tv.layoutParams = (tv.layoutParams as LinearLayout.LayoutParams).apply {
                    bottomMargin = DisplayUtils.dpToPx(this@VoiceCallInfoActivity, 5)
                }
            }

            // 关闭折叠状态
            findViewById<TextView>(R.id.tv_content_show).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    // 999 lines works as no limit; the link hides itself after use and reappears
                    // on the next render.
                    this@VoiceCallInfoActivity.findViewById<TextView>(R.id.tv_content).maxLines = 999
                    visibility = View.GONE
                }
            }

            // 温馨提示 (tip)
            if (it.tip.isNullOrEmpty()) {
                findViewById<QMUIRoundButton>(R.id.bt_tip).visibility = View.GONE
            } else {
                findViewById<QMUIRoundButton>(R.id.bt_tip).apply {
                    visibility = View.VISIBLE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        text = Html.fromHtml(it.tip, Html.FROM_HTML_MODE_COMPACT)
                    } else {
                        text = Html.fromHtml(it.tip)
                    }
                }
            }
        }

        // 底部保底按钮动作
        val resultBtn = findViewById<QMUIRoundButton>(R.id.bt_result)
        // The click reads callResult when it fires, so the uri and status come from the newest
        // result.
        ViewClicks.throttledClicks(resultBtn).subscribe {
            callResult?.let { current ->
                BirthdayUtils.openUri(this, current.button?.uri)

                // The activity stays open only for status 3 when this user has not yet confirmed
                // the live-room rules (the first-live-room flag is unset). In every other case it
                // finishes after opening the uri.
                val isLive = !AccessChecker.isFirstLiveRoom(this, AppUtils2.getUid(this).toString()) &&
                        current.user?.status == 3

                if (!isLive) {
                    finish()
                }
            }
        }
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown(initialTime: Int) {
        // Cancelling first keeps a single interval driving the button text.
        cancelCountdown()
        var countdownNum = initialTime
        // interval first emits after one second on a background scheduler; observeOn moves each
        // tick to the main thread so views can be touched.
        countdownDisposable = TimerObservable.interval(1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                countdownNum--
                findViewById<QMUIRoundButton>(R.id.bt_result).text =
                    String.format(getString(R.string.call_voice_tip), countdownNum)

                // With time 3 the button reads 2, 1, 0 over three seconds, then switches to the
                // active style with retry text.
                if (countdownNum == 0) {
                    cancelCountdown()
                    setResultButtonStyle(true)
                    findViewById<QMUIRoundButton>(R.id.bt_result).apply {
                        text = getString(R.string.voice_call_retry)
                        // Retry redraws the content from the stored callResult; it does not fetch
                        // again.
                        ViewClicks.throttledClicks(this).subscribe {
                            showCallContent(callResult)
                        }
                    }
                }
            }
    }

    /**
     * After dispose the field is nulled, so repeated calls do nothing.
     */
    private fun cancelCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    /**
     * true gives the active pink style; false gives the grey waiting style.
     */
    private fun setResultButtonStyle(enabled: Boolean) {
        if (enabled) {
            findViewById<QMUIRoundButton>(R.id.bt_result).apply {
                setTextColor(ContextCompat.getColor(this@VoiceCallInfoActivity, UikitR.color.white))
                setBackgroundColor(ContextCompat.getColor(this@VoiceCallInfoActivity, R.color.pink_3))
            }
        } else {
            findViewById<QMUIRoundButton>(R.id.bt_result).apply {
                setTextColor(ContextCompat.getColor(this@VoiceCallInfoActivity, UikitR.color.color_999999))
                setBackgroundColor(ContextCompat.getColor(this@VoiceCallInfoActivity, UikitR.color.color_e9e9e9))
            }
        }
    }

    @Subscriber(tag = TAG_REFRESH)
    fun refreshAct(msgId: Int) {
        // The new result still goes through the status check in handleMessage, so only a status
        // change redraws.
        userId?.let { getPresenter()?.fetchRecommend(it, source) }
    }

    @Subscriber(tag = TAG_FINISH)
    fun finishAct(msgId: Int) {
        // Goes through the overridden finish, so the exit animation is applied here too.
        finish()
    }

    // IListView implementation
    override fun recyclerView(): RecyclerView = findViewById(R.id.call_info_recycler_view)
    /**
     * A new LinearLayoutManager is created on each call.
     */
    override fun layoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this)

    override fun finish() {
        super.finish()
        // Applied after every finish path: no enter animation, and bottom_out_300 for the leaving
        // screen.
        overridePendingTransition(0, UikitR.anim.bottom_out_300)
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelCountdown()
    }

    /**
     * 拦截返回键事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the default back handling never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
