/*
 * Builds a dialog for editing a remark nickname for one user id, sends the edit through
 * BirthdayApi.editNickname, and mirrors the result into the local LitePal MarkNickName table.
 * Callers chain create, then setUserId, then setDismissListener or show. The first of those two
 * builds the dialog with whatever userId is set at that moment, so setUserId must come first. The
 * saving flag is set when the request starts and cleared on a response or exception, and it blocks
 * repeated save taps. loadNicknameInto reads the same table to fill any TextView, independently of
 * the dialog.
 */
package com.telvito.birthdayplus.utils.live

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import callback.ApiCallback
import com.blankj.utilcode.util.ToastUtils
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.entity.MarkNickName
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.DialogUtils

import app.device.Logger

import org.litepal.LitePal

/**
 * Dialog that lets the user edit a remark nickname for a user.
 *
 * The nickname is limited to 10 characters, sent to the server and
 * stored locally with LitePal.
 */
class RemarkNickDialog private constructor(val activity: Activity) {

    /**
     * Created only while null, so later initDialog calls keep the first dialog.
     */
    private var dialog: Dialog? = null
    private var dialogView: View? = null
    /**
     * Defaults to 0 and is read only when the dialog is built.
     */
    private var userId: Int = 0
    private var nickEditText: EditText? = null
    private var countText: TextView? = null
    private var saveButton: Button? = null
    private var cancelButton: Button? = null
    /**
     * True from onPreExecute until a response or exception arrives; while true, save clicks are
     * ignored.
     */
    private var saving: Boolean = false

    /**
     * Inflates the layout, binds views, starts an async prefill from LitePal, wires the buttons
     * and counter, and sizes the window.
     */
    private fun initDialog(uid: Int) {
        val inflater = LayoutInflater.from(activity)
        dialogView = inflater.inflate(R.layout.dialog_remark_nick, null, false)

        if (dialog == null) {
            dialog = DialogUtils.createFullScreenDialog(activity, dialogView!!)
        }

        // Bind views
        nickEditText = dialogView!!.findViewById(R.id.etNickname)
        countText = dialogView!!.findViewById(R.id.tvCount)
        saveButton = dialogView!!.findViewById(R.id.btnSave)
        cancelButton = dialogView!!.findViewById(R.id.btnCancel)
        val closeButton = dialogView!!.findViewById<ImageView>(R.id.ivClose)

        // Prefill existing nickname if any
        LitePal.where("useId = ?", uid.toString())
            .findAsync(MarkNickName::class.java)
            .listen { list ->
                if (activity.isFinishing || list == null) return@listen
                // Only the first row matching the user id is used, and a blank nickname leaves the
                // field as inflated.
                if (list.isNotEmpty()) {
                    val nickName = list[0]
                    if (nickName != null && !TextUtils.isEmpty(nickName.nickname)) {
                        // Places the cursor after the prefilled text; any exception from setting
                        // the text or cursor is swallowed.
                        try {
                            nickEditText?.setText(nickName.nickname)
                            nickEditText?.setSelection(nickName.nickname.length)
                        } catch (ignored: Exception) {
                            ignored.toString()
                        }
                    }
                }
            }

        // Save
        saveButton?.setOnClickListener { v ->
            if (saving) return@setOnClickListener
            var content = nickEditText?.text.toString()
            // Text longer than 10 characters is cut to its first 10, e.g. "abcdefghijkl" becomes
            // "abcdefghij"; empty text is sent as is and deletes the local row on success.
            if (content.length > 10) {
                try {
                    content = content.substring(0 until 10)
                    Logger.logKeyed("ShowRemarkNickHelper", "content:" + content)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            saveRemark(uid, content)
        }

        // Cancel
        cancelButton?.setOnClickListener {
            // Both cancel and close only dismiss, so nothing is sent or stored.
            dialog?.dismiss()
        }
        // Close
        closeButton.setOnClickListener {
            dialog?.dismiss()
        }

        // Counter
        nickEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Shows the live length, e.g. "3/10"; this watcher does not cap input, so it can read
            // "12/10" and truncation happens only on save.
            override fun afterTextChanged(s: Editable?) {
                val len = s?.length ?: 0
                countText?.text = "${len}/10"
            }
        })

        // Adjust text size for small screens
        adjustTextSizeForSmallScreen()

        // Tweak window size
        val win = dialog?.window
        // Sizes the window to its content and centres it.
        val lp: WindowManager.LayoutParams? = win?.attributes
        if (lp != null) {
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER
        }
    }

    /**
     * Runs the server edit; local storage changes only after a successful status.
     */
    private fun saveRemark(useId: Int, content: String) {
        val callback = object : ApiCallback<BaseResp> {
            override fun onComplete(timestamp: Int, resp: BaseResp?) {
                // These early returns happen before saving is reset.
                if (activity.isFinishing) return
                if (resp == null) return
                saving = false
                // Status "0" counts as success; any other status leaves the dialog open and the
                // local table unchanged.
                if (resp.getValue("status") != null && resp.getValue("status") == "0") {
                    val nickName = MarkNickName().apply {
                        this.useId = useId
                        this.nickname = content
                    }
                    // Empty content removes the user's local rows; otherwise saveOrUpdateAsync
                    // updates the row matching useId or inserts one. The dialog is dismissed only
                    // after that write finishes.
                    if (TextUtils.isEmpty(content)) {
                        LitePal.deleteAllAsync(MarkNickName::class.java, "useId = ?", useId.toString())
                            .listen { _ ->
                                dialog?.dismiss()
                            }
                    } else {
                        nickName.saveOrUpdateAsync("useId = ?", nickName.useId.toString())
                            .listen { flag ->
                                dialog?.dismiss()
                                Logger.logKeyed("ShowRemarkNickHelper", "saveOrUpdateAsync over:" + flag)
                            }
                    }
                }
                // Any server message is toasted, whatever the status.
                if (resp.getValue("message") == null) return
                ToastUtils.showShort(resp.getValue("message"))
            }

            // On failure the flag is cleared and the dialog closed, with the exception message (or
            // an empty string) toasted.
            override fun onException(ex: BirthdayPlusException) {
                if (activity.isFinishing) return
                saving = false
                dialog?.dismiss()
                ToastUtils.showShort(ex.message ?: "")
            }

            override fun onPreExecute() {
                saving = true
            }
        }
        // The user id is sent as its decimal string.
        BirthdayApi.editNickname("" + useId, content, callback)
    }

    /**
     * Shrinks the text on small screens.
     */
    private fun adjustTextSizeForSmallScreen() {
        // Both limits must hold: 1920 px and 480 dpi shrink the counter and input to 10 sp, while
        // a 2340 px height does not.
        if (BirthdayUtils.getDisplayHeight(activity) <= 1920 && BirthdayUtils.getDensityDpi(activity) <= 480) {
            countText?.textSize = 10f
            nickEditText?.textSize = 10f
        }
    }

    /**
     * Builds the dialog on first use with the current userId.
     */
    fun setDismissListener(listener: DialogInterface.OnDismissListener): RemarkNickDialog {
        if (dialog == null) initDialog(userId)
        dialog?.setOnDismissListener(listener)
        return this
    }

    fun setUserId(uid: Int): RemarkNickDialog {
        this.userId = uid
        return this
    }

    fun show() {
        // Builds on first show, keyed on dialogView.
        if (dialogView == null) initDialog(userId)
        dialog?.show()
    }

    /**
     * Async-load the saved nickname for uid into target TextView if available.
     */
    fun loadNicknameInto(uid: Int, tv: TextView) {
        // Reads the first stored row for uid and, unless its nickname is an empty string, sets it
        // on tv on the UI thread.
        LitePal.where("useId = ?", uid.toString())
            .findAsync(MarkNickName::class.java)
            .listen { list ->
                if (activity.isFinishing) return@listen
                if (list.isNotEmpty()) {
                    val nickName = list[0]
                    if (nickName?.nickname != "") {
                        Logger.logKeyed("ShowRemarkNickHelper", "fuck")
                        activity.runOnUiThread {
                            tv.text = nickName.nickname
                        }
                    }
                }
            }
    }

    companion object {
        /**
         * The only way to construct the dialog.
         */
        fun create(context: Activity): RemarkNickDialog {
            return RemarkNickDialog(context)
        }
    }
}
