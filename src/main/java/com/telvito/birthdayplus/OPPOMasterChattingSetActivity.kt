/*
 * Shows a static setup guide. Six remote images are loaded into fixed ImageViews when the screen
 * is created, and one button records that the guide was completed and then closes the screen. All
 * of the work happens in onCreate after setContentView, which has to run first so the findViewById
 * lookups can find the views.
 */
package com.telvito.birthdayplus

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.utils.AppPrefs

class OPPOMasterChattingSetActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_oppo_master_chatting)
        // asBitmap decodes each image as a still bitmap, and dontAnimate shows it without Glide's
        // fade-in. Each request is tied to this activity's lifecycle through Glide.with(this).
        Glide.with(this).asBitmap().load("https://static.appsite.example/uploads/PMSelfService/course/icon1.png").dontAnimate().into(findViewById<ImageView>(R.id.iv_app1))
        Glide.with(this).asBitmap().load("https://static.appsite.example/uploads/PMSelfService/course/icon2.png").dontAnimate().into(findViewById<ImageView>(R.id.iv_app2))
        Glide.with(this).asBitmap().load("https://static.appsite.example/uploads/PMSelfService/course/step1.png").dontAnimate().into(findViewById<ImageView>(R.id.iv_step2_1))
        Glide.with(this).asBitmap().load("https://static.appsite.example/uploads/PMSelfService/course/step12.png").dontAnimate().into(findViewById<ImageView>(R.id.iv_step2_2))
        Glide.with(this).asBitmap().load("https://static.appsite.example/uploads/PMSelfService/course/step321.png").dontAnimate().into(findViewById<ImageView>(R.id.iv_step3_1))
        Glide.with(this).asBitmap().load("https://static.appsite.example/uploads/PMSelfService/course/step32.png").dontAnimate().into(findViewById<ImageView>(R.id.iv_step3_2))
        findViewById<Button>(R.id.btn).setOnClickListener {
            // The flag is stored before finish, so it is already saved when the screen closes.
            AppPrefs.setStartSelf(true)
            finish()
        }
    }
}
