/*
 * Shows and wires up a floating window that leads back to a live or voice room.
 * showFloatViewWithTargets picks a layout by type, positions it with the margins from
 * createLayoutParams, keeps it off LiveRoomActivity and VoiceActivity through the blacklist, and
 * installs it on the activity. Its callback attaches a click handler to the float_root view. A
 * click opens the live room for type 1 and the voice room for any other type, but only while
 * MyApplication reports that room as running; otherwise the window is dismissed.
 */
@file:JvmName("FloatViewKt")

package com.telvito.birthdayplus.view

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ScreenUtils
import com.telvito.birthdayplus.LiveRoomActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.VoiceActivity
import com.telvito.birthdayplus.utils.ActivityStack
import com.telvito.birthdayplus.utils.AppUtils2
import app.rxutil.ViewClicks
import app.ui.FloatingWindowManager

/**
 * Only dismisses the floating window for this activity; the open helpers call it when the target
 * room is no longer running.
 */
fun openDefaultPage(activity: Activity) {
    FloatingWindowManager.dismiss(activity)
}

/**
 * 浮窗呈现
 *
 * @param type     type 1 live 0 voice
 */
fun showFloatViewWithTargets(activity: Activity, type: Int, timestamp: Long) {
    val layoutRes = getLayoutRes(type)
    FloatingWindowManager
            .setLayoutId(layoutRes)
            .setLayoutParams(createLayoutParams())
            .addBlackList(
                    listOf(LiveRoomActivity::class.java,
                            VoiceActivity::class.java)
            )
            .setCallbacks {
                // The installed view goes to bindFloatClick, which does nothing if the view is
                // null or has no float_root.
                bindFloatClick(it, timestamp, type, activity)
            }
            .install(activity)
}

/**
 * 自动打开对应的直播页
 */
private fun openLiveRoom(activity: Activity) {
    if (MyApplication.getInstance().isLiveRunning) {
        val intent = Intent(activity, LiveRoomActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("liveEntity", AppUtils2.getLiveEntity())
        intent.putExtra("isFromOpen", true)
        // "where" records the class name of the activity on top of ActivityStack at the moment of
        // the click.
        intent.putExtra("where", ActivityStack.getInstance().currentActivity.javaClass.name)
        activity.startActivity(intent)
    } else {
        openDefaultPage(activity)
    }
}

private fun openVoiceRoom(activity: Activity) {
    if (MyApplication.getInstance().isVoiceActive) {
        val intent = Intent(activity, VoiceActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    } else {
        openDefaultPage(activity)
    }
}

private fun createLayoutParams(): FrameLayout.LayoutParams {
    val params =
            FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            )
    params.gravity = Gravity.START or Gravity.TOP
    // The margins are 80% and 20% of ScreenUtils.getScreenWidth(), truncated to whole pixels and applied to the left
    // and top edges.
    val marginLeft = (ScreenUtils.getScreenWidth() * 0.8).toInt()
    val marginTop = (ScreenUtils.getScreenWidth() * 0.2).toInt()
    params.setMargins(marginLeft, marginTop, 0, 0)
    return params
}

private fun bindFloatClick(
        view: View?,
        timestamp: Long,
        type: Int,
        activity: Activity
) {
    val floatRoot: View? = view?.findViewById(R.id.float_root)
    floatRoot?.run {
        val timerObservable = ViewClicks.throttledClicks(this)
        // Each value emitted by ViewClicks.throttledClicks triggers onFloatClicked; a null
        // observable means clicks are not handled.
        timerObservable?.subscribe {
            onFloatClicked(type, activity, it)
        }
    }
}

private fun onFloatClicked(
        type: Int,
        activity: Activity,
        unit: Unit
) {
    // Any type other than 1 is treated as voice, matching getLayoutRes.
    when (type) {
        1 -> {
            openLiveRoom(activity)
        }
        else -> {
            openVoiceRoom(activity)
        }
    }
}

/**
 * 根据房间类型匹配样式
 */
fun getLayoutRes(type: Int): Int {
    return when (type) {
        1 -> {
            R.layout.float_live_layout
        }
        else -> {
            R.layout.float_voice_layout
        }
    }
}
