/*
 * Drives the give-free-time flow in a live channel. sendGift posts a nickname-based request, and
 * its response both fills the LiveUserAdapter with users parsed from "items" and wires the adapter
 * so that tapping a user opens a minutes dialog. Confirming minutes in that dialog calls
 * GiftRequest.sendGift and, on status "0", posts a live_give_success event and asks the view to
 * retry. The dialog and its minutes listener live in the companion object, so one dialog is shared
 * by all presenters, and handleGiftResponse sets the listener before it shows the dialog.
 */
package app.live.gift

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import callback.ApiCallback
import app.forum.FileSize
import app.gift.GiftRequest
import givetime.GiveTimeUserListView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.LiveUserResp
import com.telvito.birthdayplus.entity.LiveMsgEntity
import com.telvito.birthdayplus.entity.LivePreEntity
import com.telvito.birthdayplus.fragement.LiveChannelFragment
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.EventTracker
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONArray

class GiftTimeDialogPresenter(
    val view: GiveTimeUserListView,
    val activity: Activity,
    private val entity: LivePreEntity
) {

    /**
     * handleGiftResponse fills this adapter and sets its tap listener.
     */
    val adapter = LiveUserAdapter(activity)

    /**
     * GiftRequest keeps the token as read here at construction.
     */
    private val request = GiftRequest(entity.token)

    /**
     * Each callback does nothing once the activity is finishing. A null response is ignored, so
     * neither the list nor the surplus time updates.
     */
    fun sendGift(userId: Int, value: Int, name: String) {
        request.sendGiftWithNickname(userId, value, name, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
                if (activity != null && !activity.isFinishing) {
                    view.showMessage("")
                }
            }

            override fun onException(e: BirthdayPlusException?) {
                if (activity != null && !activity.isFinishing) {
                    view.onLoadFailed(e?.message ?: "")
                }
            }

            override fun onComplete(status: Int, response: BaseResp?) {
                if (activity != null && !activity.isFinishing) {
                    if (response != null) {
                        handleGiftResponse(response)
                        view.showSurplusTime(response)
                    }
                }
            }
        })
    }

    /**
     * Each call replaces the adapter's tap listener and appends the parsed users rather than
     * replacing them, so two calls with the same items list those users twice.
     */
    fun handleGiftResponse(value: BaseResp) {
        adapter.setGiveFreeTimeListener(object : LiveChannelFragment.UserRespCallback {
            override fun onUserLoaded(liveUser: LiveUserResp?) {
                if (liveUser == null) return
                // Stored in the companion, so a tap on another user overwrites the pending
                // listener, and dismissing the current dialog clears it.
                GiftDialogHelper.timeSelectListener = object : GiftDialogHelper.TimeSelectListener {
                    override fun onTimeSelected(minutes: Int) {
                        request.sendGift(liveUser.uid!!, minutes, object : ApiCallback<BaseResp> {
                            override fun onPreExecute() {
                                if (activity != null && !activity.isFinishing) {
                                    view.showMessage("")
                                }
                            }

                            override fun onException(e: BirthdayPlusException?) {
                                if (activity != null && !activity.isFinishing) {
                                    // The dialog is closed on both failure and completion, so
                                    // giving more time needs another tap on a user.
                                    GiftDialogHelper.dismissDialog()
                                    view.onWarning(e?.message ?: "")
                                }
                            }

                            override fun onComplete(status: Int, response: BaseResp?) {
                                if (activity != null && !activity.isFinishing) {
                                    GiftDialogHelper.dismissDialog()
                                    if (response != null) {
                                        // Only the string status "0" counts as success. Any other
                                        // status shows the server message, or an empty warning
                                        // when there is none.
                                        if (!TextUtils.isEmpty(response.get("status")) && "0" == response.get("status")) {
                                            val liveMsg = LiveMsgEntity()
                                            // The event carries the receiver's uid in viewerCount
                                            // and the minutes given in status.
                                            liveMsg.viewerCount = liveUser.uid!!
                                            liveMsg.status = minutes
                                            liveMsg.type = 14
                                            EventTracker.post(
                                                LiveMsgEntity::class.java,
                                                "live_give_success",
                                                liveMsg
                                            )
                                            view.onRetry()
                                        } else if (response.get("message") != null) {
                                            view.onWarning(response.get("message"))
                                        } else {
                                            view.onWarning("")
                                        }
                                    } else {
                                        view.onWarning("")
                                    }
                                }
                            }
                        })
                    }
                }
                // A missing surplus_give_time is passed as "0", so the hint shows zero remaining
                // minutes.
                val surplus = value.get("surplus_give_time")
                if (surplus == null) {
                    GiftDialogHelper.showGiveDialog(activity, "0", liveUser)
                } else {
                    GiftDialogHelper.showGiveDialog(activity, value.get("surplus_give_time"), liveUser)
                }
            }
        })
        // Each object in the items JSON array becomes a FileSize with avatar in path, nickname
        // through setSuffix and user_id in size. Entries that are not objects are skipped.
        if (value.get("items") != null) {
            val array = JSONArray(value.get("items"))
            val list = ArrayList<FileSize>()
            for (i in 0 until array.length()) {
                if (array.optJSONObject(i) == null) continue
                val jsonObject = array.optJSONObject(i)
                val user = FileSize()
                user.path = jsonObject.optString("avatar")
                user.setSuffix(jsonObject.optString("nickname"))
                user.size = jsonObject.optInt("user_id")
                list.add(user)
            }
            adapter.appendData(list)
        }
    }

    /**
     * Static state: only the latest dialog is tracked, so showing a new one replaces the reference
     * without dismissing the old one.
     */
    companion object GiftDialogHelper {
        var timeSelectListener: TimeSelectListener? = null
        var dialog: Dialog? = null

        interface TimeSelectListener {
            fun onTimeSelected(minutes: Int)
        }

        fun dismissDialog() {
            dialog?.dismiss()
        }

        /**
         * Does nothing when the activity is finishing. Otherwise it builds a full-screen dimmed
         * dialog whose input hint shows msg as the remaining free minutes.
         */
        fun showGiveDialog(activity: Activity, msg: String, entity: LiveUserResp) {
            if (activity.isFinishing) return
            dialog = Dialog(activity, R.style.VoiceDialogStyle)
            val layout = dialog?.window?.attributes
            layout?.dimAmount = 0.7f
            layout?.gravity = Gravity.CENTER
            layout?.height = WindowManager.LayoutParams.MATCH_PARENT
            layout?.width = WindowManager.LayoutParams.MATCH_PARENT
            layout?.x = 0
            layout?.y = 0
            dialog?.window?.attributes = layout
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.setContentView(R.layout.dialog_give_time)
            // The identity check keeps a newer dialog's reference and listener when an older,
            // replaced dialog is dismissed. Every dismissal also reapplies immersive mode to the
            // activity.
            dialog?.setOnDismissListener { d ->
                BirthdayUtils.applyImmersiveMode(activity)
                if (dialog === d) {
                    dialog = null
                    timeSelectListener = null
                }
            }
            val timeET = dialog?.findViewById<EditText>(R.id.edit_time)
            timeET?.hint = "免费时长剩" + msg + "分"
            dialog?.findViewById<TextView>(R.id.tv_name)?.text = entity.nickname ?: ""
            Glide.with(activity).load(entity.avatar).dontAnimate()
                .into(dialog?.findViewById<CircleImageView>(R.id.avatar)!!)
            dialog?.findViewById<TextView>(R.id.tv_give)?.setOnClickListener {
                // An empty field is ignored without any message.
                if (TextUtils.isEmpty(dialog?.findViewById<EditText>(R.id.edit_time)?.text.toString())) return@setOnClickListener
                val minutes = dialog?.findViewById<EditText>(R.id.edit_time)?.text.toString().toInt()
                // The accepted range is 5 to 30 inclusive: 4 or 31 shows a toast and sends
                // nothing, while 5 and 30 go through.
                if (minutes < 5 || minutes > 30) {
                    ToastUtils.showShort("赠送时长不小于5分钟，不超过30分钟")
                    return@setOnClickListener
                }
                // Hands the minutes to the listener set by handleGiftResponse. The dialog stays
                // open until that request finishes.
                timeSelectListener?.onTimeSelected(minutes)
            }
            dialog?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
                if (dialog?.isShowing!!) {
                    dialog?.dismiss()
                }
            }
            dialog?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
                if (dialog?.isShowing!!) {
                    dialog?.dismiss()
                }
            }
            dialog?.show()
        }
    }
}
