/*
 * Grab bag of UI helpers: a countdown timer, dp/px conversion, percent-escaping of URL components,
 * HTML and duration text for TextViews, an activity liveness check and showing the soft keyboard.
 * Only the countdown keeps state, in one shared disposable, so starting a new countdown cancels
 * the one already running.
 */
package com.talnedor.framework.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

object CodecUtils {
    /**
     * Holds the running countdown subscription; it is null when idle, replaced by startCountdown
     * and cleared by finishCountdown.
     */
    private var countdownDisposable: Disposable? = null

    /**
     * 倒计时：每秒计时一次，结束后回调 listener
     */
    fun startCountdown(seconds: Int, listener: () -> Unit) {
        countdownDisposable?.dispose()
        // intervalRange emits seconds + 1 values, the first one immediately. For seconds = 3 it
        // emits 0,1,2,3 at 0s to 3s and completes at about 3s, and then the listener runs on the
        // main thread.
        countdownDisposable = Observable.intervalRange(0L, seconds.toLong() + 1L, 0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onTick(it) }
            .doOnComplete { finishCountdown(listener) }
            .subscribe()
    }

    private fun onTick(l: Long) {
        // 每秒回调，无需处理
    }

    private fun finishCountdown(listener: () -> Unit) {
        listener()
        countdownDisposable?.let {
            it.dispose()
            countdownDisposable = null
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dpToPx(context: Context, dpValue: Float): Int {
        return try {
            // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is
            // 27.5 + 0.5, giving 28px.
            val scale = context.resources.displayMetrics.density
            (dpValue * scale + 0.5f).toInt()
        } catch (e: Exception) {
            // If resources can't be read, the value is returned unscaled.
            dpValue.toInt()
        }
    }

    fun encodeUrlComponent(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        var segment = url

        // % must be escaped first, or the % produced by later steps would be escaped again,
        // turning / into %252F.
        if (segment.contains("%")) { // 第一步：转百分号      (% -> %25)
            segment = segment.replace("%", "%25")
        }
        if (segment.contains("+")) { // 第二步：转百加号      (+ -> %2B)
            segment = segment.replace("+", "%2B")
        }
        if (segment.contains("/")) { // 第三步：转斜杠        (/ -> %2F)
            segment = segment.replace("/", "%2F")
        }
        if (segment.contains("?")) { // 第四步：转问号        (? -> %3F)
            segment = segment.replace("?", "%3F")
        }
        if (segment.contains("#")) { // 第五步：转井号        (# -> %23)
            segment = segment.replace("#", "%23")
        }
        if (segment.contains("&")) { // 第六步：转与号        (& -> %26)
            segment = segment.replace("&", "%26")
        }
        if (segment.contains("=")) { // 第七步：转等号        (= -> %3D)
            segment = segment.replace("=", "%3D")
        }
        return segment
    }

    fun isActivityDestroyed(activity: Activity?): Boolean {
        // Treats a null, finishing or destroyed activity as gone, so callers can skip UI work on
        // it.
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    fun setHtmlText(textView: TextView?, htmlText: String) {
        // FROM_HTML_MODE_COMPACT needs API 24; older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView?.text = Html.fromHtml(
                htmlText,
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            textView?.text = Html.fromHtml(htmlText)
        }
    }

    fun pxToDp(context: Context, pxValue: Float): Int {
        return try {
            // Same rounding as dpToPx in reverse: 28px at density 2.75 is about 10.18 + 0.5,
            // giving 10dp.
            val scale = context.resources.displayMetrics.density
            (pxValue / scale + 0.5f).toInt()
        } catch (e: Exception) {
            pxValue.toInt()
        }
    }

    fun setDurationText(secondDuration: Long, durationTextView: TextView?) {
        if (durationTextView == null) return
        var hh: Long
        var mm: Long
        var ss: Long

        // Splits the total into parts: 3725 gives hh 1, mm 2, ss 5.
        ss = secondDuration % 60
        mm = secondDuration % 3600 / 60
        hh = secondDuration / 3600
        val result = StringBuilder()
        // Hours are not zero-padded and are dropped when zero, so 3725 shows as 1:02:05 and 65 as
        // 01:05.
        val h = if (hh > 9) (hh / 10).toString() + (hh % 10).toString() else hh.toString()
        val m = if (mm > 9) (mm / 10).toString() + (mm % 10).toString() else "0$mm"
        val s = if (ss > 9) (ss / 10).toString() + (ss % 10).toString() else "0$ss"
        if (!TextUtils.equals("0", h)) result.append(h).append(":")
        result.append(m).append(":")
        result.append(s)
        val spannable = SpannableString(result.toString())
        durationTextView.text = spannable
    }

    /**
     * 显示软键盘
     * @param context
     * @param view
     */
    fun showKeyboard(context: Context, view: EditText?) {
        val imm = context
            .getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
        imm.showSoftInput(view, 0)
    }
}
