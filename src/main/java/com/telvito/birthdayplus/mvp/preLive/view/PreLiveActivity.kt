/*
 * Shows the user's upcoming live-stream announcement, or a panel to create one, and is driven by
 * PreLivePresenter through the RequestCallback2 methods. onCreate reads the isMaster extra and
 * then initViews, which requests the current announcement and wires up the date picker, the create
 * dialog and the delete button. The picker fills startTime and the time label, and the dialog's
 * confirm button submits startTime with the entered text. In the callbacks, onFailure fills the
 * detail panel and stores subscribeId for delete, onSuccess reloads when status is "0", and
 * onResult closes the screen. Each callback returns early once the activity is finishing;
 * otherwise it dismisses the progress dialog shown in onPre.
 */
package com.telvito.birthdayplus.mvp.preLive.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.callback.RequestCallback2
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.utils.DialogUtils
import pickerbuilder.DateTimePickerBuilder
import presenter.PreLivePresenter
import java.text.SimpleDateFormat

class PreLiveActivity : BaseActivity(), RequestCallback2 {

    private var dialog: Dialog? = null
    private val presenter: PreLivePresenter = PreLivePresenter(this)
    /**
     * Holds -1 until onFailure stores the loaded subscribe_id, and the delete button sends
     * whatever value is held at the time of the click.
     */
    private var subscribeId = -1
    private var isMaster = false
    /**
     * Seconds since the epoch, set only by the picker callback; it stays -1 if no time was picked,
     * and submit sends it unchanged.
     */
    private var startTime: Long = -1

    private fun initArguments() {
        intent?.let {
            // A missing extra defaults to false. Only a master sees the create panel when there is
            // no announcement or when loading fails.
            isMaster = it.getBooleanExtra("isMaster", false)
        }
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_action_title).text = "直播预告"

        // Runs once per onCreate. The reply arrives through the callbacks, with the announcement
        // details read in onFailure.
        presenter.loadPreLive(MyApplication.getInstance().getAccount().getUid())
        findViewById<Button>(R.id.btn_create).setOnClickListener {
            showConfirmDialog()
        }

        findViewById<Button>(R.id.btn_delete).setOnClickListener {
            presenter.deletePreLive(subscribeId)
        }

        // The shown fields are year, month, day, hour and minute, with no seconds. For a picked
        // date of 1,700,000,000,123 ms, startTime becomes 1,700,000,000, and the label gets the
        // formatted text.
        val pvTime =
            DateTimePickerBuilder(this) { date, _ ->
                val time =
                    SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(
                        date
                    )
                startTime = date.time / 1000
                findViewById<TextView>(R.id.edt_time).text = time

            }
                .setShownFields(booleanArrayOf(true, true, true, true, true, false))
                .setCenterLabel(true)
                .setBackgroundColor(ContextCompat.getColor(this, com.netease.nim.uikit.R.color.white))
                .build()

        findViewById<TextView>(R.id.edt_time).setOnClickListener {
            pvTime.show()
        }
    }

    private fun showConfirmDialog() {
        val v = LayoutInflater.from(this).inflate(R.layout.dlg_confirm_pre_live, null, false)

        v.findViewById<Button>(R.id.btn_edit).setOnClickListener {
            // The content is read from the activity's own EditText, not from the inflated dialog
            // view v.
            presenter.submitPreLive(
                startTime,
                findViewById<EditText>(R.id.edt_content).text.toString()
            )
        }

        v.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dialog?.dismiss()
        }

        v.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog?.dismiss()
        }

        // Wraps the current time-label text in red inside the sentence. If no time has been
        // picked, it uses whatever the label already shows.
        v.findViewById<TextView>(R.id.edt_content).text = Html.fromHtml(
            "您将于<font color = '#FF3939'>${findViewById<TextView>(R.id.edt_time).text}</font> 开播"
        )

        // Replaced on every call, so the dismiss calls in the callbacks reach only the most
        // recently created dialog.
        dialog = DialogUtils.createFullScreenDialog(this, v)
        val lp = dialog?.window?.attributes
        lp?.let {
            it.width = WindowManager.LayoutParams.WRAP_CONTENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.gravity = Gravity.CENTER
        }

        // Skips showing the dialog when the activity is finishing, since its window is being torn
        // down.
        if (isFinishing) return
        dialog?.show()
    }

    override fun onPre() {
        showProgressDialog()
    }

    override fun onComplete() {
        if (isFinishing) return
        dismissProgressDialog()
    }

    companion object {
        fun start(context: Context?, isMaster: Boolean) {
            context?.startActivity(Intent(context, PreLiveActivity::class.java).putExtra("isMaster", isMaster))
        }
    }

    override fun onSuccess(baseResp: BaseResp) {
        if (isFinishing) return
        dismissProgressDialog()
        dialog?.dismiss()
        // A missing status is treated as "-1", so only an explicit "0" triggers the reload. The
        // toast is shown in either case.
        val status = baseResp.getValue("status") ?: "-1"
        if (status == "0") {
            presenter.loadPreLive(MyApplication.getInstance().getAccount().getUid())
        }

        val msg = baseResp.getValue("msg") ?: ""
        showToast(msg)
    }

    override fun onMessage(message: String) {
        if (isFinishing) return
        dismissProgressDialog()
        showToast(message)
    }

    override fun onToast(message: String) {
        if (isFinishing) return
        dismissProgressDialog()
        dialog?.dismiss()
        showToast(message)
    }

    override fun onResult(baseResp: BaseResp) {
        if (isFinishing) return
        dismissProgressDialog()
        val status = baseResp.getValue("status") ?: "-1"
        if (status == "0") {
            findViewById<RelativeLayout>(R.id.rl_pre_live).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_pre_detail).visibility = View.GONE
        }

        val msg = baseResp.getValue("msg") ?: ""
        showToast(msg)
        // Finishes whatever the status is, so the panel swap above is visible only until the
        // activity closes.
        finish()
    }

    override fun onFailure(baseResp: BaseResp) {
        if (isFinishing) return
        dismissProgressDialog()
        val subId = baseResp.getValue("subscribe_id")
        // A missing subscribe_id becomes -1, which the check below treats as no announcement.
        subscribeId = subId?.toInt() ?: -1

        // A non-master with no announcement still gets the detail panel.
        if (subscribeId <= 0 && isMaster) {
            findViewById<RelativeLayout>(R.id.rl_pre_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_pre_live).visibility = View.VISIBLE
            return
        } else {
            findViewById<RelativeLayout>(R.id.rl_pre_detail).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_pre_live).visibility = View.GONE
        }

        val number = baseResp.getValue("number")

        number?.let {
            findViewById<TextView>(R.id.tv_pp_count).text = "$it 人已预订此次直播"
        }
        val data = baseResp.getData()
        val startAt = data.optInt("start_at")
        val now = data.optInt("timestamp")
        // The countdown is in seconds. For example, left 5400 shows hours 5400/3600 = 1 and
        // minutes 90 - 60 = 30. When left is 0 or less, the labels keep their previous text.
        val left = startAt - now
        if (left > 0) {
            findViewById<TextView>(R.id.tv_hour).text = "${left / 3600}"
            findViewById<TextView>(R.id.tv_minute).text = "${left / 60 - (left / 3600 * 60)}"
        }
    }

    override fun onCancel() {
        if (isFinishing) return
        dismissProgressDialog()
        dialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_live)
        initArguments()
        initViews()
    }

    override fun onError(message: String) {
        if (isFinishing) return
        dismissProgressDialog()
        // Only a master falls back to the create panel on error. Others keep the current panels.
        if (isMaster) {
            findViewById<RelativeLayout>(R.id.rl_pre_detail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_pre_live).visibility = View.VISIBLE
        }
        showToast(message)
    }
}
