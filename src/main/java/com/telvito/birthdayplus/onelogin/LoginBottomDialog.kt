/*
 * Shows a bottom-sheet login chooser that sends the user to LoginActivity, account login, password
 * recovery or QQ login, or passes the Weibo tap to a caller-supplied LoginInterface. Every view
 * lookup goes through findCachedView, which keeps found views by id until onDestroyView empties
 * the map. A QQ login starts in loginQq, comes back through onActivityResult, and must be passed
 * to Tencent.onActivityResultData so that loginListener gets the token and openid it hands to
 * LoginHelper. The "other problem" path copies a group number to the clipboard and runs a
 * companion-level countdown dialog that re-posts itself each second and opens the QQ app when the
 * count reaches zero.
 */
package com.telvito.birthdayplus.onelogin

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.FindPasswordActivity
import com.telvito.birthdayplus.FindPasswordByEmailActivity
import com.telvito.birthdayplus.LoginActivity
import com.telvito.birthdayplus.LoginByAccountActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.entity.SnsEntity
import com.telvito.birthdayplus.fragement.BottomDialog
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.DialogUtils2
import com.telvito.birthdayplus.utils.AppPackageUtils
import com.telvito.birthdayplus.utils.LoginHelper
import com.telvito.birthdayplus.utils.StringUtils
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import org.json.JSONObject

class LoginBottomDialog : BottomDialog() {

    private var tencent: Tencent? = null
    private var ssoHandler: SsoHandler? = null
    /**
     * Maps each view id to its view, filled lazily by findCachedView; it is cleared in
     * onDestroyView so that views from a destroyed hierarchy are not handed out again.
     */
    val viewCache = mutableMapOf<Int, View>()
    private var showPwd: Boolean = true
    private var showMsg: Boolean = true
    private var loginInterface: LoginInterface? = null

    fun setLoginInterface(loginInterface: LoginInterface?) {
        this.loginInterface = loginInterface
    }

    /**
     * The flag is only read in onActivityCreated, so it must be set before that runs to change
     * whether tv_msg is shown.
     */
    fun setShowMsg(showMsg: Boolean) {
        this.showMsg = showMsg
    }

    /**
     * All click wiring happens here because the fragment's view exists by now; before that,
     * findCachedView returns null and each !! would throw.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (showMsg) {
            findCachedView(R.id.tv_msg)!!.visibility = View.VISIBLE
        } else {
            findCachedView(R.id.tv_msg)!!.visibility = View.GONE
        }
        if (showPwd) {
            findCachedView(R.id.tv_pwd)!!.visibility = View.VISIBLE
        } else {
            findCachedView(R.id.tv_pwd)!!.visibility = View.GONE
        }

        findCachedView(R.id.iv_close)!!.setOnClickListener {
            dismiss()
        }
        // The Weibo button only logs an event and delegates to the registered LoginInterface; with
        // none registered, the tap does nothing more.
        findCachedView(R.id.tv_weibo)!!.setOnClickListener {
            BirthdayUtils.logUmengEventWithLabel(context, "click_qq_weibo", "weibo")
            if (loginInterface != null) {
                loginInterface!!.onLoginRequested()
            }
        }

        findCachedView(R.id.tv_qq)!!.setOnClickListener {
            BirthdayUtils.logUmengEventWithLabel(context, "click_qq_weibo", "weibo")
            loginQq()
        }

        // Opens LoginActivity with fromStart and fromLogin set; SINGLE_TOP reuses an instance
        // already on top instead of stacking a new one.
        findCachedView(R.id.tv_msg)!!.setOnClickListener {
            val intent = Intent()
            intent.setClass(context!!, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            intent.putExtra("fromStart", true)
            intent.putExtra("fromLogin", true)
            startActivity(intent)
        }

        findCachedView(R.id.tv_pwd)!!.setOnClickListener {
            val accountLoginIntent = Intent(context, LoginByAccountActivity::class.java)
            accountLoginIntent.putExtra("fromStart", true)
            startActivity(accountLoginIntent)
        }

        findCachedView(R.id.tv_forget_pwd)!!.setOnClickListener {
            val items = arrayOf("手机号找回密码", "邮箱号找回密码")
            // The chosen index selects the screen: 0 opens FindPasswordActivity and 1 opens
            // FindPasswordByEmailActivity; any other index builds the intent but starts nothing.
            DialogUtils2.showListDialog(context, "选择", items) { i ->
                val intent = Intent()
                when (i) {
                    0 -> {
                        BirthdayUtils.logUmengEventWithLabel(context, "click_phone_email", "phone")
                        intent.setClass(context!!, FindPasswordActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    1 -> {
                        BirthdayUtils.logUmengEventWithLabel(context, "click_phone_email", "email")

                        intent.setClass(context!!, FindPasswordByEmailActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
            }
        }
        findCachedView(R.id.tv_other_problem)!!.setOnClickListener {
            val dialogQQContent = "如果以上登录方式仍未解决您遇到的<br/>" +
                    "问题,请加QQ群:<caption align=center><u>123456789</u></caption><br/>" +
                    "联系管理员,我们会为您处理的"


            // QQ counts as installed when its package reports a version code above 0; only then is
            // the number copied and the countdown started.
            DialogUtils2.showConfirmDialog(context, dialogQQContent,
                "复制群号并打开QQ") { _ ->
                if (AppPackageUtils.getVersionCode(context, "com.tencent.mobileqq") > 0) {
                    BirthdayUtils.copyToClipboard(context, "123456789", "生日管家")
                    startCountdown()
                } else {
                    ToastUtils2.showToast(context, "您的手机未安装QQ")
                }
            }
        }
    }

    /**
     * The fragment may already be detached, leaving activity null; in that case no countdown is
     * shown.
     */
    private fun startCountdown() {
        val activity = activity
        activity?.let { showCountdown(it) }
    }

    private fun loginQq() {
        // With no network, a toast is shown and no Tencent instance is created.
        if (!BirthdayApi.isNetworkConnected(context)) {
            ToastUtils2.showToast(context, "没有连接网络")
            return
        }
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context)


        if (tencent != null) {
            // The result does not come back here; it arrives in onActivityResult, which passes it
            // on to loginListener.
            tencent!!.login(activity, "get_user_info", loginListener)
        }
    }

    private val loginListener = object : IUiListener {
        override fun onComplete(arg0: Any) {
            arg0 as JSONObject
            val token = arg0.optString("access_token")
            val openId = arg0.optString("openid")
            // The check runs on the joined strings, so it passes when either value is non-blank:
            // token "" with openid "abc" gives "abc" and still calls loginWithSns.
            if (!StringUtils.isBlank(token + openId)) {
                LoginHelper(activity).loginWithSns(SnsEntity.TYPE_OTHER, token, openId, true)
            } else {
                ToastUtils2.showToast(context, "请重试...")
            }
        }

        // Cancellation and errors are dropped quietly, with no message to the user.
        override fun onCancel() {

        }

        override fun onError(arg0: UiError) {
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        // The Weibo handler is passed the result only when ssoHandler is set; the QQ forward above
        // always runs.
        if (ssoHandler != null) {

            ssoHandler!!.authorizeCallBack(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The countdown fields below live in the companion, so they are shared by every instance and
     * only one countdown runs at a time.
     */
    companion object {

        @JvmStatic
        fun newInstance(loginInterFace: LoginInterface): LoginBottomDialog {
            val loginBottomDialog = LoginBottomDialog()
            loginBottomDialog.setLoginInterface(loginInterFace)
            return loginBottomDialog
        }

        private var countdownDialog: Dialog? = null
        private var titleView: TextView? = null
        private var contentView: TextView? = null
        private var countdownView: TextView? = null
        private var countdown = 3

        // Shows the countdown dialog and ticks once per second until QQ is launched
        fun showCountdown(context: Activity) {
            // Only the first call builds and shows the dialog; the recursive calls made each
            // second skip this block and only update the text.
            if (countdownDialog == null) {
                countdownDialog = Dialog(context, R.style.BottomDialog)
                val countContentView =
                    context.layoutInflater.inflate(R.layout.dialog_countdown, null)
                titleView = countContentView.findViewById<View>(com.netease.nim.uikit.R.id.tv_title) as TextView
                contentView = countContentView.findViewById<View>(com.netease.nim.uikit.R.id.tv_content) as TextView
                countdownView = countContentView.findViewById<View>(R.id.tv_countdown) as TextView

                titleView?.visibility = View.GONE
                contentView?.text = "QQ群号已经成功复制"
                countdownView?.text = "3秒后打开QQ"

                val lp = countdownDialog?.window?.attributes
                lp?.width = WindowManager.LayoutParams.MATCH_PARENT
                lp?.height = WindowManager.LayoutParams.MATCH_PARENT
                lp?.x = 0
                lp?.y = 0
                lp?.gravity = Gravity.CENTER

                lp?.dimAmount = 0.5f
                countdownDialog?.window?.setAttributes(lp)
                countdownDialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                countdownDialog?.setContentView(countContentView)
                countdownDialog?.setCanceledOnTouchOutside(true)
                countdownDialog?.show()
            }
            // Trace from 3: the first call sets 2, and one second later the text shows 2 and it
            // calls again, which sets 1; a second later the text shows 1 and it calls again, which
            // sets 0; a third second later QQ is launched, about three seconds after the dialog
            // appeared.
            countdown -= 1
            Handler().postDelayed({
                if (countdown == 0) {
                    val startQQ = context.packageManager.getLaunchIntentForPackage("com.tencent.mobileqq")
                    context.startActivity(startQQ)
                    countdownDialog?.dismiss()
                    countdownDialog = null
                    // The dialog reference is cleared and the count is reset to 3 so that the next
                    // tap starts a fresh dialog and a full countdown.
                    countdown = 3
                } else {
                    countdownView?.text = "${countdown}秒后打开QQ"
                    showCountdown(context)
                }

            }, 1000)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_login_bottom
    }

    override fun initView(view: View?) {

    }

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * A cache miss searches the fragment's view; null results are not stored, so a later call
     * searches again once the view exists.
     */
    fun findCachedView(viewId: Int): View? {
        var cachedView = viewCache[viewId]
        if (cachedView == null) {
            cachedView = view?.findViewById(viewId)
            if (cachedView != null) {
                viewCache[viewId] = cachedView
            }
        }
        return cachedView
    }

    /**
     * Emptying the cache here stops later lookups from returning views of the destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
