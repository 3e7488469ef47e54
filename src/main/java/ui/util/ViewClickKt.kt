/*
 * Blocks repeated clicks by storing each view's last accepted click time in a view tag and
 * ignoring clicks that arrive within the given interval.
 */
package ui.util

import android.view.View
import com.qmuiteam.qmui.R

/**
 * 防暴力点击扩展
 */
fun View.setOnClickListener(duration: Long = 200, block: (View) -> Unit) {
    setOnClickListener(createClickListener(duration, block))
}

fun createClickListener(duration: Long, block: (View) -> Unit): View.OnClickListener {
    return View.OnClickListener { v ->
        val currentTimeMillis = System.currentTimeMillis()
        // A missing tag counts as 0, so the first click always passes.
        val lastClickTime = v.getTag(R.id.qmui_click_timestamp) as? Long ?: 0L
        val interval = currentTimeMillis - lastClickTime
        // Only accepted clicks update the timestamp. With 200 ms, clicks at 1000 and 1150 run only
        // the first one, and a click at 1201 runs again.
        if (interval > duration) {
            v.setTag(R.id.qmui_click_timestamp, currentTimeMillis)
            block(v)
        }
    }
}
