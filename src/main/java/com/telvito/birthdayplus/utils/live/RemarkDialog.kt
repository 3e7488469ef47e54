/*
 * Shows a dialog where the user views and edits a remark name for the given id, fetched from and
 * saved to the server through BirthdayApi. show fetches the current remark. The views are inflated
 * and the dialog created only on the first successful fetch; later calls just show the same dialog
 * again. The dialog switches between three view states: an edit icon when there is no remark, a
 * read-only remark, and an editable field. The action button moves between these states and
 * submits changed text. A successful save updates currentRemark and the displayed state, while a
 * failure shows the server's message as a toast.
 */
package com.telvito.birthdayplus.utils.live

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.blankj.utilcode.util.ToastUtils
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.utils.DialogUtils

import callback.ApiCallback

/**
 * 修改备注名
 */
class RemarkDialog private constructor(val activity: Activity) {
    /**
     * Created once in inflate and reused for every later show.
     */
    private var dialog: Dialog? = null

    private var editText: EditText? = null
    private var editIcon: ImageView? = null
    private var rootView: View? = null
    private var confirmButton: Button? = null
    private var actionButton: Button? = null
    private var closeIcon: ImageView? = null
    /**
     * True while a fetch is in flight; the action button ignores taps in that time.
     */
    private var loading = false

    /**
     * The remark last known to be saved on the server.
     */
    private var currentRemark = ""

    companion object {
        fun create(context: Activity) = RemarkDialog(context)
    }

    private fun inflate(remark: String, id: Int) {
        val inflater = LayoutInflater.from(this@RemarkDialog.activity)
        rootView = inflater.inflate(R.layout.dialog_party_remark, null, false)
        editText = rootView!!.findViewById(R.id.editText)
        editIcon = rootView!!.findViewById(R.id.editIcon)
        actionButton = rootView!!.findViewById(R.id.actionButton)
        confirmButton = rootView!!.findViewById(R.id.confirmButton)
        closeIcon = rootView!!.findViewById(R.id.partyDisMiss)
        // Seeds the saved remark so that an unchanged field can be detected before a submit.
        currentRemark = remark

        if (TextUtils.isEmpty(remark)) {
            showIcon()
        } else {
            showRemark(remark)
        }

        editIcon!!.setOnClickListener { showEditing() }

        // The branches run in order: icon visible opens editing, a disabled field enables editing,
        // and an enabled field submits changed text.
        actionButton?.setOnClickListener {
            if (loading) return@setOnClickListener
            if (editIcon?.visibility == View.VISIBLE) {
                showEditing()
            } else {
                if (editText != null && !editText!!.isEnabled) {
                    confirmButton?.visibility = View.VISIBLE
                    closeIcon?.visibility = View.GONE
                    actionButton?.text = "确认"
                    editText?.isEnabled = true
                } else {
                    // Unchanged text skips the request and returns to read-only. The comparison is
                    // against the last saved remark, which successful submits update.
                    if (currentRemark == editText?.text.toString()) {
                        showRemark(currentRemark)
                        return@setOnClickListener
                    }
                    // The text is sent as is, so an empty field is submitted, and on success the
                    // view returns to the icon state.
                    submitRemark(id, editText!!.text.toString())
                }
            }
        }
        // The id and remark captured by these listeners come from the first inflate, because show
        // never inflates again once rootView is set.
        if (dialog == null) {
            dialog = DialogUtils.createFullScreenDialog(activity, rootView!!)
        }
        // Both controls only dismiss, and confirm does not submit, so unsaved edits stay in the
        // field for the next show.
        confirmButton?.setOnClickListener { dialog?.dismiss() }
        closeIcon?.setOnClickListener { dialog?.dismiss() }

        // Sets the window's attribute object to wrap content and center the dialog.
        val params = dialog?.window?.attributes
        if (params != null) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
        }
    }

    /**
     * The action button label is left as it was, so a label set by an earlier state can remain.
     */
    private fun showIcon() {
        editIcon?.visibility = View.VISIBLE
        editText?.visibility = View.GONE
        confirmButton?.visibility = View.GONE
        closeIcon?.visibility = View.VISIBLE
    }

    private fun showRemark(remark: String?) {
        // An empty remark leaves every view as it was, so callers show the icon state themselves
        // in that case.
        if (TextUtils.isEmpty(remark)) return

        editIcon?.visibility = View.GONE
        editText?.visibility = View.VISIBLE
        editText?.setText(remark)
        try {
            // Puts the cursor after the last character; a failure here is only logged and does not
            // stop the rest of the state change.
            editText?.setSelection(remark?.length ?: 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        editText?.isEnabled = false
        confirmButton?.visibility = View.GONE
        closeIcon?.visibility = View.VISIBLE
        actionButton?.text = "修改"
    }

    /**
     * Uses !!, so it may run only after inflate has assigned the views.
     */
    private fun showEditing() {
        editIcon!!.visibility = View.GONE
        editText!!.visibility = View.VISIBLE
        editText?.isEnabled = true
        actionButton?.text = "确认"
        closeIcon?.visibility = View.GONE
        confirmButton?.visibility = View.VISIBLE
    }

    private fun submitRemark(id: Int, remark: String) {
        BirthdayApi.editRemarkNickname(
                id.toString(),
                remark,
                object : ApiCallback<BaseResp> {
                    override fun onPreExecute() {
                    }

                    override fun onComplete(i: Int, resp: BaseResp?) {
                        if (resp == null || activity.isFinishing) return
                        // Success means a status header exactly equal to "0"; any other value, or
                        // a missing status, is treated as a failure.
                        if (resp.getHeader("status") != null && resp.getHeader("status") == "0") {
                            currentRemark = remark
                            if (TextUtils.isEmpty(remark)) {
                                showIcon()
                            } else {
                                showRemark(remark)
                            }
                        } else {
                            // A failure with no message header leaves the dialog unchanged and
                            // shows nothing.
                            if (resp.getHeader("message") == null) return
                            ToastUtils.showShort(resp.getHeader("message"))
                        }
                    }

                    override fun onException(birthdayPlusException: BirthdayPlusException) {
                        if (activity.isFinishing) return
                        // A null exception message is shown as an empty toast.
                        ToastUtils.showShort(birthdayPlusException.message ?: "")
                    }
                }
        )
    }

    fun show(id: Int) {
        // Resets the flag in case an earlier fetch never finished; onPreExecute sets it again for
        // this request.
        loading = false
        BirthdayApi.getExpertRemark(
                id.toString(),
                object : ApiCallback<BaseResp> {
                    override fun onPreExecute() {
                        loading = true
                    }

                    override fun onComplete(i: Int, resp: BaseResp?) {
                        // A missing response or a finishing activity returns before the dialog is
                        // shown.
                        if (resp == null || activity.isFinishing) return
                        loading = false
                        // A missing remark header becomes an empty remark, which selects the icon
                        // state in inflate.
                        val remark = resp.getHeader("remark") ?: ""
                        if (rootView == null) {
                            inflate(remark, id)
                        }
                        dialog?.show()
                    }

                    override fun onException(birthdayPlusException: BirthdayPlusException) {
                        if (activity.isFinishing) return
                        loading = false
                        ToastUtils.showShort(birthdayPlusException.message)
                    }
                }
        )
    }
}
