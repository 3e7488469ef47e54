/*
 * Follows the same flow as BirthDayInfoActivity, with a different layout and title. It wires four
 * throttled click streams: one closes the screen and three open information and permission pages
 * in a browser through APPUtils. No presenter is created; createPresenter returns null and the
 * base class's null check covers teardown.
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
 * Silences lint's unchecked-result warning, because the subscriptions returned by subscribe below
 * are not kept.
 */
@SuppressLint("CheckResult")
class XinYuInfoActivity : BaseMVPActivity<BasePresenter?>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_xinyu_info
    }

    override fun createPresenter(): BasePresenter? {
        return null
    }

    override fun initData(savedInstanceState: Bundle?) {
        isDarkTheme = false
        val tvTitle = findViewById<TextView>(R.id.tv_action_title)
        tvTitle.text = getString(R.string.xinyu_brith_info)
        bindClicks()
    }

    private fun bindClicks() {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        // Each handler receives the emitted value but ignores it, so every tap that gets through
        // the throttle triggers the same action.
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
        // The first two pages are on one host and the permissions page is on another, unlike
        // BirthDayInfoActivity, whose three pages share a host.
        APPUtils.openWebBrowser(this, "https://supplier.partnersite.example/agreement/xinyu_personal_information.html")
    }

    private fun openInfoShareList(unit: Unit?) {
        APPUtils.openWebBrowser(this, "https://supplier.partnersite.example/agreement/xinyu_personal_information_share.html")
    }

    private fun openPermissions(unit: Unit?) {
        APPUtils.openWebBrowser(this, "https://m.appsite.example/xinyu_permissions.html")
    }
}
