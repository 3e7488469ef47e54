/*
 * Shows the static vip_equity_center layout, with no logic beyond inflating it.
 */
package com.telvito.birthdayplus.mvp.newguide.view

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.telvito.birthdayplus.R

class VipEquityCenter : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vip_equity_center)
    }
}
