/*
 * Shows a payment-waiting dialog that polls an order's status and reports through callBack with a
 * code and message, 0 when polling ends without error and -1 on failure. scheduleQuery posts a
 * query one second later; queryOrderStatus reads the result, shows the dialog if needed, then
 * finishes, schedules another query or switches to a failure state. The back key and outside taps
 * cannot close it; its button sets confirmed and dismisses it.
 */
package com.telvito.birthdayplus.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import app.dialog.CenterScaleDialog
import app.rxutil.throttledClicks

@SuppressLint("CheckResult")
class PayHandleDialog(context: Context, val callBack: (Int, String) -> Unit) : CenterScaleDialog(context, 2131886365) {
var confirmed = false
    private set
  private var retryCount: Int = 0

  private var contentView: View? = LayoutInflater.from(context).inflate(2131493222, null)

  init {
    setContentView(contentView!!, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    setCanceledOnTouchOutside(false)
    val button = findViewById<QMUIRoundButton>(R.id.pay_handle_result)
    button.throttledClicks().subscribe { confirmClick() }
  }

  private fun confirmClick() {
    confirmed = true

    dismiss()
  }

  private fun queryOrderStatus(orderId: String?, lifecycleOwner: LifecycleOwner, dialog: PayHandleDialog) {
    if (orderId == null) return
    GlobalHttpUtils.queryOrderInfo(orderId, lifecycleOwner) { code, info, err ->
       if (info?.orderType != 4) {
         dialog.callBack.invoke(0, "")
        return@queryOrderInfo
       }
      // Once the user has pressed the button, a late response no longer reopens the dialog.
      if (!dialog.isShowing && !confirmed) {
        dialog.show()
      }
      if (code == 0) {
        // Elvis binds tighter than >, so a null status counts as 0. Example: status 5 ends polling
        // with 0, while status 12 or 3 keeps polling.
        if (info?.status ?: 0 > 4 && info?.status != 12) {
          dialog.callBack.invoke(0, "")
          dialog.dismiss()
        } else {
          // retryCount starts at 0 and is never reset: the first and second pending responses
          // reschedule, and the third shows the failure state and reports -1.
          dialog.retryCount++
          if (dialog.retryCount < 3) {
            if (dialog.isShowing) {
              dialog.scheduleQuery(orderId, lifecycleOwner)
            }
          } else {
            dialog.findViewById<ImageView>(R.id.pay_handle_wait).setImageResource(2131623947)
            dialog.findViewById<TextView>(R.id.pay_handle_tip).text = dialog.context.getString(2131821297)
            dialog.findViewById<QMUIRoundButton>(R.id.pay_handle_result).text = dialog.context.getString(2131821265)
            dialog.callBack.invoke(-1, "")
          }
        }
      } else {
        dialog.callBack.invoke(-1, err ?: "")
      }
    }
  }

  fun scheduleQuery(orderId: String?, lifecycleOwner: LifecycleOwner) {
    val dialog = this
    // Handler() binds to the calling thread's Looper, so scheduleQuery must run on a thread that
    // has one.
    Handler().postDelayed({
      queryOrderStatus(orderId, lifecycleOwner, dialog)
    }, 1000)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val attributes = window!!.attributes.apply {
      gravity = Gravity.CENTER
    }
    window!!.attributes = attributes
    setCanceledOnTouchOutside(false)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true
    }
    return super.onKeyDown(keyCode, event)
  }
}
