/*
 * Shows the live management menu, where ll_ban opens the live ban list, chatban opens the chat ban
 * list, and the back icon closes the screen.
 */
package com.telvito.birthdayplus.mvp.livemanage.view

import android.content.Intent
import android.os.Bundle

import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.ChatBanLimitActivity
import com.telvito.birthdayplus.R

import kotlinx.android.synthetic.main.activity_live_manage.*

class LiveManageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_manage)
        ll_ban.setOnClickListener{
            // Uses a plain startActivity, so this menu stays on the back stack and reappears when
            // the list screen closes.
            startActivity(Intent(this, LiveBanLimitActivity::class.java))
        }
        chatban.setOnClickListener{
            startActivity(Intent(this, ChatBanLimitActivity::class.java))
        }
        iv_back.setOnClickListener{
            finish()
        }
    }
}
