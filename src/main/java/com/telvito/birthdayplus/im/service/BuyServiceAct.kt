package com.telvito.birthdayplus.im.service

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talnedor.framework.network.model.result.Tips
import com.telvito.birthdayplus.BasePayActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.utils.BirthdayUtils
import org.simple.eventbus.EventBus

/**
 * Buys chat service packs from the expert given by the "touid" extra: it shows the packs
 * (BuyServiceFragment, or HaveServiceFragment tabs that it hosts) and pays the orders they make.
 * A finished payment asks the pack list to load again ("send_buy_service_data").
 */
class BuyServiceAct : BasePayActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_service)
        val touid = intent.getStringExtra("touid") ?: ""
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, BuyServiceFragment(touid))
                    .commit()
        }
    }

    /** One line per tip under the pack list; a tip with a link opens it when tapped. */
    fun showTips(tips: List<Tips>, layout: LinearLayout) {
        for (tip in tips) {
            val line = TextView(this)
            line.text = tip.tip_content
            if (tip.uri.isNotEmpty()) {
                line.setOnClickListener { BirthdayUtils.openUri(this, BirthdayUtils.bindSrcToUri(tip.uri, referrer)) }
            }
            layout.addView(line)
        }
    }

    /** The same for the pack tabs, whose tip area is found as a plain view; old tips are replaced. */
    fun showBuyTips(tips: List<Tips>, layout: View) {
        val container = layout as LinearLayout
        container.removeAllViews()
        showTips(tips, container)
    }

    /** Pays a word-pack order the server made, with the chosen payment method. */
    fun payOrder(rechargeType: Int, orderId: Int, cnt: Double) {
        requestPay(rechargeType, orderId.toString())
    }

    /** Voice packs have no server order: the amount (yuan) is paid from the wallet. */
    fun buyVoicePack(amount: String, rechargeType: Int) {
        startWalletPay(referrer, "", amount.toDouble())
    }

    override fun onPaySuccess() {
        EventBus.getDefault().post(0, "send_buy_service_data")
    }

    override fun onPayFailed() {
        showToast("支付失败")
    }
}
