/*
 * Gathers app-wide helpers in one object: VIP-or-channel checks that gate premium entries, HTML
 * purchase tips whose first link opens on tap, a trace-parameter appender, image picking through
 * Matisse, a web-browser launcher and a one-shot countdown. Photo picking runs from an item
 * dialog, through a permission request, to a Matisse screen. The Matisse result returns to the
 * activity under request code 99 for the album and 100 for the camera. The only shared state is
 * the countdown's disposable, and each new countdown cancels the pending one.
 */
package com.telvito.birthdayplus.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.netease.nim.uikit.R
import com.telvito.birthdayplus.WebBrowserActivity
import com.telvito.birthdayplus.extend.requestAlbumPermission
import com.telvito.birthdayplus.extend.requestCameraPermission
import com.telvito.birthdayplus.new_birthday.utils.DeepLinkOpener
import com.telvito.birthdayplus.new_birthday.utils.PermissionDialog
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.GifSizeFilter
import app.device.DeviceInfo
import com.zhihu.matisse.engine.impl.GlideEngine
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.device.Logger
import app.html.HtmlParser
import com.zhihu.matisse.Matisse
import io.reactivex.rxjava3.core.Observable as TimerObservable
import app.rxutil.RxSchedulers

object APPUtils {

    /**
     * Holds the pending countdown from startCountdown. It is disposed before a new countdown
     * starts and after the action fires, so a later call cancels an earlier countdown that has not
     * yet run.
     */
    private var timerDisposable: Disposable? = null

    /**
     * True for VIP users or for devices whose channel id is one of the three listed. This list
     * holds every id in isPremiumYearLite's list, so whenever that check is true this one is true
     * too.
     */
    @JvmStatic
    fun isPremiumYear(context: Context): Boolean {
        val yearChannels =
            arrayOf("2025", "2071", "2108")
        val channelId = DeviceInfo.getChannelId(context)
        return VipManager.isVip() || channelId in yearChannels
    }

    /**
     * Same VIP-or-channel rule as isPremiumYear with a shorter list, so a device on the third
     * channel of that list passes there but not here.
     */
    @JvmStatic
    fun isPremiumYearLite(context: Context): Boolean {
        val yearChannels = arrayOf("2025", "2071")
        val channelId = DeviceInfo.getChannelId(context)
        return VipManager.isVip() || channelId in yearChannels
    }

    /** The trend-fortune entry is hidden where isPremiumYear holds. */
    @JvmStatic
    fun isTrendFortuneHidden(context: Context): Boolean = isPremiumYear(context)

    /** The numerology entry is hidden where isPremiumYearLite holds. */
    @JvmStatic
    fun isNumerologyHidden(context: Context): Boolean = isPremiumYearLite(context)

    /**
     * Runs when a buy tip is tapped and hands the tip's HTML string to bindHtmlLinkClick.
     */
    private fun onBuyTipClick(context: Activity, buyTip: TextView, it: String, view: View) {
        bindHtmlLinkClick(context, buyTip, it)
    }

    /**
     * Parses the HTML and opens the href of its first anchor, e.g. <a href="x">buy</a> opens x.
     * With no anchor, the null-safe chain yields null, TextUtils.isEmpty is true and nothing
     * opens.
     */
    private fun bindHtmlLinkClick(activity: Activity, view: TextView, html: String) {
        val document = HtmlParser.parse(html)
        val href = document?.selectFirst("a")?.attr("href")
        if (!TextUtils.isEmpty(href)) {
            // The link opens on the same click.
            openLink(href, view)
        }
    }

    /**
     * Opening is delegated to a DeepLinkOpener built on the url.
     */
    private fun openLink(url: String?, view: View) {
        DeepLinkOpener(url).open()
    }

    // Adds the trace as the "r" query parameter unless the uri already carries one.
    fun appendTraceParam(uri: String, trace: String): String {
        val sb = StringBuilder()
        sb.append(uri)
        val r = Uri.parse(uri).getQueryParameter("r")
        if (StringUtils.isBlank(r)) {
            // The separator depends only on whether a ? appears anywhere in the string.
            if (uri.contains("?")) {
                sb.append("&r=$trace")
            } else {
                sb.append("?r=$trace")
            }
        }
        return sb.toString()
    }

    /**
     * Shows a two-item dialog, album first and camera second, and forwards the tapped index with
     * all tip texts to showChoosePhotoTips. With a null activity nothing is shown.
     */
    fun choosePhotoTips(
        activity: Activity?,
        maxCount: Int,
        allowOriginal: Boolean,
        showTips: Boolean,
        cameraTipTitle: String,
        cameraTipContent: String,
        albumTipTitle: String,
        albumTipContent: String,
    ) {
        run {
            activity?.let {
                DialogUtils2.showItemsDialog(
                    it,
                    "",
                    listOf("从相册选择", "拍照").toTypedArray()
                ) { choice ->
                    showChoosePhotoTips(
                        it,
                        albumTipTitle,
                        albumTipContent,
                        showTips,
                        cameraTipTitle,
                        cameraTipContent,
                        maxCount,
                        allowOriginal,
                        choice
                    )
                }
            }
        }
    }

    /** The album-or-camera choice under the name the report screen calls. */
    fun showPhotoPicker(
        activity: Activity?,
        maxCount: Int,
        allowOriginal: Boolean,
        showTips: Boolean,
        cameraTipTitle: String,
        cameraTipContent: String,
        albumTipTitle: String,
        albumTipContent: String,
    ) = choosePhotoTips(activity, maxCount, allowOriginal, showTips, cameraTipTitle, cameraTipContent,
            albumTipTitle, albumTipContent)

    /**
     * Album picking without the tip dialog: once requestAlbumPermission grants access, Matisse
     * opens for up to maxCount images and returns them under request code 99. A denial does
     * nothing.
     */
    fun takeAlbum(
        activity: Activity?,
        maxCount: Int,
        allowOriginal: Boolean,
    ) {
        run {
            activity?.let {
                requestAlbumPermission(it, null) { granted, _ ->
                    if (granted) {
                        // Cropping follows allowOriginal; when it is on, images are cropped to a
                        // square 400 by 400 output.
                        Matisse.from(it)
                            .choose(MimeType.ofImage())
                            .theme(com.telvito.birthdayplus.R.style.Matisse_Dracula)
                            .countable(true)
                            .captureStrategy(CaptureStrategy(true, "com.telvito.birthdayplus.fileprovider"))
                            .addFilter(GifSizeFilter(320, 320, 5242880))
                            .maxSelectable(maxCount)
                            .originalEnable(true)
                            .maxOriginalSize(10)
                            .imageEngine(GlideEngine())
                            .crop(allowOriginal)
                            .cropAspectRatio(1, 1)
                            .cropOutputWidth(400)
                            .cropOutputHeight(400)
                            .forResult(99)
                    }
                }
            }
        }
    }

    /**
     * Camera capture without the tip dialog: once requestCameraPermission grants access, Matisse
     * captures one image directly and returns it under request code 100. The listeners only log.
     */
    fun takeCamera(
        activity: Activity?,
        allowOriginal: Boolean,
    ) {
        run {
            activity?.let {
                requestCameraPermission(it, null) { granted, _ ->
                    if (granted) {
                        Matisse.from(it)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .capture(true)
                            .directCapture(true)
                            .captureStrategy(CaptureStrategy(true, "com.telvito.birthdayplus.fileprovider"))
                            .maxSelectable(1)
                            .addFilter(GifSizeFilter(320, 320, 5242880))
                            .gridExpectedSize(it.resources.getDimensionPixelSize(com.telvito.birthdayplus.R.dimen.grid_expected_size))
                            .restrictOrientation(1)
                            .thumbnailScale(0.85f)
                            .imageEngine(GlideEngine())
                            .setOnSelectedListener { uriList, pathList ->
                                Logger.log("onSelected: pathList=$pathList")
                            }
                            .showSingleMediaType(true)
                            .originalEnable(true)
                            .maxOriginalSize(10)
                            .autoHideToolbarOnSingleTap(true)
                            .cropAspectRatio(1, 1)
                            .cropOutputWidth(400)
                            .cropOutputHeight(400)
                            .crop(allowOriginal)
                            .setOnCheckedListener { isChecked -> Logger.log("onCheck: isChecked=$isChecked") }
                            .forResult(100)
                    }
                }
            }
        }
    }

    /**
     * Starts WebBrowserActivity with the url under the extra key "url", which that activity has to
     * read by the same key.
     */
    fun openWebBrowser(context: Context, url: String) {
        val intent = Intent(context, WebBrowserActivity::class.java)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    /**
     * Index 0 takes the album path through requestMediaImagesPermission; any other index takes the
     * camera path through requestCameraPermission. Each path passes its own tip title and content
     * plus showTips, and the second callback does nothing.
     */
    private fun showChoosePhotoTips(
        activity: Activity,
        albumTipTitle: String,
        albumTipContent: String,
        showTips: Boolean,
        cameraTipTitle: String,
        cameraTipContent: String,
        maxCount: Int,
        allowOriginal: Boolean,
        choice: Int,
    ) {
        if (choice == 0) {
            val permissionDialog = PermissionDialog(activity)
            permissionDialog.requestMediaImagesPermission({
                // Same Matisse setup as takeAlbum, so callers handle request code 99 the same way
                // on either path.
                Matisse.from(activity)
                    .choose(MimeType.ofImage())
                    .theme(com.telvito.birthdayplus.R.style.Matisse_Dracula)
                    .countable(true)
                    .captureStrategy(CaptureStrategy(true, "com.telvito.birthdayplus.fileprovider"))
                    .addFilter(GifSizeFilter(320, 320, 5242880))
                    .maxSelectable(maxCount)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .imageEngine(GlideEngine())
                    .crop(allowOriginal)
                    .cropAspectRatio(1, 1)
                    .cropOutputWidth(400)
                    .cropOutputHeight(400)
                    .forResult(99)
            }, {

            }, albumTipTitle, albumTipContent, showTips)
        } else {
            val cameraPermissionDialog = PermissionDialog(activity)
            cameraPermissionDialog.requestCameraPermission({
                // Same setup as takeCamera, returning under request code 100.
                Matisse.from(activity)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .capture(true)
                    .directCapture(true)
                    .captureStrategy(CaptureStrategy(true, "com.telvito.birthdayplus.fileprovider"))
                    .maxSelectable(1)
                    .addFilter(GifSizeFilter(320, 320, 5242880))
                    .gridExpectedSize(activity.resources.getDimensionPixelSize(com.telvito.birthdayplus.R.dimen.grid_expected_size))
                    .restrictOrientation(1)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .setOnSelectedListener { uriList, pathList ->
                        Logger.log("onSelected: pathList=$pathList")
                    }
                    .showSingleMediaType(true)
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .autoHideToolbarOnSingleTap(true)
                    .cropAspectRatio(1, 1)
                    .cropOutputWidth(400)
                    .cropOutputHeight(400)
                    .crop(allowOriginal)
                    .setOnCheckedListener { isChecked -> Logger.log("onCheck: isChecked=$isChecked") }
                    .forResult(100)
            }, {

            }, cameraTipTitle, cameraTipContent, showTips)
        }
    }

    /**
     * Appends one 12sp TextView per string and renders the string as HTML. A non-empty string also
     * gets a click listener that opens its first link, while an empty one is added without a
     * listener.
     */
    fun addBuyTips(context: Activity, data: List<String>, buyTipLayout: LinearLayout) {
        for (it in data) {
            val buyTip = TextView(context)
            buyTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            buyTip.setTextColor(ContextCompat.getColor(context, R.color.color_666666))
            // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the
            // single-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                buyTip.text = Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT)
            } else {
                buyTip.text = Html.fromHtml(it)
            }
            if (it.isNotEmpty()) {
                buyTip.setOnClickListener { view ->
                    onBuyTipClick(context, buyTip, it, view)
                }
            }
            buyTipLayout.addView(buyTip)
            // The params are read after addView because LinearLayout assigns its own
            // LinearLayout.LayoutParams when a view is added; read before that, they would be null
            // and the cast would fail.
            val lp = buyTip.getLayoutParams() as LinearLayout.LayoutParams
            lp.bottomMargin = BirthdayUtils.dp2px(context, 5)
            buyTip.setLayoutParams(lp)
        }
    }

    /**
     * Runs action once after countTime seconds, e.g. 3 gives one call 3 s later. The previous
     * countdown is disposed first, so only the latest action can fire.
     */
    fun startCountdown(countTime: Long, action: () -> Unit) {
        timerDisposable?.dispose()
        timerDisposable = RxSchedulers.applySchedulers(TimerObservable.timer(countTime, TimeUnit.SECONDS))
            .subscribe {
                onCountdownTick(action, it)
            }
    }

    /**
     * Observable.timer emits a single 0, so the check passes on that emission and the disposable
     * is then released.
     */
    private fun onCountdownTick(action: () -> Unit, it: Long) {
        if (it <= 0) {
            action.invoke()
            timerDisposable?.dispose()
        }
    }
}
