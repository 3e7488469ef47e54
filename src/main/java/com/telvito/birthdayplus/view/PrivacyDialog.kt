/*
 * Shows a consent dialog until agreement is stored in AppPrefs. show() returns at once if
 * agreement is already recorded. Otherwise it builds the dialog once and styles parts of a fixed
 * notice with spans; two underlined spans open InitWebViewActivity with a url extra. Disagree
 * stores false and finishes the activity. Agree either stores true or, when a listener was given,
 * skips storing and hands the click to that listener. The back key is swallowed and outside taps
 * do not cancel, so only the two buttons close it.
 */
package com.telvito.birthdayplus.view

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.telvito.birthdayplus.InitWebViewActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.DialogUtils

class PrivacyDialog(val activity: Activity) {
    private var dialog: Dialog? = null

    /**
     * Returning true for back consumes both its down and up events, so the dialog cannot be
     * dismissed with back; other keys fall through to default handling.
     */
    private fun isBackKey(arg0: DialogInterface, keyCode: Int, arg2: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    private fun onDisagreeClick(view: View?) {
        AppPrefs.setPrivacyAgreed(false)
        activity.finish()
    }

    /**
     * With a listener the caller owns recording consent; the dialog is still dismissed first, then
     * the click is forwarded with the agree button as the view.
     */
    private fun onAgreeClick(listener: View.OnClickListener?, view: View?) {
        if (listener == null) {
            AppPrefs.setPrivacyAgreed(true)
        }
        if (!activity.isFinishing) {
            dialog?.dismiss()
        }
        if (listener == null) return
        listener.onClick(view)
    }

    fun show(listener: View.OnClickListener? = null) {
        if (AppPrefs.checkPrivacyAgreed()) return
        // Built only on the first call, so the agree button keeps the listener from that call;
        // listener arguments on later calls are ignored.
        if (dialog == null) {
            val inflater = LayoutInflater.from(activity)
            val rootView = inflater.inflate(R.layout.init_privacy_dialog, null, false)
            dialog = DialogUtils.createFullScreenDialog(activity, rootView)
            dialog?.setCanceledOnTouchOutside(false)
            val params = dialog?.window?.attributes
            params?.width = WindowManager.LayoutParams.WRAP_CONTENT
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            params?.gravity = Gravity.CENTER

            dialog?.setOnKeyListener(DialogInterface.OnKeyListener { di, i, s -> isBackKey(di, i, s) })

            val s = "温馨提示！\n\n我们非常重视您的隐私保护和个人信息保护，特别提示您在继续使用本应用前，务请认真阅读《生日管家隐私政策》及《生日管家用户许可协议》。以了解我们在收集和使用您相关个人信息时的处理规则，并确保仅在同意上述政策时才继续使用。"
            val builder = SpannableString(s)
            // Span bounds are char offsets into s, so editing the text moves what each span
            // covers; the offsets must change together with it.
            builder.setSpan(NoUnderlineLinkSpan(), 42, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent()
                    if (activity.isFinishing) return
                    intent.setClass(activity, InitWebViewActivity::class.java)
                    intent.putExtra("url", "https://links.example/pnaUi")
                    activity.startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FF3939")
                    ds.isUnderlineText = true
                }
            }, 48, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent()
                    if (activity.isFinishing) return
                    intent.setClass(activity, InitWebViewActivity::class.java)
                    intent.putExtra("url", "https://m.app.example/agreement.html")
                    activity.startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FF3939")
                    ds.isUnderlineText = true
                }
            }, 59, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(BoldLinkSpan(), 97, 115, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            rootView.findViewById<TextView>(R.id.tv_content).append(builder)
            rootView.findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
            rootView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { onDisagreeClick(it) }
            rootView.findViewById<TextView>(R.id.tv_agree).setOnClickListener { onAgreeClick(listener, it) }
        }
        // Checked after building so the dialog is never shown over a finishing activity.
        if (activity.isFinishing) return
        dialog?.show()
    }
}
