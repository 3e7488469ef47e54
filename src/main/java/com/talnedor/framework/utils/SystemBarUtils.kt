package com.talnedor.framework.utils

import android.app.Activity
import android.view.WindowManager

object SystemBarUtils {

    /**
     * Whether the activity's window has a translucent status bar (FLAG_TRANSLUCENT_STATUS).
     * Returns null when the activity has no window.
     */
    fun isTranslucent(activity: Activity): Boolean? {
        val window = activity.window ?: return null
        return (window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) ==
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
    }
}
