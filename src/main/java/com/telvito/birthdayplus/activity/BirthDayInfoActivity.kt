/*
 * Shows the personal-information screen. It sets the title and wires four throttled click streams:
 * one closes the screen and three open web pages in a browser through APPUtils. createPresenter
 * returns null, which the base destroyData tolerates, so no presenter is used.
 */
package com.telvito.birthdayplus.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.rxutil.ViewClicks
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.utils.APPUtils
import mvp.BasePresenter

/**
 * Suppresses the lint warning for the subscribe results below, which are not stored or disposed
 * here.
 */
@SuppressLint("CheckResult")
class BirthDayInfoActivity : BaseMVPActivity<BasePresenter?>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_info
    }

    override fun createPresenter(): BasePresenter? {
        return null
    }

    override fun initData(savedInstanceState: Bundle?) {
        isDarkTheme = false
        val tvTitle = findViewById<TextView>(R.id.tv_action_title)
        tvTitle.text = getString(R.string.brith_info)
        bindClicks()
    }

    private fun bindClicks() {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        // Every handler receives the emitted Unit but does not use it. Closing calls finish with
        // no result set.
        ViewClicks.throttledClicks(ivBack).subscribe { unit -> closeOnClick(unit) }
        val infoList = findViewById<TextView>(R.id.infoList)
        ViewClicks.throttledClicks(infoList).subscribe { unit -> openInfoList(unit) }
        val infoShareList = findViewById<TextView>(R.id.infoShareList)
        ViewClicks.throttledClicks(infoShareList).subscribe { unit -> openInfoShareList(unit) }
        val infoPermission = findViewById<TextView>(R.id.infoPermission)
        ViewClicks.throttledClicks(infoPermission).subscribe { unit -> openPermissions(unit) }
    }

    private fun closeOnClick(unit: Unit?) {
        finish()
    }

    private fun openInfoList(unit: Unit?) {
        // Each link is a fixed page that opens outside the app, so this screen keeps no state of
        // its own.
        APPUtils.openWebBrowser(this, "https://m.appsite.example/personal_information.html")
    }

    private fun openInfoShareList(unit: Unit?) {
        APPUtils.openWebBrowser(this, "https://m.appsite.example/personal_information_share.html")
    }

    private fun openPermissions(unit: Unit?) {
        APPUtils.openWebBrowser(this, "https://m.appsite.example/device_permissions.html")
    }
}
