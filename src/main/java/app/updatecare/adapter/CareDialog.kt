/*
 * Runs a care-selection screen. It loads pages of care items from CareRepository, sets their
 * checked state from ids stored through AppUtils2, passes them to UpdateVipAdapter, and reports
 * each outcome to the UpdateCareCallback. mode holds the list type from the last loadCareList
 * response ("old" or "new"). It decides how checkItems reads the stored ids, and it stays empty
 * until a load succeeds, so saveChanges sends nothing before then. showDialog builds the dialog
 * once and reuses it, so setDialogButtonListeners only takes effect after showDialog has run at
 * least once.
 */
package app.updatecare.adapter

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import callback.ApiCallback
import app.updatecare.api.UpdateCareCallback
import app.updatecare.api.UpdateCareListener
import app.updatecare.repository.CareRepository
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.entity.vip.UpdateCareBeanItem
import com.telvito.birthdayplus.entity.vip.UpdateCareHandedListBean
import com.telvito.birthdayplus.entity.vip.UpdateCareListBean
import com.telvito.birthdayplus.utils.AppUtils2
import com.telvito.birthdayplus.utils.VipManager

class CareDialog(private val activity: Activity, private val iViewCare: UpdateCareCallback) {

    var adapter: UpdateVipAdapter
        private set
    var mode: String
    /**
     * Null until the first showDialog call; then the same instance is reused.
     */
    var dialog: Dialog? = null
        private set
    private val api = CareRepository()
    /**
     * Holds only the toast from the latest showToast call.
     */
    var toast: Toast? = null
        private set

    init {
        this.mode = ""
        this.adapter = UpdateVipAdapter(activity, ArrayList())
    }

    /**
     * The stored check-all flag, the stored ids, the adapter's checked list and every loaded item
     * are all set to the same state. The listener gets onClearAll whether everything was checked
     * or cleared.
     */
    fun setAllChecked(isAll: Boolean) {
        AppUtils2.setCareCheckedAll(isAll)
        AppUtils2.clearCareChecked()
        adapter!!.getCheckedList().clear()
        for (item in adapter!!.getArrayList()) {
            item?.setChecked(isAll)
        }
        adapter!!.notifyDataSetChanged()
        if (adapter!!.listener != null) {
            adapter!!.listener!!.onClearAll()
        }
    }

    /**
     * Marks a freshly fetched page before it is added to the adapter. In check-all mode the stored
     * ids act as exclusions: a matching uuid ("old" mode) or numeric id as a string (any other
     * mode) unchecks the item.
     */
    fun checkItems(value: UpdateCareListBean) {
        val checkedIds = AppUtils2.getCareCheckedList()
        val total = value.getData().getList()
        if (AppUtils2.isCareCheckedAll()) {
            // in "check all" state the stored ids are the unchecked ones
            for (item in total) {
                item.setChecked(true)
                // With no stored list, every item in the page stays checked.
                if (checkedIds == null) {
                    continue
                }
                if (mode == "old") {
                    if (checkedIds.contains(item.uuid)) {
                        item.setChecked(false)
                    }
                } else {
                    if (checkedIds.contains(item.getId().toString())) {
                        item.setChecked(false)
                    }
                }
            }
        } else {
            // In "old" mode only items whose uuid is stored are checked. In any other mode the
            // page is auto-selected up to 150 items counting those already in the adapter; with
            // 140 loaded, indices 0–9 are checked and 10 onward are not.
            val selected = ArrayList<String>()
            val count = total.size
            for (index in 0 until count) {
                val item = total[index]
                item.setChecked(false)
                if (mode == "old") {
                    if (checkedIds != null && checkedIds.contains(item.uuid)) {
                        item.setChecked(true)
                    }
                } else if (adapter!!.getArrayList().size + index < 150) {
                    selected.add(item.getId().toString())
                    item.setChecked(true)
                }
            }
            // The stored ids become exactly this page's auto-selected ids.
            if (mode == "new") {
                AppUtils2.clearCareChecked()
                AppUtils2.saveCareCheckedList(selected)
            }
        }
    }

    /**
     * Joins up to the first three names with "、" and puts "..." after the third, even when there
     * are exactly three. It then appends the count text. For names [A,B,C,D] this gives "A、B、C..."
     * and [A,B] gives "A、B", each followed by the count suffix. A null bean gives an empty string.
     */
    fun buildHandedSummary(bean: UpdateCareHandedListBean?): String {
        var result = ""
        if (bean != null) {
            for (index in 0..2) {
                if (index < bean.items.getList().size) {
                    result += bean.items.getList()[index]
                    if (index != 2 && index != bean.items.getList().size - 1) {
                        result += "、"
                    }
                    if (index == 2) {
                        result += "..."
                    }
                }
            }
            result = result + "等 " + bean.getCount() + "位好友已智能关心"
        }
        return result
    }

    /**
     * Each of VipManager's four outcomes triggers one callback method. The rejection message is
     * not passed on.
     */
    fun registerListener() {
        VipManager.getInstance().checkCareAllStatus(object : VipManager.CareAllListener {
            override fun onEnabled() {
                iViewCare.onEmpty()
            }

            override fun onUnknown() {
                iViewCare.onComplete()
            }

            override fun onDisabled() {
                iViewCare.onSubmit()
            }

            override fun onRejected(msg: String) {
                iViewCare.onLoadStart()
            }
        })
    }

    /**
     * Fetches one page starting at start. A null bean or a finishing activity ends the callback
     * with no report to iViewCare.
     */
    fun loadCareList(start: Int, limit: Int) {
        api.getCareList(start, limit, object : ApiCallback<UpdateCareListBean> {
            override fun onPreExecute() {
                activity?.takeIf { !it.isFinishing } ?: return
            }

            override fun onComplete(code: Int, bean: UpdateCareListBean?) {
                activity?.takeIf { !it.isFinishing } ?: return
                if (bean == null) return
                // mode is re-read from every response, so any page can change it.
                mode = bean.getType()
                // In "new" mode all stored and adapter selection is cleared first, so checkItems
                // rebuilds it from this page alone.
                if (mode == "new") {
                    AppUtils2.clearCareChecked()
                    AppUtils2.setCareCheckedAll(false)
                    adapter!!.getCheckedList().clear()
                }
                adapter!!.type = bean.getType()
                // Any exception in this block goes to onTypeChanged and skips onReset, including a
                // failure of the list cast below.
                try {
                    // Only the first page (start 0) fires onCheckedChanged.
                    if (start == 0 && adapter!!.listener != null) {
                        adapter!!.listener!!.onCheckedChanged()
                    }
                    // Runs before addItems, so the adapter size used for the 150 cap in checkItems
                    // counts only earlier pages.
                    checkItems(bean)
                    adapter!!.reloadChecked()
                    if (mode == "new") {
                        if (bean.getData().getList().size > 0) {
                            if (adapter!!.listener != null) adapter!!.listener!!.onSelectAll()
                            if (adapter!!.listener != null) adapter!!.listener!!.onClearAll()
                        }
                    }
                    adapter!!.addItems(bean.getData().getList() as ArrayList<UpdateCareBeanItem?>)
                } catch (e: Exception) {
                    iViewCare.onTypeChanged(e.message ?: "获取失败")
                    return
                }
                iViewCare.onReset()
            }

            override fun onException(ex: BirthdayPlusException?) {
                activity?.takeIf { !it.isFinishing } ?: return
                // A null exception or message falls back to the default text.
                val msg = ex?.message ?: "获取失败"
                iViewCare.onTypeChanged(msg)
            }
        })
    }

    /**
     * Fetches the friends already handled and passes both the summary from buildHandedSummary and
     * the bean on. onError("") is sent before the request starts, and failures go to onWarning.
     */
    fun loadHandedList() {
        api.getHandedList(object : ApiCallback<UpdateCareHandedListBean> {
            override fun onPreExecute() {
                activity?.takeIf { !it.isFinishing } ?: return
                iViewCare.onError("")
            }

            override fun onComplete(code: Int, bean: UpdateCareHandedListBean?) {
                activity?.takeIf { !it.isFinishing } ?: return
                if (bean == null) return
                val summary = buildHandedSummary(bean)
                iViewCare.onHandedListLoaded(summary, bean)
            }

            override fun onException(ex: BirthdayPlusException?) {
                activity?.takeIf { !it.isFinishing } ?: return
                val msg = ex?.message ?: "获取失败"
                iViewCare.onWarning(msg)
            }
        })
    }

    /**
     * Builds a new list of the non-null checked ids, so the request does not share the adapter's
     * list.
     */
    private fun copySelectedIds(): ArrayList<String> {
        val ids = arrayListOf<String>()
        for (id in adapter!!.getCheckedList()) {
            if (id != null) ids.add(id)
        }
        return ids
    }

    /**
     * Sends the checked ids with the current mode. A response status of "0" calls onCancel, resets
     * the sync time to 0, and clears the stored ids and the VIP cache. "2" and any exception go to
     * onRetry. Any other status shows the server's msg, or "失败" when msg is absent.
     */
    fun saveChanges() {
        // An empty mode means no page has loaded yet, so nothing is sent.
        if (TextUtils.isEmpty(mode)) return
        api.saveCare(copySelectedIds(), mode, object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
                activity?.takeIf { !it.isFinishing } ?: return
                iViewCare.onError("保存中")
                showToast("保存中")
            }

            override fun onComplete(status: Int, resp: BaseResp?) {
                activity?.takeIf { !it.isFinishing } ?: return
                if (resp == null) return
                val code = resp.get("status")
                if (code == "0") {
                    iViewCare.onCancel()
                    AppUtils2.setSyncTime(0L)
                    AppUtils2.clearCareChecked()
                    VipManager.getInstance().clearVipCache()
                } else if (code == "2") {
                    iViewCare.onRetry()
                } else {
                    if (resp.get("msg") == null) {
                        iViewCare.onMessage("失败")
                    } else {
                        iViewCare.onMessage(resp.get("msg"))
                    }
                }
            }

            override fun onException(ex: BirthdayPlusException?) {
                activity?.takeIf { !it.isFinishing } ?: return
                iViewCare.onRetry()
            }
        })
    }

    fun setCheckedListener(onCheckedChangedListener: UpdateCareListener) {
        adapter!!.listener = onCheckedChangedListener
    }

    /**
     * Wraps each non-null listener so the dialog closes after it runs. A null listener leaves that
     * button's current handler in place. If the listener throws, the exception is swallowed and
     * the dialog stays open. Does nothing while dialog is still null.
     */
    fun setDialogButtonListeners(leftListener: View.OnClickListener?, rightListener: View.OnClickListener?) {
        if (leftListener != null) {
            dialog?.findViewById<TextView?>(R.id.tv_btn_left)?.setOnClickListener { view ->
                try {
                    leftListener.onClick(view)
                    // close the dialog once the button's action has run
                    if (dialog?.isShowing!!) {
                        dialog?.dismiss()
                    }
                } catch (ignored: Exception) {
                }
            }
        }
        if (rightListener != null) {
            dialog?.findViewById<TextView?>(R.id.tv_btn_right)?.setOnClickListener { view ->
                try {
                    rightListener.onClick(view)
                    if (dialog?.isShowing!!) {
                        dialog?.dismiss()
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * The first call creates the dialog centered, dimmed at 0.5, and closed neither by back nor by
     * an outside touch. On every call each text view is shown only when its text is non-empty and
     * hidden otherwise, so text from an earlier call never lingers. Returns without showing if the
     * activity is finishing.
     */
    fun showDialog(title: String, content: String, hint: String, leftTxt: String, rightTxt: String, showFreeTry: Boolean) {
        if (activity?.isFinishing == true) return
        if (dialog == null) {
            dialog = Dialog(activity, 2131886365)
            val attributes = dialog!!.window?.attributes
            attributes?.x = 0
            attributes?.y = 0
            attributes?.gravity = Gravity.CENTER
            attributes?.dimAmount = 0.5f
            dialog!!.window?.attributes = attributes
            dialog!!.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog!!.setContentView(2131493238)
            dialog!!.setCancelable(false)
            dialog!!.setCanceledOnTouchOutside(false)
        }
        if (TextUtils.isEmpty(title)) {
            dialog!!.findViewById<TextView?>(R.id.tv_dialog_title)?.visibility = View.GONE
        } else {
            dialog!!.findViewById<TextView?>(R.id.tv_dialog_title)?.visibility = View.VISIBLE
            dialog!!.findViewById<TextView?>(R.id.tv_dialog_title)?.text = title
        }
        if (TextUtils.isEmpty(content)) {
            dialog!!.findViewById<TextView?>(R.id.tv_content)?.visibility = View.GONE
        } else {
            dialog!!.findViewById<TextView?>(R.id.tv_content)?.visibility = View.VISIBLE
            dialog!!.findViewById<TextView?>(R.id.tv_content)?.text = content
        }
        if (TextUtils.isEmpty(hint)) {
            dialog!!.findViewById<TextView?>(R.id.tv_hint)?.visibility = View.GONE
        } else {
            dialog!!.findViewById<TextView?>(R.id.tv_hint)?.visibility = View.VISIBLE
            dialog!!.findViewById<TextView?>(R.id.tv_hint)?.text = hint
        }
        if (TextUtils.isEmpty(leftTxt)) {
            dialog!!.findViewById<TextView?>(R.id.tv_btn_left)?.visibility = View.GONE
        } else {
            dialog!!.findViewById<TextView?>(R.id.tv_btn_left)?.visibility = View.VISIBLE
            dialog!!.findViewById<TextView?>(R.id.tv_btn_left)?.text = leftTxt
        }
        if (TextUtils.isEmpty(rightTxt)) {
            dialog!!.findViewById<TextView?>(R.id.tv_btn_right)?.visibility = View.GONE
        } else {
            dialog!!.findViewById<TextView?>(R.id.tv_btn_right)?.visibility = View.VISIBLE
            dialog!!.findViewById<TextView?>(R.id.tv_btn_right)?.text = rightTxt
        }
        if (showFreeTry) {
            dialog!!.findViewById<ImageView?>(R.id.iv_free_try)?.visibility = View.VISIBLE
        } else {
            dialog!!.findViewById<ImageView?>(R.id.iv_free_try)?.visibility = View.GONE
        }
        dialog!!.show()
    }

    /**
     * Creates a new centered short toast on each call; the previous one is not cancelled.
     */
    fun showToast(txt: String) {
        toast = Toast.makeText(activity, txt, Toast.LENGTH_SHORT)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.show()
    }
}
