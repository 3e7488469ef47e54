/*
 * Jumps to MainFrameActivity with position 4 in a new task; this is skipped while a live session
 * runs or silent mode is on.
 */
package com.telvito.birthdayplus.entity.uri

import android.content.Intent
import com.telvito.birthdayplus.MainFrameActivity
import com.telvito.birthdayplus.MyApplication

class MessageUriBean : BaseUriBean() {

    override fun handle() {
        context?.let {

            if (MyApplication.getInstance().liveRunning || MyApplication.getInstance().silentMode) {
                // let is inline, so this return leaves handle itself.
                return
            }

            val intent = Intent()
            intent.setClass(it, MainFrameActivity::class.java)
            intent.putExtra("position", 4)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(intent)
        }

    }
}
