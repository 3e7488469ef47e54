/*
 * Controls an activity's status bar: it can colour the bar, make it transparent or translucent,
 * and switch its icons between dark and light. Colouring uses the window's statusBarColor on
 * Lollipop and later; on KitKat it puts a coloured view into the decor view and makes content
 * children fit system windows. Translucency adds a black overlay view to the content frame. For
 * dark icons, setDarkMode tries a MIUI reflective call, then Meizu window flags, then the Android
 * M light-status-bar flag. The first route that succeeds is stored in mode, which this object
 * shares across all activities, and restoreDarkMode reuses it.
 */
package com.talnedor.framework.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import com.telvito.birthdayplus.R
import rom.RomUtils
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * StatusBarUtil
 */
object StatusBarUtil {
    /**
     * Records the dark-icon route that worked: 0 none yet, 1 MIUI, 2 Meizu flags, 3 system UI
     * flag. Only setDarkMode assigns it, and it is never set back to 0.
     */
    private var mode = 0
    /**
     * Fixed IDs let repeated calls find and update the existing overlay views instead of stacking
     * new ones.
     */
    private val fakeStatusBarViewId = R.id.statusbarutil_fake_status_bar_view
    private val translucentViewId = R.id.statusbarutil_translucent_view

    /**
     * Resolves the platform's status_bar_height dimension by name at runtime and returns it in
     * pixels.
     */
    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(identifier)
    }

    @TargetApi(23)
    private fun applyDarkModeFlags(window: Window, dark: Boolean): Boolean {
        val view = window.decorView
        // The light branch sets LAYOUT_STABLE and not LIGHT_STATUS_BAR, so assigning the whole
        // value below clears the light-status-bar bit.
        var vis: Int = if (dark) {
            // 黑色字体
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // 白色字体
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Carries over layout and fullscreen flags the decor view already has; assigning vis
        // without them would drop them and change the layout.
        vis = computeSystemUiFlags(window, vis)
        view.systemUiVisibility = vis
        // MIUI additionally needs its own dark mode flag
        if (RomUtils.isMiui()) {
            setMiuiDarkMode(window, dark)
        }
        // Reports success unconditionally, so applyMode and restoreDarkMode return true for mode
        // 3.
        return true
    }

    // Keeps the layout/fullscreen flags that are already set on the decor view
    @TargetApi(23)
    private fun computeSystemUiFlags(window: Window, vis: Int): Int {
        var vis = vis
        vis = applyFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        vis = applyFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_FULLSCREEN)
        vis = applyFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        vis = applyFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        vis = applyFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        vis = applyFlagIfSet(window, vis, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        return vis
    }

    /**
     * Adds flag to flags only if the decor view already has it set. Example: with FULLSCREEN on
     * the decor view and flags equal to LIGHT_STATUS_BAR, the result is LIGHT_STATUS_BAR or
     * FULLSCREEN; otherwise flags comes back unchanged.
     */
    fun applyFlagIfSet(window: Window, flags: Int, flag: Int): Int {
        return if (window.decorView.systemUiVisibility and flag == flag) flags or flag else flags
    }

    private fun addTranslucentView(
        activity: Activity,
        @IntRange(from = 0, to = 255) alpha: Int
    ) {
        // An existing overlay in the content frame is shown again and given the new black alpha;
        // if there is none, a new one is appended as the last child.
        val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
        var fakeTranslucentView = contentView.findViewById<View>(translucentViewId)
        if (fakeTranslucentView != null) {
            if (fakeTranslucentView.visibility == View.GONE) {
                fakeTranslucentView.visibility = View.VISIBLE
            }
            fakeTranslucentView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
        } else {
            contentView.addView(createTranslucentView(activity, alpha))
        }
    }

    /**
     * The view is full width and as tall as the status bar, and its colour is darkened by alpha.
     * It is tagged with fakeStatusBarViewId so later colour calls reuse it.
     */
    private fun createFakeStatusBarView(
        activity: Activity,
        @ColorInt color: Int,
        @IntRange(from = 0, to = 255) alpha: Int
    ): View {
        val statusBarView = View(activity)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        statusBarView.layoutParams = lp
        statusBarView.setBackgroundColor(
            blendColorWithAlpha(
                color,
                alpha
            )
        )
        statusBarView.id = fakeStatusBarViewId
        return statusBarView
    }

    /**
     * Has the same shape as the fake status bar, but is plain black with alpha used as its
     * opacity.
     */
    private fun createTranslucentView(
        context: Context,
        @IntRange(from = 0, to = 255) alpha: Int
    ): View {
        val statusBarView = View(context)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(context)
        )
        statusBarView.layoutParams = lp
        statusBarView.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
        statusBarView.id = translucentViewId
        return statusBarView
    }

    /**
     * Darkens a colour toward black instead of making it transparent: each RGB channel is scaled
     * by 1 - alpha/255, rounded, and the result is opaque. Example: 0xFF8040 with alpha 128 gives
     * a ratio of about 0.498, so red 255 becomes 127, green 128 becomes 64 and blue 64 becomes 32,
     * giving 0xFF7F4020.
     */
    private fun blendColorWithAlpha(@ColorInt colorFrom: Int, alpha: Int): Int {
        // Alpha 0 returns the input with its own alpha byte intact; every other alpha forces full
        // opacity.
        if (0 == alpha) {
            return colorFrom
        }
        val ratio: Float = 1 - alpha / 255f
        val blue = ((colorFrom and 0x0000ff) * ratio + 0.5).toInt()
        val green = ((colorFrom and 0x00ff00 shr 8) * ratio + 0.5).toInt() shl 8
        val red = ((colorFrom and 0xff0000 shr 16) * ratio + 0.5).toInt() shl 16
        return -0x1000000 or red or green or blue
    }

    /**
     * True for MIUI below Android M, or if any of the other RomUtils checks passes. setDarkMode
     * uses it to decide whether to try the MIUI route first.
     */
    private fun isSpecialRom(): Boolean {
        return if (RomUtils.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            (RomUtils.usesMiuiExtraFlags()) || (RomUtils.hasMiuiStatusBarApi()) ||
            (RomUtils.supportsMiuiDarkStatusBar()) || RomUtils.isMiuiStyleRom()
        ) {
            true
        } else {
            false
        }
    }


    /**
     * Sets fitsSystemWindows and clipToPadding on each direct ViewGroup child of the content
     * frame, so content is padded clear of the status bar once the window draws behind it.
     * Children that are not ViewGroups are skipped.
     */
    private fun adjustChildViews(activity: Activity) {
        val contentLayout =
            activity.findViewById<View>(android.R.id.content) as ViewGroup
        val layoutCount = contentLayout.childCount
        var i = 0
        while (i < layoutCount) {
            val layoutChild = contentLayout.getChildAt(i)
            if (layoutChild is ViewGroup) {
                layoutChild.fitsSystemWindows = true
                layoutChild.clipToPadding = true
            }
            i++
        }
    }

    /**
     * Replays the stored dark-icon route with dark set to true; any other mode value returns
     * false.
     */
    private fun applyMode(activity: Activity, mode: Int): Boolean {
        when (mode) {
            1 -> return setMiuiDarkMode(activity.window, true)

            2 -> return setFlymeDarkMode(activity.window, true)

            3 -> return applyDarkModeFlags(activity.window, true)
        }
        return false
    }

    /**
     * Applies the standard system UI flags first, then uses reflection to toggle the
     * MEIZU_FLAG_DARK_STATUS_BAR_ICON bit in the window's meizuFlags. It returns true only if the
     * reflective part succeeds; where those fields are missing the exception is swallowed and
     * false is returned, though the system flags were already applied.
     */
    fun setFlymeDarkMode(window: Window?, dark: Boolean): Boolean {
        var result = false
        if (null != window) {
            applyDarkModeFlags(window, dark)
            try {
                val lp = window.attributes
                val darkFlag: Field =
                    WindowManager.LayoutParams::class.java
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags: Field =
                    WindowManager.LayoutParams::class.java
                        .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                // The flag is a static field, so it is read with a null receiver; meizuFlags is
                // read from and written to this window's own LayoutParams.
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                value = if (dark) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Assigning attributes back is what applies the changed params to the window.
                window.attributes = lp
                result = true
            } catch (ignored: Exception) {
            }
        }
        return result
    }


    /**
     * Finds MIUI's EXTRA_FLAG_STATUS_BAR_DARK_MODE constant and the window's setExtraFlags method
     * by reflection. If either lookup or the call throws, the exception is swallowed and false is
     * returned.
     */
    @SuppressLint("PrivateApi")
    fun setMiuiDarkMode(window: Window?, dark: Boolean): Boolean {
        var result = false
        window?.let {
            val clazz: Class<out Window> = window.javaClass
            try {
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field: Field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val darkModeFlag = field.getInt(layoutParams)
                val extraFlagField: Method = clazz.getMethod(
                    "setExtraFlags",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                // Both calls pass the dark-mode flag as the second argument; the first argument is
                // that flag for dark icons and 0 for light ones.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag)
                }
                result = true
            } catch (e: Exception) {
            }
        }

        return result
    }

    /**
     * 使状态栏变色
     */
    fun setStatusBarColor2(
        activity: Activity,
        @ColorInt statusColor: Int,
        @IntRange(from = 0, to = 255) alpha: Int
    ) {
        val window = activity.window ?: return
        // On Lollipop and later the window draws the bar background itself. Translucency is
        // cleared so the colour is shown, and the colour is darkened by alpha rather than made
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = blendColorWithAlpha(statusColor, alpha)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorViewGroup = window.decorView as ViewGroup
            val fakeStatusBarView = decorViewGroup.findViewById<View>(fakeStatusBarViewId)
            if (fakeStatusBarView != null) {
                if (fakeStatusBarView.visibility == View.GONE) {
                    fakeStatusBarView.visibility = View.VISIBLE
                }
                fakeStatusBarView.setBackgroundColor(blendColorWithAlpha(statusColor, alpha))
            } else {
                decorViewGroup.addView(createFakeStatusBarView(activity, statusColor, alpha))
            }
            // Makes content children fit system windows, so content is laid out below the overlay
            // instead of under it.
            adjustChildViews(activity)
        }
    }

    /**
     * Makes the status bar transparent on Lollipop and later,
     * translucent on KitKat.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun setTransparentStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Also makes the navigation bar translucent, so content can extend behind it as well.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            activity.window.statusBarColor = Color.TRANSPARENT
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 修改模式
     *
     * @param activity 活动
     */
    fun setDarkMode(activity: Activity?): Boolean {
        // A null activity, or a ROM that RomUtils.isDarkModeUnsupported flags, returns false
        // without probing. Once a route has worked, later calls reuse it through mode.
        activity ?: return false
        if (RomUtils.isDarkModeUnsupported()) {
            return false
        }
        if (mode != 0) {
            return applyMode(activity, mode)
        }
        val vers: Int = Build.VERSION.SDK_INT
        if (vers >= Build.VERSION_CODES.KITKAT) {
            // The probe order matters: MIUI first on ROMs matched by isSpecialRom, then Meizu
            // reflection, then the M flag, and the first success is stored. Below M, if neither
            // vendor route works, false is returned and mode stays 0, so the next call probes
            // again.
            if (isSpecialRom() && setMiuiDarkMode(activity.window, true)) {
                mode = 1
                return true
            }
            if (setFlymeDarkMode(activity.window, true)) {
                mode = 2
                return true
            }


            if (vers >= Build.VERSION_CODES.M) {
                applyDarkModeFlags(activity.window, true)
                mode = 3
                return true
            }
        }
        return false
    }

    /**
     * Turns dark icons off through the stored route. With mode 0 this object never changed the
     * icons, so it reports success. mode is kept, so a later setDarkMode reuses the same route.
     */
    fun restoreDarkMode(activity: Activity?): Boolean {
        activity ?: return false
        if (mode == 0) {
            return true
        }
        if (mode == 1) {
            return setMiuiDarkMode(activity.window, false)
        }
        if (mode == 2) {
            return setFlymeDarkMode(activity.window, false)
        }
        if (mode == 3) {
            return applyDarkModeFlags(activity.window, false)
        }
        return true
    }

    /**
     * Set the status bar to be translucent black.
     * 默认透明黑色,透明暗
     *
     * @param activity 活动
     */
    fun setTranslucent(activity: Activity) {
        // An alpha of 112 out of 255 gives a black overlay of about 44 percent opacity.
        setTranslucentWithAlpha(activity, 112)
    }

    /**
     * 透明
     *
     * @param activity 活动
     * @param alpha    alpha
     */
    fun setTranslucentWithAlpha(activity: Activity, @IntRange(from = 0, to = 255) alpha: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        // The window is made transparent and content is fitted first; then the black overlay is
        // added over the status bar area.
        setFullScreenLayout(activity)
        addTranslucentView(activity, alpha)
    }

    /**
     * Lets content draw behind the status bar while its direct ViewGroup children keep padding for
     * it. Does nothing below KitKat.
     */
    fun setFullScreenLayout(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        setTransparentStatusBar(activity)
        adjustChildViews(activity)
    }
}
