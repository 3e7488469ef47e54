/*
 * Bottom-sheet dialog that offers the ways to sign in: Weibo through a caller-supplied callback,
 * QQ through the Tencent SDK, SMS and account login screens, and password recovery by phone or
 * email. Views are looked up through a per-instance cache that is emptied when the fragment's view
 * is destroyed. Click handlers are wired in onActivityCreated, so the visibility flags must be set
 * before then. The QQ result comes back through onActivityResult, which must forward it to the
 * Tencent SDK for the QQ listener to fire. A companion object holds a process-wide countdown
 * dialog that copies a group number, counts three seconds and then launches the QQ app.
 */
package com.telvito.birthdayplus.onelogin

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.telvito.birthdayplus.api.BirthdayApi
import com.netease.nim.uikit.R as UikitR
import com.telvito.birthdayplus.FindPasswordActivity
import com.telvito.birthdayplus.FindPasswordByEmailActivity
import com.telvito.birthdayplus.LoginActivity
import com.telvito.birthdayplus.LoginByAccountActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.entity.SnsEntity
import com.telvito.birthdayplus.fragement.BaseBottomDialogApp
import com.telvito.birthdayplus.utils.AppPackageUtils
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.DialogUtils2
import com.telvito.birthdayplus.utils.LoginHelper
import com.telvito.birthdayplus.utils.StringUtils
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import org.json.JSONObject

class LoginBottomDialogApp : BaseBottomDialogApp() {
    /**
     * Recreated on every QQ login attempt; kept as a field so the SDK instance outlives the call
     * that started the login.
     */
    private var tencent: Tencent? = null

    // 在需要显示Dialog的时候调用的方法
    private fun showCountdownDialog() {
        activity?.let { showCountdown(it) }
    }

    private var ssoHandler: SsoHandler? = null

    /**
     * Read only in onActivityCreated, so a change after the dialog is shown does not hide or show
     * the entry.
     */
    var showPwdEntry = true
    var showMsgEntry = true

    /**
     * Maps a view id to the view found for it, so repeated clicks and setup calls skip
     * findViewById.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    var loginInterface: LoginInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setupView(root: View){

    }

    override fun  getLayoutId(): Int {
        return R.layout.one_login_popview
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews() // 清除并重置视图缓存
    }

    // 清除并清空视图缓存
    fun clearViews() {
        viewCache.clear() // 清空缓存的视图
    }

    /**
     * Returns null without caching when the fragment has no view yet or the id is not in the
     * layout, so a later call retries the lookup.
     */
    open fun findCachedView(viewId: Int): View? {
        // 使用缓存以避免重复查找
        var cached = viewCache[viewId]
        if (cached == null) {
            cached = view?.findViewById(viewId) ?: return null
            viewCache[viewId] = cached
        }
        return cached
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (showMsgEntry) {
            (findCachedView(R.id.tv_msg) as TextView).setVisibility(View.VISIBLE)
        } else {
            (findCachedView(R.id.tv_msg) as TextView).setVisibility(View.GONE)
        }

        if (showPwdEntry) {
            (findCachedView(R.id.tv_pwd) as TextView).setVisibility(View.VISIBLE)
        } else {
            (findCachedView(R.id.tv_pwd) as TextView).setVisibility(View.GONE)
        }
        (findCachedView(R.id.iv_close) as ImageView).setOnClickListener(View.OnClickListener { dismiss() })
        (findCachedView(R.id.tv_weibo) as TextView).setOnClickListener {
            BirthdayUtils.logUmengEventWithLabel(
                activity,
                "click_qq_weibo",
                "weibo"
            )

            loginInterface?.onLoginRequested()
        }
        (findCachedView(R.id.tv_qq) as TextView).setOnClickListener {
            BirthdayUtils.logUmengEventWithLabel(
                activity,
                "click_qq_weibo",
                "weibo"
            )
            loginWithQq()
        }
        (findCachedView(R.id.tv_msg) as TextView).setOnClickListener {
            // SINGLE_TOP reuses an existing LoginActivity at the top of the stack instead of
            // stacking another one.
            val loginIntent = Intent()
            loginIntent.setClass(activity, LoginActivity::class.java)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            loginIntent.putExtra("fromStart", true)
            loginIntent.putExtra("fromLogin", true)
            startActivity(loginIntent)
        }
        (findCachedView(R.id.tv_pwd) as TextView).setOnClickListener {
            val accountLoginIntent = Intent(activity, LoginByAccountActivity::class.java)
            accountLoginIntent.putExtra("fromStart", true)

            startActivity(accountLoginIntent)
        }
        (findCachedView(R.id.tv_forget_pwd) as TextView).setOnClickListener {
            DialogUtils2.showListDialog(
                activity,
                "选择",
                arrayOf("手机号找回密码", "邮箱号找回密码")
            ) { which ->
                val it = Intent()
                // Index 0 is phone recovery and index 1 is email recovery, following the array
                // order above; any other index returns before starting anything.
                when (which) {
                    0 -> {
                        BirthdayUtils.logUmengEventWithLabel(
                            activity,
                            "click_phone_email",
                            "phone"
                        )
                        it.setClass(activity, FindPasswordActivity::class.java)
                    }

                    1 -> {
                        BirthdayUtils.logUmengEventWithLabel(
                            activity,
                            "click_phone_email",
                            "email"
                        )
                        it.setClass(activity, FindPasswordByEmailActivity::class.java)
                    }

                    else -> return@showListDialog
                }
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(it)
            }
        }
        (findCachedView(R.id.tv_other_problem) as TextView).setOnClickListener {
            DialogUtils2.showConfirmDialog(
                activity,
                "如果以上登录方式仍未解决您遇到的<br/>问题,请加QQ群:<caption align=center><u>123456789</u></caption><br/>联系管理员,我们会为您处理的",
                "复制群号并打开QQ"
            ) { which ->
                val pkgName = "com.tencent.mobileqq"
                // A version code above zero is used as the test that the QQ package is installed;
                // only then is the number copied and the countdown started.
                if (AppPackageUtils.getVersionCode(activity, pkgName) > 0) {
                    BirthdayUtils.copyToClipboard(activity, "123456789", "生日管家")
                    showCountdownDialog()
                } else {
                    ToastUtils2.showToast(activity, "您的手机未安装QQ")
                }
            }
        }
    }

    /**
     * Receives the QQ authorisation result that onActivityResult forwards through the Tencent SDK.
     */
    private val qqLoginListener: IUiListener = object : IUiListener {
        override fun onComplete(arg0: Any) {
            val json = arg0 as JSONObject
            val token = json.optString("access_token")
            val uid = json.optString("openid")
            // The check joins token and openid before testing, so it fails only when both are
            // blank; with only one present the login still goes ahead.
            if (StringUtils.isBlank(token + uid)) {
                ToastUtils2.showToast(activity, "请重试...")

                return
            }

            val helper = LoginHelper(activity)
            // Hands the token and openid to the shared login helper, which performs the account
            // sign-in.
            helper.loginWithSns(SnsEntity.TYPE_OTHER, token, uid, true)
        }

        override fun onError(arg0: UiError) {}
        override fun onCancel() {}
    }

    private fun loginWithQq() {
        // Without a network connection a toast is shown and the SDK is never started.
        if (!BirthdayApi.isNetworkConnected(activity)) {
            ToastUtils2.showToast(activity, "没有连接网络")
            return
        }

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity)
        tencent?.login(activity, "get_user_info", qqLoginListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding the QQ listener never receives the login result.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener)
        if (ssoHandler != null) {
            ssoHandler?.authorizeCallBack(requestCode, resultCode, data)
        }
    }

    /**
     * All fields here are shared by every instance in the process, so only one countdown can run
     * at a time.
     */
    companion object CountdownHelper {
        private var countdownDialog: Dialog? = null
        private var titleView: TextView? = null
        private var contentView: TextView? = null
        private var countdownView: TextView? = null
        private var countdownSeconds = 3

        @JvmStatic
        fun newInstance(loginInterFace: LoginInterface): LoginBottomDialogApp {
            val fragment = LoginBottomDialogApp()
            fragment.loginInterface = loginInterFace
            return fragment
        }

        /**
         * The first call builds and shows the dialog; later calls only step the counter. Each call
         * takes one off countdownSeconds and schedules a tick one second later on a Handler bound
         * to the calling thread's Looper, so it must run on a thread that has one, such as the
         * main thread.
         */
        fun showCountdown(context: Activity) {
            if (countdownDialog == null) {
                countdownDialog = Dialog(context, R.style.CustomTheme)
                val view =
                    context.layoutInflater.inflate(R.layout.dialog_countdown, null)
                titleView = view.findViewById<View>(UikitR.id.tv_title) as TextView
                contentView = view.findViewById<View>(UikitR.id.tv_content) as TextView
                countdownView = view.findViewById<View>(R.id.tv_detail) as TextView
                titleView?.visibility = View.GONE
                contentView?.text = "QQ群号已经成功复制"
                countdownView?.text = "3秒后打开QQ"

                // Stretches the dialog window to full screen, centred, with the content behind
                // dimmed by half.
                val dialogWindow: Window? = countdownDialog?.window
                val lp: WindowManager.LayoutParams? = dialogWindow?.attributes
                lp?.let {
                    it.width = WindowManager.LayoutParams.MATCH_PARENT
                    it.height = WindowManager.LayoutParams.MATCH_PARENT
                    it.x = 0
                    it.y = 0
                    it.gravity = Gravity.CENTER
                    it.dimAmount = 0.5f
                    dialogWindow?.attributes = it
                }
                countdownDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                countdownDialog?.setContentView(view)
                countdownDialog?.setCanceledOnTouchOutside(true)
                countdownDialog?.show()
            }

            countdownSeconds -= 1

            Handler().postDelayed({
                onCountdownTick(context)
            }, 1000)
        }

        /**
         * From the starting value of 3, the first call leaves 2, the ticks show 2 and then 1, and
         * the third tick finds 0, so QQ opens about three seconds after the dialog appears.
         */
        private fun onCountdownTick(context: Activity) {
            if (countdownSeconds == 0) {
                context.startActivity(context.packageManager.getLaunchIntentForPackage("com.tencent.mobileqq"))
                countdownDialog?.dismiss()
                countdownDialog = null
                // Dropping the dialog and restoring the counter lets the next countdown start
                // fresh with a new dialog.
                countdownSeconds = 3
            } else {
                countdownView?.text = countdownSeconds.toString() + "秒后打开QQ"
                showCountdown(context)
            }
        }
    }
}
