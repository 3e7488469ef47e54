/*
 * Shows the task layout and closes itself as soon as it reaches the resumed state, so the screen
 * never stays open.
 */
package com.telvito.birthdayplus.mvp.liveGift.view

import android.os.Bundle

import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R

class LiveTaskActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_task)
    }

    override fun onResume() {
        super.onResume()
        finish()
    }
}
