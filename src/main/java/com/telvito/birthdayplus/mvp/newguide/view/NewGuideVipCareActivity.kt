/*
 * Drives a new-user guide screen where the user chooses which friends to care about, with one
 * CareDialog instance acting as list source, checked-state holder and saver. onCreate builds the
 * CareDialog, attaches its adapter to the IRecyclerView and requests the handed list.
 * onHandedListLoaded stores handedCount and totalCount, then loads page 0 of the care list. The
 * page field is shared by onLoadMore, onRefresh and onTypeChanged. The tv_care button compares the
 * resulting care count with 100 and 150 and then shows the need-more dialog, the confirm dialog or
 * a VIP check before saveChanges, while the select-all flag lives in AppUtils2 and is mirrored by
 * allChecked and the cb_all image.
 */
package com.telvito.birthdayplus.mvp.newguide.view

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.irecyclerview.IRecyclerView
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.MainFrameActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.WebBrowserActivity
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.entity.vip.UpdateCareHandedListBean
import com.telvito.birthdayplus.utils.AppUtils2
import com.telvito.birthdayplus.utils.DensityUtil
import com.telvito.birthdayplus.utils.VipManager
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView
import app.updatecare.adapter.CareDialog
import app.updatecare.api.UpdateCareCallback
import app.updatecare.api.UpdateCareListener
import java.util.Timer
import java.util.TimerTask
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener

// 新手引导时  关心好友的页面
class NewGuideVipCareActivity : BaseActivity(), UpdateCareCallback, OnRefreshListener, OnLoadMoreListener,
    UpdateCareListener {
    /**
     * Assigned in onCreate before initRecycler reads careDialog.adapter, so no member may use it
     * before onCreate has run.
     */
    private lateinit var careDialog: CareDialog
    /**
     * Zero-based page index passed to loadCareList with a page size of 10; onLoadMore increments
     * it, onRefresh resets it to 0 and onTypeChanged steps it back after a failed later page.
     */
    private var page = 0
    /**
     * Lets onClearAll show the "limit full" toast only once for this activity instance, however
     * often the count crosses 150.
     */
    private var limitToastShown = false
    /**
     * Count reported by the handed list; outside select-all mode the care count is handedCount
     * plus the adapter's checked size, e.g. 60 + 45 = 105, which falls in the confirm range.
     */
    private var handedCount = 0
    /**
     * In select-all mode the care count is totalCount minus the checked size, so checked entries
     * act as exclusions: 200 total with 30 checked gives 170, which goes to the VIP path.
     */
    private var totalCount = 0

    /**
     * Drives the cb_all image; it starts from the AppUtils2 flag but is forced false when
     * select-all is on and the adapter already holds checked entries.
     */
    private var allChecked = false
    /**
     * Dimmed tv_care alpha used for an empty selection or after a load error; applyAlpha is the
     * full-opacity counterpart.
     */
    private var gBackAlpha: Float = 0.5f
    private var applyAlpha: Float = 1f
    /**
     * Built lazily and shared by showNeedMoreDialog and showConfirmDialog, which only rewrite its
     * texts, so bindDialogButtons must run after each show to replace the button listeners.
     */
    private var dialog: Dialog? = null
    /**
     * Makes sure the preselection prompt in onSelectAll appears at most once.
     */
    private var newPromptShown = false

    /**
     * The order matters: the adapter must exist before initRecycler attaches it, and
     * loadHandedList comes last because its result in onHandedListLoaded triggers the first
     * care-list load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492980)
        // The activity is passed as both constructor arguments and also set as checked listener,
        // so results arrive through the override methods below.
        careDialog = CareDialog(this, this)
        careDialog.setCheckedListener(this)
        initRecycler()
        careDialog.loadHandedList()
    }

    private fun initRecycler() {
        val icv = findViewById<IRecyclerView>(R.id.icv)
        val cb_all = findViewById<ImageView>(R.id.cb_all)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        icv.layoutManager = linearLayoutManager
        val refreshHeaderView = FavouriteRefreshHeaderView(this)
        // The 80dp refresh header height is converted to pixels because LayoutParams takes pixel
        // sizes.
        val headerLayoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPixels(80f, this).toInt())
        refreshHeaderView.layoutParams = headerLayoutParams
        icv.setRefreshHeaderView(refreshHeaderView)
        icv.setOnRefreshListener(this)
        icv.setOnLoadMoreListener(this)
        icv.setRefreshEnabled(true)
        icv.setLoadMoreEnabled(true)
        // A 40dp empty footer is appended after the last list row.
        val space = View(this)
        val params =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPixels(40f, this).toInt()
            )
        space.layoutParams = params
        icv.addFooterView(space)
        icv.setIAdapter(careDialog.adapter)

        // When select-all is on but the adapter already has checked entries, the icon starts
        // unchecked, e.g. flag true with 2 checked shows the unchecked image.
        allChecked = AppUtils2.isCareCheckedAll()
        if (AppUtils2.isCareCheckedAll()) {
            if (careDialog.adapter.getCheckedList().size > 0) {
                allChecked = false
            }
        }
        if (allChecked) {
            cb_all.setImageResource(2131231181)
        } else {
            cb_all.setImageResource(2131231190)
        }
        // Flips the local flag, persists it, updates the icon and hands the persisted value to
        // careDialog; ll_bottom_left repeats the same steps so either view toggles select-all.
        cb_all.setOnClickListener {
            allChecked = !allChecked
            AppUtils2.setCareCheckedAll(allChecked)
            if (allChecked) {
                cb_all.setImageResource(2131231181)
            } else {
                cb_all.setImageResource(2131231190)
            }
            careDialog.setAllChecked(AppUtils2.isCareCheckedAll())
        }
        // Select-all mode goes to checkCareLimit; otherwise checkCareCount decides, except when
        // more than 150 are already handed and nothing new is checked.
        findViewById<TextView>(R.id.tv_care).setOnClickListener {
            careDialog.adapter.getCheckedList()
            if (AppUtils2.isCareCheckedAll()) {
                checkCareLimit()
            } else {
                // For example, handedCount 160 with nothing checked saves straight away with no
                // dialog; 160 with 5 checked goes through checkCareCount and reaches the VIP
                // branch.
                if (handedCount > 150) {
                    if (careDialog.adapter.getCheckedList().size == 0) {
                        careDialog.saveChanges()
                        return@setOnClickListener
                    } else {
                        checkCareCount()
                    }
                } else {
                    checkCareCount()
                }
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.ll_bottom_left).setOnClickListener {
            allChecked = !allChecked
            AppUtils2.setCareCheckedAll(allChecked)
            if (allChecked) {
                cb_all.setImageResource(2131231181)
            } else {
                cb_all.setImageResource(2131231190)
            }
            careDialog.setAllChecked(AppUtils2.isCareCheckedAll())
        }
    }

    /**
     * Classifies handedCount plus checked size: 0 shows a toast, 1 to 99 the need-more dialog, 100
     * to 150 the confirm dialog, above 150 a VIP check.
     */
    private fun checkCareCount() {
        // Clamps a negative handed count to 0 so it cannot lower the sum.
        if (handedCount < 0) {
            handedCount = 0
        }
        val count = (handedCount + careDialog.adapter.getCheckedList().size)
        if (count == 0) {
            careDialog.showToast("未关心任何好友，无法继续")
        } else if (count in 1..99) {
            showNeedMoreDialog()
            bindDialogButtons(
                View.OnClickListener { careDialog.dialog?.dismiss() },
                View.OnClickListener {
                    careDialog.saveChanges()
                })
        } else if (count in 100..150) {
            showConfirmDialog()
            bindDialogButtons(
                View.OnClickListener { careDialog.dialog?.dismiss() },
                View.OnClickListener {
                    careDialog.saveChanges()
                })
        } else {
            // Users for whom VipManager reports a user id skip the VIP query and save directly.
            if (VipManager.getInstance().hasUserId()) {
                careDialog.saveChanges()
            } else {
                // Only onVip saves; onNoVip and onError2 both show the limit dialog, so a failed
                // VIP query is handled like a non-member.
                VipManager.getInstance().checkVipItem(object : VipManager.VipActionListener {
                    override fun onNoVip() {
                        careDialog.showDialog(
                            "关心限额已满",
                            "当前选中关心的好友超过150位，您可以升级为会员以获得无限关心特权，或者重新选取",
                            "",
                            "升级会员",
                            "重新选取",
                            VipManager.getInstance().isNotTrial
                        )
                        // The left button opens the VIP web page and the right one dismisses the
                        // limit dialog.
                        careDialog.setDialogButtonListeners(
                            View.OnClickListener { openVipPage() },
                            View.OnClickListener { careDialog.dialog?.dismiss() })
                    }

                    override fun onVip() {
                        careDialog.saveChanges()
                    }

                    override fun onError2(e: BirthdayPlusException) {
                        careDialog.showDialog(
                            "关心限额已满",
                            "当前选中关心的好友超过150位，您可以升级为会员以获得无限关心特权，或者重新选取",
                            "",
                            "升级会员",
                            "重新选取",
                            VipManager.getInstance().isNotTrial
                        )
                        careDialog.setDialogButtonListeners(
                            View.OnClickListener { openVipPage() },
                            View.OnClickListener { careDialog.dialog?.dismiss() })
                    }
                })
            }

        }
    }

    /**
     * Builds the shared dialog on first use, dimmed behind and not cancelable by back press or an
     * outside touch, so only its two buttons close it.
     */
    private fun showNeedMoreDialog() {
        if (dialog == null) {
            dialog = Dialog(this, 2131886365)
            val lp: WindowManager.LayoutParams? = dialog?.getWindow()?.getAttributes()
            lp?.x = 0
            lp?.y = 0
            lp?.gravity = Gravity.CENTER
            lp?.dimAmount = 0.5f
            dialog?.getWindow()?.setAttributes(lp)
            dialog?.getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog?.setContentView(2131493238)
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
        }
        // The hint view is hidden on every show because the dialog object is reused.
        dialog?.findViewById<TextView>(R.id.tv_hint)?.visibility = View.GONE
        dialog?.findViewById<TextView>(R.id.tv_dialog_title)?.text = "关心好友不足100位"
        // From API 24 the flag-taking Html.fromHtml overload is used; older versions only have the
        // single-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dialog?.findViewById<TextView>(R.id.tv_content)?.text =
                Html.fromHtml(
                    "365天，因朋友的关心而特别。未关心的好友，将被折叠，无法查看，他们生日时您也不会收到提醒。",
                    Html.FROM_HTML_MODE_COMPACT
                )
        } else {
            dialog?.findViewById<TextView>(R.id.tv_content)?.text =
                Html.fromHtml("365天，因朋友的关心而特别。未关心的好友，将被折叠，无法查看，他们生日时您也不会收到提醒。")
        }
        dialog?.findViewById<TextView>(R.id.tv_btn_left)?.text = "重新选取"
        dialog?.findViewById<TextView>(R.id.tv_btn_right)?.text = "确认"
        dialog?.show()
    }

    /**
     * Shows the same shared dialog with a confirmation text that states how many friends will be
     * cared for.
     */
    private fun showConfirmDialog() {
        if (dialog == null) {
            dialog = Dialog(this, 2131886365)
            val lp: WindowManager.LayoutParams? = dialog?.getWindow()?.getAttributes()
            lp?.x = 0
            lp?.y = 0
            lp?.gravity = Gravity.CENTER
            lp?.dimAmount = 0.5f
            dialog?.getWindow()?.setAttributes(lp)
            dialog?.getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog?.setContentView(2131493238)
            dialog?.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(false)
        }
        dialog?.findViewById<TextView>(R.id.tv_hint)?.visibility = View.GONE
        dialog?.findViewById<TextView>(R.id.tv_dialog_title)?.text = "确认选择"
        // Same count formula as onHandedListLoaded and onClearAll, e.g. select-all with 180 total
        // and 50 checked gives 130.
        val num: Int = if (AppUtils2.isCareCheckedAll()) {
            totalCount - careDialog.adapter.getCheckedList().size
        } else {
            handedCount + careDialog.adapter.getCheckedList().size
        }
        // The text holds a strong tag, so Html.fromHtml renders the closing warning in bold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dialog?.findViewById<TextView>(R.id.tv_content)?.text =
                Html.fromHtml(
                    "根据您当前的选择，您将关心${num}位好友，并在他们生日时获得全方位的提醒。<strong>其他好友的生日将不再提醒</strong>",
                    Html.FROM_HTML_MODE_COMPACT
                )
        } else {
            dialog?.findViewById<TextView>(R.id.tv_content)?.text =
                Html.fromHtml("根据您当前的选择，您将关心${num}位好友，并在他们生日时获得全方位的提醒。<strong>其他好友的生日将不再提醒</strong>")
        }
        dialog?.findViewById<TextView>(R.id.tv_btn_left)?.text = "重新选取"
        dialog?.findViewById<TextView>(R.id.tv_btn_right)?.text = "确认"
        dialog?.show()
    }

    /**
     * Select-all counterpart of checkCareCount, with the count taken as totalCount minus checked
     * entries; there is no zero-count toast here.
     */
    private fun checkCareLimit() {
        if ((totalCount - careDialog.adapter.getCheckedList().size) > 150) {
            // 选中的数量超过150 需要办vip才能继续
            if (VipManager.getInstance().hasUserId()) {
                careDialog.saveChanges()
            } else {
                VipManager.getInstance().checkVipItem(object :
                    VipManager.VipActionListener {
                    override fun onNoVip() {
                        careDialog.showDialog(
                            "关心限额已满",
                            "当前选中关心的好友超过150位，您可以升级为会员以获得无限关心特权，或者重新选取",
                            "",
                            "升级会员",
                            "重新选取",
                            VipManager.getInstance().isNotTrial
                        )
                        careDialog.setDialogButtonListeners(
                            View.OnClickListener { openVipPage() },
                            View.OnClickListener { careDialog.dialog?.dismiss() })
                    }

                    override fun onVip() {
                        careDialog.saveChanges()
                    }

                    override fun onError2(e: BirthdayPlusException) {
                        careDialog.showDialog(
                            "关心限额已满",
                            "当前选中关心的好友超过150位，您可以升级为会员以获得无限关心特权，或者重新选取",
                            "",
                            "升级会员",
                            "重新选取",
                            VipManager.getInstance().isNotTrial
                        )
                        careDialog.setDialogButtonListeners(
                            View.OnClickListener { openVipPage() },
                            View.OnClickListener { careDialog.dialog?.dismiss() })
                    }

                })
            }
        } else if ((totalCount - careDialog.adapter.getCheckedList().size) >= 100) {
            // 选中的数量不少于100，不超过150
            showConfirmDialog()
            // This branch covers 100 to 150, since anything above 150 was taken by the first
            // branch.
            bindDialogButtons(
                View.OnClickListener {
                    careDialog.dialog?.dismiss()
                }, View.OnClickListener {
                    careDialog.saveChanges()
                })
        } else {
            // 选中的数量小于100
            showNeedMoreDialog()
            bindDialogButtons(
                View.OnClickListener {
                    careDialog.dialog?.dismiss()
                }, View.OnClickListener {
                    careDialog.saveChanges()
                })
        }
    }

    /**
     * Wraps each listener so that the shared dialog is closed after it runs; a null listener
     * leaves the button's earlier listener in place.
     */
    private fun bindDialogButtons(leftListener: View.OnClickListener?, rightListener: View.OnClickListener?) {
        if (leftListener != null) {
            dialog?.findViewById<TextView>(R.id.tv_btn_left)?.let {
                it.setOnClickListener { btn ->
                    try {
                        // If the listener throws, the exception is only logged and the dismiss
                        // below is skipped.
                        leftListener.onClick(btn)
                        if (dialog?.isShowing!!) {
                            dialog?.dismiss()
                        }
                    } catch (e: Exception) {
                        Log.i("NewGuideVipCareActivity", "leftListener:${e.message}")
                    }
                }
            }

        }
        if (rightListener != null) {
            dialog?.findViewById<TextView>(R.id.tv_btn_right)?.let {
                it.setOnClickListener { btn ->
                    try {
                        rightListener.onClick(btn)
                        if (dialog?.isShowing!!) {
                            dialog?.dismiss()
                        }
                    } catch (e: Exception) {
                        Log.i("NewGuideVipCareActivity", "rightListener:${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Routes to onMessage, which shows the save-failure toast and the retry dialog.
     */
    override fun onLoadStart() {
        onMessage("")
    }

    /**
     * Opens the VIP web page in WebBrowserActivity through the "url" extra.
     */
    private fun openVipPage() {
        val intent = Intent()
        intent.setClass(this, WebBrowserActivity::class.java)
        intent.putExtra("url", "https://shortlink.example/vip")
        // FLAG_ACTIVITY_NO_USER_ACTION keeps this activity's onUserLeaveHint from firing when the
        // browser starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Timer runs its task on a background thread, so the work is posted to the UI thread;
     * cancelling afterwards ends the one-shot timer's thread after the 1000ms delay.
     */
    private fun scheduleRegisterListener() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    careDialog.registerListener()
                    timer.cancel()
                }
            }
        }, 1000)
    }

    /**
     * The guide is marked done whenever this activity is destroyed, including when it is closed
     * via iv_back.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppUtils2.setFirstCareDone()
        careDialog.adapter.release()
    }

    /**
     * If loading the new page fails, onTypeChanged steps page back so the next load-more asks for
     * it again.
     */
    override fun onLoadMore() {
        page++
        careDialog.loadCareList(page, 10)
    }

    /**
     * The adapter is cleared before page 0 is reloaded so that refreshed rows are not appended to
     * the old ones.
     */
    override fun onRefresh() {
        page = 0
        careDialog.adapter.clear()
        careDialog.loadCareList(page, 10)
    }

    override fun onSubmit() {
        scheduleRegisterListener()
    }

    /**
     * The message argument is ignored, and the fixed failure toast and retry dialog are shown;
     * retry calls saveChanges again.
     */
    override fun onMessage(message: String) {
        careDialog.showToast("保存失败，请重试")
        dismissProgress()
        careDialog.showDialog(
            "",
            "关心数据提交失败",
            "",
            "重试",
            "取消",
            false
        )
        careDialog.setDialogButtonListeners(View.OnClickListener {
            careDialog.saveChanges()
        }, View.OnClickListener {
            careDialog.dialog?.dismiss()
        })
    }

    /**
     * Syncs the icon with the persisted select-all flag; in careDialog mode "new" a one-time
     * prompt says 150 friends were preselected, and both of its listeners are empty.
     */
    override fun onSelectAll() {
        val cb_all = findViewById<ImageView>(R.id.cb_all)
        allChecked = AppUtils2.isCareCheckedAll()
        if (allChecked) {
            cb_all.setImageResource(2131231181)
        } else {
            cb_all.setImageResource(2131231190)
        }
        if (careDialog.mode == "new" && !newPromptShown) {
            newPromptShown = true
            careDialog.showDialog(
                "已为您选中\n最近要过生日的150位好友",
                "以利于您更好地体验产品功能，您也可以自行选择；未关心好友仍可后续关心，但可能错过对方生日提醒。",
                "",
                "确定",
                "取消",
                false
            )
            careDialog.setDialogButtonListeners(View.OnClickListener {

            }, View.OnClickListener { })
        }
    }

    /**
     * Reuses this activity's own launch intent, so its extras carry over to MainFrameActivity;
     * this activity itself is not finished here.
     */
    override fun onCancel() {
        careDialog.showToast("已完成")
        dismissProgress()
        intent.setClass(this, MainFrameActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * Both counts are stored before the care list is requested and before num is computed, since
     * both depend on them.
     */
    override fun onHandedListLoaded(message: String, data: UpdateCareHandedListBean) {
        dismissProgress()
        handedCount = data.getCount()
        totalCount = data.totalCount
        careDialog.loadCareList(page, 10)
        val tv_handed = findViewById<TextView>(R.id.tv_handed)
        // A handed count of 0 hides the label instead of showing the message.
        if (data.getCount() == 0) {
            tv_handed.visibility = View.GONE
        } else {
            tv_handed.visibility = View.VISIBLE
            tv_handed.text = message
        }
        val num: Int = if (AppUtils2.isCareCheckedAll()) {
            totalCount - careDialog.adapter.getCheckedList().size
        } else {
            handedCount + careDialog.adapter.getCheckedList().size
        }
        val tv_care = findViewById<TextView>(R.id.tv_care)
        tv_care.text = String.format(resources.getString(R.string.vip_go_care), num)
        // With num 0 the formatted string is replaced by the plain label.
        if (num == 0) {
            tv_care.text = "去关心"
        }
        tv_care.alpha = gBackAlpha
        // Full opacity only for select-all with more than 9 friends or more than 9 checked; e.g.
        // 10 checked gives alpha 1.
        if (AppUtils2.isCareCheckedAll() && totalCount > 9) {
            tv_care.alpha = applyAlpha
        } else {
            if (careDialog.adapter.getCheckedList().size > 9) {
                tv_care.alpha = applyAlpha
            }
        }
        // onCheckedChanged calls onClearAll, which recomputes tv_care's alpha and text from the
        // same count.
        onCheckedChanged()
    }

    /**
     * Recomputes the care count, sets tv_care to full opacity unless the count is 0 and writes the
     * count into its label.
     */
    override fun onClearAll() {
        val tv_care = findViewById<TextView>(R.id.tv_care)
        tv_care.alpha = applyAlpha
        val size: Int = if (AppUtils2.isCareCheckedAll()) {
            totalCount - careDialog.adapter.getCheckedList().size
        } else {
            handedCount + careDialog.adapter.getCheckedList().size
        }
        if (size == 0) {
            tv_care.alpha = gBackAlpha
            careDialog.toast?.cancel()
        } else if (size in 150..Integer.MAX_VALUE) {
            // 弹Toast
            if (!limitToastShown) {
                limitToastShown = true
                careDialog.showToast("关心限额已满")
            }

        } else {
            careDialog.toast?.cancel()
        }
        tv_care.text = "去关心（$size）"
    }

    /**
     * Passes the message to showMessage.
     */
    override fun onError(message: String?) {
        showMessage(message)
    }

    /**
     * Each of these three callbacks re-registers the CareDialog listener through the one-second
     * timer.
     */
    override fun onRetry() {
        scheduleRegisterListener()
    }

    override fun onComplete() {
        scheduleRegisterListener()
    }

    /**
     * An empty result finishes the guide the same way as onCancel.
     */
    override fun onEmpty() {
        onCancel()
    }

    /**
     * Retry reloads the handed list through step 2; the handed label is hidden and a null message
     * becomes an empty toast.
     */
    override fun onWarning(message: String?) {
        dismissProgress()
        showLoadError(2)
        findViewById<TextView>(R.id.tv_handed).visibility = View.GONE
        careDialog.showToast(message ?: "")
    }

    /**
     * Stops the refresh spinner; a failed first page offers a retry, and a failed later page rolls
     * page back without a dialog.
     */
    override fun onTypeChanged(message: String) {
        findViewById<IRecyclerView>(R.id.icv).setRefreshing(false)
        if (page == 0) {
            showLoadError(1)
        } else {
            page--
        }
    }

    /**
     * Dims tv_care and shows a dialog with only a retry button; step 1 reloads the care list at
     * the current page, step 2 the handed list, and other values do nothing.
     */
    private fun showLoadError(step: Int) {
        findViewById<TextView>(R.id.tv_care).alpha = gBackAlpha
        careDialog.showDialog(
            "",
            "数据加载失败",
            "",
            "重试",
            "",
            false
        )
        careDialog.setDialogButtonListeners(View.OnClickListener {
            if (step == 1) {
                careDialog.loadCareList(page, 10)
            } else if (step == 2) {
                careDialog.loadHandedList()
            }
        }, null)
    }

    /**
     * Stops the refresh indicator.
     */
    override fun onReset() {
        findViewById<IRecyclerView>(R.id.icv).setRefreshing(false)
    }

    /**
     * In select-all mode the icon is checked only when there are no exclusions, e.g. 3 checked
     * shows unchecked; outside select-all allChecked keeps its last value.
     */
    override fun onCheckedChanged() {
        onClearAll()
        if (AppUtils2.isCareCheckedAll()) {
            allChecked = false
            if (careDialog .adapter.getCheckedList().size == 0) {
                allChecked = true
            }
        }
        val cb_all = findViewById<ImageView>(R.id.cb_all)
        if (allChecked) {
            cb_all.setImageResource(2131231181)
        } else {
            cb_all.setImageResource(2131231190)
        }
    }

    /**
     * The empty override does not call super, so the back key does nothing and the screen is left
     * through iv_back or onCancel.
     */
    override fun onBackPressed() {
    }

    companion object
}
