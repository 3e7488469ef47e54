/*
 * Drives a preview panel for a scheduled chat and a confirm dialog for deleting it, acting as the
 * callback for a PreLivePresenter it owns. Presenter responses arrive through the callback
 * methods. onFailure fills the panel from the response and records subscribeId, while onResult
 * hides the panel and closes the dialog. show() opens the confirm dialog, whose confirm button
 * sends cancelSubscribe with the stored id. onMessage, onResult and onFailure do nothing while the
 * activity is finishing.
 */
package com.telvito.birthdayplus.view

import android.app.Activity
import android.app.Dialog
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.callback.RequestCallback2
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.utils.DialogUtils
import presenter.PreLivePresenter
import java.text.SimpleDateFormat

/**
 * Click handlers take an unused View so they fit View.OnClickListener as method references;
 * instances come only from create().
 */
@Suppress("UNUSED_PARAMETER")
class SubscribePreviewView private constructor(private val rootView: View, private val activity: Activity) : RequestCallback2 {
    private val presenter = PreLivePresenter(this)
    private var dialog: Dialog? = null

    /**
     * Stays -1 until a response with a positive subscribe_id arrives; onFailure resets it to -1
     * when the id is missing.
     */
    var subscribeId = -1
        private set
    private var timeText = ""
    private var ignoreSubscribeState = false

    private fun onSubscribeClick(view: View?) {
        presenter.cancelSubscribe(subscribeId)
    }

    private fun onCancelClick(view: View?) {
        dialog?.dismiss()
    }

    private fun onCloseClick(view: View?) {
        dialog?.dismiss()
    }

    override fun onMessage(json: String) {
        if (activity.isFinishing) return
        dialog?.dismiss()
    }

    fun show() {
        if (dialog == null) {
            val inflater = LayoutInflater.from(activity)
            val rootView = inflater.inflate(R.layout.pre_chat_subscribe_dialog_view, null, false)
            // timeText is read only here, on the first show(), so a later onFailure does not
            // update an already built dialog. The local rootView shadows the panel's, so these
            // lookups target the dialog layout.
            rootView.findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("您将删除<font color = '#FF3939'> $timeText </font>畅聊预告")
            rootView.findViewById<TextView>(com.netease.nim.uikit.R.id.tv_title).text = "确认删除畅聊预告吗？"
            rootView.findViewById<Button>(R.id.btn_subscribe).text = "确认"
            rootView.findViewById<Button>(R.id.btn_subscribe).setOnClickListener(this::onSubscribeClick)
            rootView.findViewById<Button>(R.id.btn_cancel).setOnClickListener(this::onCancelClick)
            rootView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this::onCloseClick)

            dialog = DialogUtils.createFullScreenDialog(activity, rootView)
            val params = dialog?.window?.attributes
            params?.width = WindowManager.LayoutParams.WRAP_CONTENT
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            params?.gravity = Gravity.CENTER
        }
        dialog?.show()
    }

    fun subscribe(scheduleId: Int) {
        presenter.subscribe(scheduleId)
    }

    fun setIgnoreSubscribe(ignore: Boolean) {
        ignoreSubscribeState = ignore
    }

    override fun onResult(value: BaseResp) {
        if (activity.isFinishing) return
        dialog?.dismiss()
        rootView.visibility = View.GONE
    }

    override fun onFailure(value: BaseResp) {
        if (activity.isFinishing) return
        subscribeId = value.get("subscribe_id")?.toInt() ?: -1
        if (subscribeId > 0) {
            rootView.visibility = View.VISIBLE
            val json = value.getJsonObject()
            // Seconds left before start, from two fields of the same response; optInt gives 0 for
            // missing ones. Example: 5430 gives 1 hour and 90 - 60 = 30 minutes. When the result
            // is not positive, tv_pre_time keeps its earlier text.
            val timestamp = json.optInt("start_at") - json.optInt("timestamp")
            if (timestamp > 0) {
                val remainHours = timestamp / 3600
                rootView.findViewById<TextView>(R.id.tv_pre_time).text = "距离开播还有：" + remainHours + " 小时 " + (timestamp / 60 - remainHours * 60) + " 分钟"
            }
            rootView.findViewById<TextView>(R.id.tv_pre_content).text = json.optString("content")
            val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
            // start_at is in seconds, hence the 1000L to reach milliseconds; formatting uses the
            // device's default time zone.
            timeText = sdf.format(json.optInt("start_at") * 1000L)
            // When ignoring subscribe state, btn_pre_action keeps whatever look it had.
            if (ignoreSubscribeState) return

            // Only the exact string "1" counts as subscribed; a missing field is treated as "0",
            // leaving the button enabled.
            val isSubscribed = value.get("is_subscribed") ?: "0"
            if (isSubscribed == "1") {
                rootView.findViewById<Button>(R.id.btn_pre_action).text = "已预约"
                rootView.findViewById<Button>(R.id.btn_pre_action).setBackgroundColor(ContextCompat.getColor(activity, com.netease.nim.uikit.R.color.grey))
                rootView.findViewById<Button>(R.id.btn_pre_action).isEnabled = false
            } else {
                rootView.findViewById<Button>(R.id.btn_pre_action).text = "预约"
                rootView.findViewById<Button>(R.id.btn_pre_action).setBackgroundColor(ContextCompat.getColor(activity, R.color.red))
                rootView.findViewById<Button>(R.id.btn_pre_action).isEnabled = true
            }
        } else {
            rootView.visibility = View.GONE
        }
    }

    override fun onCancel() {}

    override fun onSuccess(value: BaseResp) {}

    override fun onToast(string: String) {}

    override fun onComplete() {}

    override fun onError(string: String) {}

    override fun onPre() {}

    companion object {
        fun create(rootView: View, activity: Activity): SubscribePreviewView {
            return SubscribePreviewView(rootView, activity)
        }
    }
}
