/*
 * Builds and shows a centred modal dialog with optional title, content, hint and two buttons, and
 * separately builds full-screen dialogs around a caller's view. showDialog moves work to the UI
 * thread, and buildAndShow stores the new dialog in the shared companion field. setButtonListeners
 * then finds the buttons on whatever dialog that field holds, so it only reaches this dialog once
 * the build has run. Each wired button runs the caller's listener and then dismisses.
 * createFullScreenDialog never touches the shared field and hands its dialog back to the caller.
 */
package com.telvito.birthdayplus.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.telvito.birthdayplus.R

class DialogUtils {
    companion object {
        /**
         * Shared by every call: each build replaces it, so listeners and dismissal act only on the
         * most recently built dialog.
         */
        var dialog: Dialog? = null

        fun showDialog(
            activity: Activity,
            title: String,
            content: String,
            hint: String,
            leftTxt: String,
            rightTxt: String
        ) {
            // Finishing activities are skipped up front; the check is repeated before show because
            // posted work may run later.
            if (activity.isFinishing) {
                return
            }
            // Runs the build at once when already on the UI thread, otherwise posts it to run
            // later.
            activity.runOnUiThread {
                buildAndShow(activity, title, content, hint, leftTxt, rightTxt)
            }
        }

        private fun buildAndShow(
            activity: Activity,
            title: String,
            content: String,
            hint: String,
            leftTxt: String,
            rightTxt: String
        ) {
            dialog = Dialog(activity, R.style.PhoneDialogTheme)
            // Attributes are read, edited and written back; if the window is null, the safe calls
            // make every step a no-op.
            val wl: WindowManager.LayoutParams? = dialog?.window?.attributes
            wl?.x = 0
            wl?.y = 0
            wl?.gravity = Gravity.CENTER
            wl?.dimAmount = 0.5f
            dialog?.window?.attributes = wl
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog?.setContentView(R.layout.layout_dialog_ios)
            // Back and outside taps cannot close it, so only the wired button handlers dismiss it.
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)

            // Each text follows the same rule: an empty or null value hides its view instead of
            // leaving a blank slot. For example, leftTxt "" with rightTxt "OK" leaves a single
            // right button.
            if (TextUtils.isEmpty(title)) {
                dialog?.findViewById<TextView>(R.id.tv_dialog_title)?.visibility = View.GONE
            } else {
                dialog?.findViewById<TextView>(R.id.tv_dialog_title)?.text = title
            }

            if (TextUtils.isEmpty(content)) {
                dialog?.findViewById<TextView>(R.id.tv_content)?.visibility = View.GONE
            } else {
                dialog?.findViewById<TextView>(R.id.tv_content)?.text = content
            }

            if (TextUtils.isEmpty(hint)) {
                dialog?.findViewById<TextView>(R.id.tv_hint)?.visibility = View.GONE
            } else {
                dialog?.findViewById<TextView>(R.id.tv_hint)?.text = hint
            }

            if (TextUtils.isEmpty(leftTxt)) {
                dialog?.findViewById<TextView>(R.id.tv_btn_left)?.visibility = View.GONE
            } else {
                dialog?.findViewById<TextView>(R.id.tv_btn_left)?.text = leftTxt
            }

            if (TextUtils.isEmpty(rightTxt)) {
                dialog?.findViewById<TextView>(R.id.tv_btn_right)?.visibility = View.GONE
            } else {
                dialog?.findViewById<TextView>(R.id.tv_btn_right)?.text = rightTxt
            }

            // The activity may have started finishing after the post. A failed show is logged only
            // when the exception has a message.
            if (!activity.isFinishing) {
                try {
                    dialog?.show()
                } catch (e: Exception) {
                    e.message?.let { it1 -> Log.i("DialogUtils", it1) }
                }
            }
        }

        /**
         * Wrapped around the caller's left-button listener by setButtonListeners.
         */
        private fun dismissOnClickLeft(listener: View.OnClickListener, view: View) {
            try {
                listener.onClick(view)
            } catch (e: Exception) {
                Log.e("DialogUtils", "Left button listener failed", e)
            }
            // The listener runs before the dismiss; an exception from it is logged and the
            // dialog is still dismissed.
            if (dialog?.isShowing == true) {
                // The isShowing check skips a dialog that has already been closed.
                dialog?.dismiss()
            }
        }

        /**
         * Same flow as the left handler: the caller's listener runs first, then the dialog is
         * dismissed if still showing.
         */
        private fun dismissOnClickRight(listener: View.OnClickListener, view: View) {
            try {
                listener.onClick(view)
            } catch (e: Exception) {
                Log.e("DialogUtils", "Right button listener failed", e)
            }
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }
        }

        /**
         * A null listener leaves that button with no handler, and the non-cancelable dialog then
         * stays open on its click. If no dialog has been built yet, nothing is wired.
         */
        fun setButtonListeners(leftListener: View.OnClickListener?, rightListener: View.OnClickListener?) {
            leftListener?.let { dialog?.findViewById<TextView>(R.id.tv_btn_left)?.setOnClickListener { dismissOnClickLeft(leftListener, it) } }
            rightListener?.let { dialog?.findViewById<TextView>(R.id.tv_btn_right)?.setOnClickListener { dismissOnClickRight(rightListener, it) } }
        }

        /**
         * 创建一个全屏Dialog
         */
        fun createFullScreenDialog(
            context: Context,
            contentView: View
        ): Dialog {
            // This local shadows the companion field, so the dialog is returned but never stored.
            val dialog = Dialog(context, R.style.PhoneDialogTheme)

            // Throws if the dialog has no window.
            val wl = dialog.window!!.attributes
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            wl.height = WindowManager.LayoutParams.MATCH_PARENT
            wl.x = 0
            wl.y = 0
            wl.gravity = Gravity.CENTER
            // Dims harder than showDialog's 0.5.
            wl.dimAmount = 0.7f
            dialog.window?.attributes = wl
            dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.setContentView(contentView)
            // Unlike showDialog, an outside tap closes this dialog.
            dialog.setCanceledOnTouchOutside(true)
            return dialog
        }
    }
}
