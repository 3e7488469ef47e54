/*
 * Shows an image captcha in a dialog and hands the typed code back to the caller. initViews runs
 * from the base class once the view exists, and it fetches the first captcha. Each fetch stores
 * the server's ticket and sizes the image by the reported length. Confirm passes the typed text,
 * the latest ticket and confirmFlag to onConfirm, and the dialog stays open afterwards, so closing
 * it is left to the caller or the cancel icon.
 */
package com.telvito.birthdayplus.new_birthday.view.dialog

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import callback.ApiCallback
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.new_birthday.utils.ToastUtils2
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.BitmapFileUtils

/**
 * confirmFlag is never read here and only travels back through onConfirm, while layoutRes goes
 * straight to the base class for inflation.
 */
class AuthCodeDialog(
    private val onConfirm: (code: String, ticket: String, confirmFlag: Boolean) -> Unit,
    private val confirmFlag: Boolean,
    layoutRes: Int
) : NewBaseFragmentDialog(layoutRes) {
    /**
     * The fragment manager rebuilds the dialog through this after a rotation or a process
     * restore. The caller's onConfirm does not survive that, so the rebuilt dialog closes in
     * onCreate and the next code send opens a new one.
     */
    constructor() : this({ _, _, _ -> }, false, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * Holds the ticket from the latest completed load and starts empty, so a confirm tapped before
     * the first response sends an empty ticket.
     */
    private var ticket = ""

    /**
     * Each call sends a new request, so a refresh overwrites both ticket and image, and the ticket
     * is replaced even when the image fails to decode.
     */
    fun loadCaptcha() {
        BirthdayApi.getAccountCode(object : ApiCallback<BaseResp?> {
            override fun onPreExecute() {}
            override fun onComplete(status: Int, resp: BaseResp?) {
                // Skip when the dialog is hidden or its view is already gone
                if (dialog?.isShowing == false || this@AuthCodeDialog.view == null) return
                ticket = resp?.getString("ticket").toString()
                val strLength = resp?.getJson()?.optInt("length")
                val bitmap = BitmapFileUtils.decodeBase64Bitmap(resp?.getString("img"))
                bitmap?.let {
                    val imageView = requireView().findViewById<ImageView>(R.id.auth_code_img)
                    if (imageView.layoutParams != null) {
                        imageView.layoutParams = imageView.layoutParams.apply {
                            // Width is 18 dp per reported character, converted to pixels; a length
                            // of 4 gives 72 dp, and a null response gives width 0.
                            width = strLength?.let { length -> BirthdayUtils.dipToPx(context, (length * 18).toFloat()) } ?: 0
                        }
                        imageView.setImageBitmap(bitmap)
                    }
                }
            }

            override fun onException(e: BirthdayPlusException) {
                // Uses the same guard as onComplete, so no toast appears once the dialog has
                // closed.
                if (dialog?.isShowing == false || this@AuthCodeDialog.view == null) return
                ToastUtils2.showToast("图形验证码加载失败，请点击看不清重试")
            }
        })
    }


    override fun initViews(view: View) {
        loadCaptcha()
        requireView().findViewById<TextView>(R.id.auth_code_confirm_tv).setOnClickListener {
            // An empty field shows a toast and skips onConfirm, and any non-empty text is passed
            // on unchecked.
            if (requireView().findViewById<EditText>(R.id.auth_code_edit).text.isNullOrEmpty()) {
                ToastUtils2.showToast("请输入正确的图形验证码")
            } else {
                onConfirm(
                    requireView().findViewById<EditText>(R.id.auth_code_edit).text.toString(),
                    ticket,
                    confirmFlag
                )
            }
        }
        requireView().findViewById<ImageView>(R.id.auth_code_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.auth_code_refresh_tv).apply {
            setOnClickListener {
                loadCaptcha()
            }
            text = Html.fromHtml("<u>看不清？</u>")
        }
        // Touches outside no longer close the dialog, which leaves the cancel icon or the caller
        // to dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
    }
}
