/*
 * Extension helpers that check whether a window has FLAG_FULLSCREEN set; the activity version
 * returns null if the activity has no window.
 */
package com.talnedor.framework.utils

import android.app.Activity
import android.view.Window
import android.view.WindowManager

fun Activity.isActivityFullscreen(): Boolean? {
    window?.let {
        return it.isWindowFullscreen()
    }
    return null
}

fun Window.isWindowFullscreen(): Boolean {
    return (attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager
        .LayoutParams.FLAG_FULLSCREEN
}
