/*
 * Shows a guide screen with three images sized to the screen width, and its button leads to
 * NewGuideVipCareActivity. The back button is disabled, so the user can leave only by going
 * forward. Other screens open it through the companion start helper, which does nothing for a null
 * context.
 */
package com.telvito.birthdayplus.mvp.newguide.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.bumptech.glide.Glide
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.utils.BirthdayUtils

import kotlinx.android.synthetic.main.activity_new_guide_vip_first.*

class NewGuideVipFirstActivity : BaseActivity() {

    // Left empty on purpose, so a back press has no effect here.
    override fun onBackPressed() {
        // do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_guide_vip_first)
        loadImages()
        btn_go.setOnClickListener {
           openCare()
        }

    }

    // Each image height is floor(screenWidth / constant); for example, 1080 / 0.7894736842105263
    // gives 1368. Because every constant is below 1, each image comes out taller than the screen
    // is wide.
    private fun loadImages() {
        if (isFinishing) { return }
        var piData_02 = iv_1.layoutParams
        piData_02.height =  Math.floor((BirthdayUtils.getScreenWidth(this).toDouble() / 0.73242187500000000000)).toInt()
        iv_1.layoutParams = piData_02

        val piData_03 = iv_2.layoutParams
        piData_03.height =  Math.floor((BirthdayUtils.getScreenWidth(this).toDouble() / 0.7894736842105263)).toInt()
        iv_2.layoutParams = piData_03
        Glide.with(this)
            .load("https://static.cdn.example/uploads/PMSelfService/manager/vip/vip_tour2.jpg").dontAnimate()
            .into(iv_2)

        val piData_04 = iv_3.layoutParams
        piData_04.height =  Math.floor((BirthdayUtils.getScreenWidth(this).toDouble() / 0.7944915254237288)).toInt()
        iv_3.layoutParams = piData_04
        Glide.with(this)
            .load("https://static.cdn.example/uploads/PMSelfService/manager/vip/vip_tour3.jpg").dontAnimate()
            .into(iv_3)
    }
    private fun openCare() {
        // This screen is not finished, so it stays underneath NewGuideVipCareActivity.
        startActivity(Intent(this, NewGuideVipCareActivity::class.java))
    }
    companion object {
        fun start(context: Context?) {
            context?.let {
                val starter = Intent(it, NewGuideVipFirstActivity::class.java)
                it.startActivity(starter)
            }
        }
    }
}
