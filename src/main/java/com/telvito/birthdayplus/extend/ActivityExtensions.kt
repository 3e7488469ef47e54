/*
 * Activity helpers: one turns on the toolbar up arrow, the other fills a status label and an
 * optional button from a follow count.
 */
@file:JvmName("ActivityExtensions")

package com.telvito.birthdayplus.extend

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.telvito.birthdayplus.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**

description: Activity工具方法
 **/

/**
 * 激活toolbar返回键
 * */
fun enableHomeUp(activity: AppCompatActivity) {
    // Does nothing when the activity has no support action bar.
    activity.supportActionBar?.run {
        setHomeButtonEnabled(true)
        setDisplayHomeAsUpEnabled(true)
    }
}

fun showInteractiveCount(activity: Activity, liveStatus: TextView, focusBtn: QMUIRoundButton?, followCount: Int) {
    // Branches are checked in order, so negative counts fall into the first one and 11 to 99 reach
    // else: 50 shows as "50", 500 as 100 with the plus format, and 1500 as 999.
    when {
        followCount <= 10 -> {
            liveStatus.text = String.format(activity.getString(R.string.go_scan))
            // Bounds are set by hand because setCompoundDrawables draws nothing without them; only
            // this branch touches the drawable and the button.
            val interactiveMeDrawable = ContextCompat.getDrawable(activity, R.mipmap.streaming_icon_action_body)!!
            interactiveMeDrawable.setBounds(0, 0, interactiveMeDrawable.minimumWidth, interactiveMeDrawable.minimumHeight)
            liveStatus.setCompoundDrawables(null, null, interactiveMeDrawable, null)
            focusBtn?.visibility = View.GONE
        }
        followCount in 100..998 -> liveStatus.text = String.format(activity.getString(R.string.member_interactive_count_plus), 100)
        followCount >= 999 -> liveStatus.text = String.format(activity.getString(R.string.member_interactive_count_plus), 999)
        else -> liveStatus.text = String.format(activity.getString(R.string.member_interactive_count), "" + followCount)
    }
}
