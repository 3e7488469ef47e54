package com.talnedor.framework.utils

import android.app.Activity
import android.view.View

object NavBarUtils {

    /**
     * Hides the navigation bar of the activity's window; a swipe from the edge shows it for a
     * while. Does nothing when the activity has no window.
     */
    @Suppress("DEPRECATION")
    fun hide(activity: Activity) {
        val decorView = activity.window?.decorView ?: return
        decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
