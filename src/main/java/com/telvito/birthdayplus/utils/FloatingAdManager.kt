/*
 * Positions, loads and shows a floating promotional image over an Activity. showFloatingImage
 * sizes the ImageView from the item's width and image ratios against the screen width. It places
 * the view with margins given as percentages of the screen width or of the usable height, loads
 * the image with Glide, and shows it only inside the item's on/off time window. A click on the
 * image opens the item's uri. requestActivityDelayed separately fetches the activity page after a
 * half-second delay, and screen sizes are read fresh from the display metrics on every access.
 */
package com.telvito.birthdayplus.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import app.device.Logger
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.entity.ActivityResp
import com.telvito.birthdayplus.entity.CityEntity
import com.telvito.birthdayplus.entity.FindActivity
import callback.ApiCallback

class FloatingAdManager(private val activity: Activity) {
    private val statusBarHeight: Int
        get() {
            val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            return activity.resources.getDimensionPixelSize(resourceId)
        }

    /**
     * Falls back to 0 if reading the display metrics throws; getScreenWidth does the same.
     */
    val screenHeight: Int
        get() {
            var top = 0
            top = try {
                val dm = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(dm)
                dm.heightPixels
            } catch (e: Exception) {
                0
            }

            return top
        }

    fun getScreenWidth(): Int {
        var width = 0
        try {
            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            width = dm.widthPixels
        } catch (e: Exception) {
        }
        return width
    }

    fun requestActivityDelayed(currentCity: CityEntity, version: Int?, args: Array<String>, listener: ApiCallback<ActivityResp>) {
        // A Handler built with no arguments uses the calling thread's Looper, so this must run on
        // a thread that has one, such as the main thread. The args are joined with commas, so
        // ["a","b"] is sent as "a,b".
        val handler = Handler()
        handler.postDelayed({ BirthdayApi.getActivityPage(currentCity.code, version, listener, args.joinToString(",")) }, 500)
    }

    fun showFloatingImage(item: FindActivity?, floatingImg: ImageView, ret: Int) {
        if (activity.isFinishing) return
        if (item == null) return
        // Despite its name, this holds the usable height: the screen height minus the real status
        // bar and minus 50dp. For example, a 2000px screen with an 80px bar and 50dp = 150px at
        // density 3 gives 1770.
        var statusBarHeight = screenHeight.toLong() - this.statusBarHeight.toLong() - AppConfig.dipToPx(activity, 50f)

        when (ret) {
            // ret values 1 to 3 take another 52dp off the usable height; any other ret leaves it
            // unchanged.
            1, 2, 3 -> {
                statusBarHeight -= AppConfig.dipToPx(activity, 52f).toLong()
            }
        }
        // Only FrameLayout or RelativeLayout parameters are handled; any other parameter type
        // fails the cast.
        val layoutParams = if (floatingImg.layoutParams is FrameLayout.LayoutParams)
            floatingImg.layoutParams as FrameLayout.LayoutParams
        else
            floatingImg.layoutParams as RelativeLayout.LayoutParams
        Logger.logKeyed("homeActivityManager", "layoutparams:" + layoutParams.width + "|" + layoutParams.height)
        // The width is widthRatio percent of the screen width, and the height divides that width
        // by imgRatio. For example, a 1080px screen with widthRatio 20 and imgRatio 0.8 gives 216
        // by 270.
        layoutParams.width = (getScreenWidth() * item.widthRatio / 100).toInt()
        layoutParams.height = (getScreenWidth() * item.widthRatio / 100 / item.imgRatio).toInt()

        // ret -1 anchors the view by its right and bottom margins. A negative computed margin
        // falls back to 20dp on the right or 50dp at the bottom.
        if (ret == -1) {
            val marginLeftDp = getScreenWidth() * item.marginRight / 100
            val marginBottomDp = (statusBarHeight - AppConfig.dipToPx(activity, 41f)) * item.marginBottom / 100
            layoutParams.rightMargin = if (marginLeftDp >= 0) marginLeftDp.toInt() else AppConfig.dipToPx(activity, 20f) //右边距
            layoutParams.bottomMargin = if (marginBottomDp >= 0) marginBottomDp.toInt() else AppConfig.dipToPx(activity, 50f) //底部距离
        } else {
            // The top margin is marginTop percent of the usable height, then shifted down by 20,
            // 33 or 80dp for ret 1, 2 or 3.
            var margintop = (statusBarHeight * item.marginTop / 100.0).toInt()
            // A marginTop or marginRight of -1 keeps the existing margin from the layout.
            if (item.marginTop != -1.0) {
                when (ret) {
                    1 -> margintop += AppConfig.dipToPx(activity, 20f)
                    2 -> margintop += AppConfig.dipToPx(activity, 33f)
                    3 -> margintop += AppConfig.dipToPx(activity, 80f)
                }
                layoutParams.topMargin = margintop
            }
            if (item.marginRight != -1.0) {
                layoutParams.rightMargin = (getScreenWidth() * item.marginRight / 100).toInt()
            }
        }

        floatingImg.layoutParams = layoutParams
        Logger.logKeyed("homeActivityManager", "layoutparams:" + layoutParams.width + "|" + layoutParams.height)
        // The view stays hidden during loading and becomes visible only when the current Unix time
        // in seconds lies strictly between onTime and offTime.
        floatingImg.visibility = View.GONE
        if (!item.image.isNullOrEmpty()) {
            // A ".gif" anywhere in the URL selects Glide's animated GIF decoding; any other URL
            // loads as a bitmap.
            if (item.image?.contains(".gif") == true) {
                Glide.with(activity)
                        .asGif()
                        .load(item.image)
                        .into(floatingImg)
            } else {
                Glide.with(activity)
                        .asBitmap()
                        .load(item.image)
                        .into(floatingImg)
            }
        }
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        val showFloating = if (currentTimeSeconds < item.offTime && currentTimeSeconds > item.onTime) true else false
        floatingImg.visibility = if (showFloating) View.VISIBLE else View.GONE
        if (showFloating) {
            AppConfig.logUmengEventWithLabel(activity, "Floating_window", "view")
        }

        // A click logs two events and then starts an implicit intent for item.uri. Any exception,
        // including having no matching activity, is caught and ignored.
        floatingImg.setOnClickListener { v ->
            try {
                AppConfig.logUmengEventWithLabel(activity, "Floating_window", "click")

                AppConfig.logUmengEventWithLabel(activity, "main", "ad")
                val intent = Intent()
                intent.data = Uri.parse(item.uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }
}
