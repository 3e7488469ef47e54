/*
 * Shows the current avatar at full width and lets the user start replacing it. The avatarUrl and
 * isCanUpdateAvatar extras are read in initData, and initView then loads the URL with Glide, so it
 * depends on avatarUrl being filled first. The replace button either opens the photo chooser with
 * camera and album explanation texts, or shows a toast when updates are not allowed. A RESULT_OK
 * from the chooser flow is passed back to this screen's caller.
 */
package com.telvito.birthdayplus.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talnedor.framework.base.BaseFrameActivity
import com.talnedor.framework.utils.showSafeShortToast
import com.bumptech.glide.Glide
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.utils.APPUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import statusbar.StatusBarUtils

@SuppressLint("CheckResult")
class ReplaceAvatarActivity : BaseFrameActivity() {
    private var avatarUrl = ""
    private var canUpdateAvatar = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Missing extras fall back to an empty URL and false, so replacement is refused unless the
        // caller allows it.
        avatarUrl = intent.getStringExtra("avatarUrl") ?: ""
        canUpdateAvatar = intent.getBooleanExtra("isCanUpdateAvatar", false)
    }

    private fun initView() {
        val ivBack = findViewById<ImageView>(R.id.iv_avatar_back)
        ivBack.setOnClickListener { view: View -> onBackClick(view) }
        val btnReplace = findViewById<QMUIRoundButton>(R.id.bt_replace)
        btnReplace.setOnClickListener { view: View -> onReplaceClick(view) }
        val avatarBody = findViewById<ConstraintLayout>(R.id.avatar_body)
        avatarBody.setOnClickListener { view: View -> onAvatarBodyClick(view) }
        val ivAvatar = findViewById<ImageView>(R.id.iv_avatar)
        ivAvatar.setOnClickListener { view: View -> onAvatarPreviewClick(view) }
        val layoutParams = ivAvatar.layoutParams
        // Makes a square preview, because the height copies the width. For example, a 1080 px wide
        // screen gives a 1080 by 1080 image.
        layoutParams.width = ScreenUtil.screenWidth
        layoutParams.height = layoutParams.width
        ivAvatar.layoutParams = layoutParams
        Glide.with(this)
            .load(avatarUrl)
            .into(ivAvatar)
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun onReplaceClick(view: View?) {
        if (canUpdateAvatar) {
            APPUtils.choosePhotoTips(
                this, 1, true, true,
                "相机权限使用说明", "管家想调用您的摄像头，帮您拍照用作头像",
                "相册权限使用说明", "管家想访问您的相册，帮您选取照片用作头像"
            )
        } else {
            showSafeShortToast(this, "头像一天只允许修改一次")
        }
    }

    private fun onAvatarPreviewClick(view: View?) {}
    /**
     * Tapping the background body closes the screen without setting a result.
     */
    private fun onAvatarBodyClick(view: View?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.adjustStatusBar(window.decorView)
        StatusBarUtils.setTransparent(this)
        setContentView(R.layout.activity_replace_avatar)
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick is forwarded with its data. A cancellation leaves this screen
        // open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data)
            finish()
        }
    }
}
