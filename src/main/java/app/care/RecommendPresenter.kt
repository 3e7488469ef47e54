/*
 * Loads recommended people for a birthday-find screen through RecommendRequests, feeds them into a
 * CareAdapter, and handles per-person "care" and "care all" requests. Each callback checks that
 * activity is set and not finishing before acting, so replies that arrive after the screen closes
 * do nothing. The adapter's listener sends taps back here: onCare starts a request whose callback
 * updates that row, and onLook opens a detail screen only for rows already cared for. Server
 * replies carry a string status: "0" is success and refreshes VIP state, "2" reports the message
 * and opens the VIP intro page, "3" opens the VIP guide and "4" reports an error.
 */
package app.care

import android.Manifest
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import callback.ApiCallback
import app.api.recommend.RecommendRequests
import app.flags.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.telvito.birthdayplus.BirthdayDetailActivity
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.CommonArrayResp
import com.telvito.birthdayplus.entity.vip.RecommendListBean
import com.telvito.birthdayplus.mvp.birthdayFind.view.BirthdayFindView
import com.telvito.birthdayplus.mvp.newguide.view.NewGuideVipFirstActivity
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.VipManager
import com.telvito.birthdayplus.utils.VipRefreshHelper

class RecommendPresenter() {
    private val requester = RecommendRequests()
    /**
     * Read by every callback when it fires, not when the request starts, so clearing it stops
     * later replies from acting.
     */
    var activity: FragmentActivity? = null
        set(value) {
            field = value
        }

    /**
     * Stays null with the no-arg constructor; every use goes through ?. so nothing is reported
     * then.
     */
    private var view: BirthdayFindView? = null

    // Adapter holding the recommended people list
    var adapter = CareAdapter(null, ArrayList(), createRecommendListener())
        /**
         * Only the secondary constructor replaces it, swapping the context-less adapter for one
         * bound to the activity.
         */
        private set

    constructor(activity: FragmentActivity, iView: BirthdayFindView) : this() {
        this.activity = activity
        this.view = iView
        this.adapter = CareAdapter(activity, ArrayList(), createRecommendListener())
    }


    /**
     * Loads the whole list in one request and adds it to the existing items without clearing them
     * first, unlike loadRecommendPage with start 0.
     */
    fun loadRecommendList() {
        requester.requestRecommendList(object : ApiCallback<CommonArrayResp<RecommendListBean>> {
            override fun onPreExecute() {
                val cur = activity ?: return
                if (cur.isFinishing) return
                view?.showLoading("")

            }

            override fun onComplete(code: Int, resp: CommonArrayResp<RecommendListBean>?) {
                val cur = activity ?: return
                // A null response or null list ends here, with neither a loaded nor a failed call
                // to the view.
                if (cur.isFinishing || resp == null || resp.getList() == null) return
                try {
                    if (resp.getList().size >= 0) {
                        markRecommendsAsVip(resp)
                        // The cast expects getList to return an ArrayList; any exception here is
                        // caught below, so onRecommendListLoaded is then skipped.
                        adapter.appendData(resp.getList() as ArrayList<RecommendListBean>)
                    }
                    view?.onRecommendListLoaded()
                } catch (e: Exception) {
                }
            }

            override fun onException(e: BirthdayPlusException?) {
                if (e?.message != null) {
                    // Passes the server message through; only a missing message falls back to the
                    // fixed text.
                    view?.onRecommendListFailed(e?.message ?: "")
                } else {
                    view?.onRecommendListFailed("获取失败")
                }
            }
        })
    }

    /**
     * start 0 replaces the items and any other start appends, e.g. start=0,count=20 loads the
     * first twenty and start=20 adds the next twenty.
     */
    fun loadRecommendPage(start: Int, count: Int) {
        requester.requestRecommendListPage(start, count, object : ApiCallback<CommonArrayResp<RecommendListBean>> {
            override fun onPreExecute() {
                val cur = activity ?: return
                if (cur.isFinishing) return
                view?.showLoading("")
            }

            override fun onComplete(code: Int, resp: CommonArrayResp<RecommendListBean>?) {
                val cur = activity ?: return
                if (cur.isFinishing || resp == null || resp.getList() == null) return
                try {
                    // An empty page is reported as a failure, which lets the view stop asking for
                    // more pages.
                    if (resp.getList().size > 0) {
                        if (start == 0) {
                            // Clearing happens only after a non-empty reply, so an empty first
                            // page leaves the old items in place.
                            adapter.getItems().clear()
                        }
                        adapter.appendData(resp.getList() as ArrayList<RecommendListBean>)
                        view?.onRecommendPageLoaded()
                    } else {
                        view?.onRecommendPageFailed("无数据")
                    }
                } catch (e: Exception) {
                }
            }

            override fun onException(e: BirthdayPlusException?) {
                if (e?.message != null) {
                    view?.onRecommendPageFailed(e?.message ?: "")
                } else {
                    view?.onRecommendPageFailed("获取失败")
                }
            }
        })
    }

    /**
     * Sets the VIP flag to true on every item, whatever the server sent.
     */
    private fun markRecommendsAsVip(resp: CommonArrayResp<RecommendListBean>) {
        for (rec in resp.getList()) {
            rec.setVip(true)
        }
    }


    fun hasContactsPermission(): Boolean {
        val cur = activity ?: return false
        // Returns false with no activity or a finishing one; otherwise it checks READ_CONTACTS.
        return if (cur.isFinishing) false else PermissionUtils.hasPermissions(activity, Manifest.permission.READ_CONTACTS)

    }

    fun addCareAllListener(listener: VipManager.CareAllListener) {
        // The listener goes straight to the VipManager singleton and is not kept by this
        // presenter.
        VipManager.getInstance().checkCareAllStatus(listener)
    }


    /**
     * Runs the "care all" request and branches on the reply's status string.
     */
    fun checkVipStatus() {
        requester.requestBaseResult(object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
                val cur = activity ?: return
                if (cur.isFinishing) return
                view?.showLoading("全力关心中...")
            }

            override fun onComplete(code: Int, resp: BaseResp?) {
                val cur = activity ?: return
                if (cur.isFinishing) return
                if (resp == null) return
                val status = resp.get("status") ?: return
                when (status) {
                    "0" -> {
                        // True only when is_vip is exactly "1"; a missing or different value sets
                        // false.
                        VipManager.getInstance().hasUserId = "1" == resp.get("is_vip")
                        view?.onCareAllSuccess(resp)
                        VipRefreshHelper.refresh(activity)
                    }
                    "2" -> {
                        if (resp.get("msg") != null)
                            view?.onCareAllFailed(resp.get("msg") ?: "")
                        // The intro page opens even when no message was sent.
                        openVipIntro()
                    }
                    "3" -> openVipGuide()
                    "4" -> view?.onCareAllError()
                    else -> {
                        // Any other status shows the message if present and does not navigate.
                        if (resp.get("msg") != null)
                            view?.onCareAllFailed(resp.get("msg") ?: "")
                    }
                }
            }

            override fun onException(bpe: BirthdayPlusException?) {
                view?.onCareAllError()
            }
        })
    }


    /**
     * Builds the listener handed to the adapter; its methods read activity and adapter when
     * called, so they see the adapter set by the constructor.
     */
    fun createRecommendListener(): RecommendPresenter.CareListener {
        return object : RecommendPresenter.CareListener {
            override fun onCare(position: Int, recommendId: String) {
                requester.requestRecommendById(recommendId, createFollowCallback(position))
            }

            override fun onLook(position: Int, bean: RecommendListBean) {
                val cur = activity ?: return
                if (cur.isFinishing) return
                // Care status 1 is what the follow callback sets on success, so only rows cared
                // for in this session or by the server open the detail screen.
                if (bean.getCareStatus() == 1) {
                    val intent = Intent(activity, BirthdayDetailActivity::class.java)
                    if (activity == null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    intent.putExtra("uuid", bean.getUuid())
                    activity?.startActivityForResult(intent, 1)
                } else {
                    try {
                        ToastUtils.showShort("先关心好友，才能查看哦")
                    } catch (e: Exception) {
                    }

                }
            }
        }
    }

    /**
     * The callback is bound to the row position at tap time and uses it to find the row when the
     * reply arrives.
     */
    fun createFollowCallback(position: Int): ApiCallback<BaseResp> {
        return object : ApiCallback<BaseResp> {
            override fun onPreExecute() {
                val cur = activity ?: return
                if (cur.isFinishing) return
                view?.showLoading("关心好友中...")
            }

            override fun onComplete(code: Int, resp: BaseResp?) {
                val cur = activity ?: return
                if (cur.isFinishing || resp == null) {
                    return
                }
                val status = resp.get("status") ?: return
                // Ignores a reply whose position is past the current list, e.g. position 5 when
                // only 3 items remain after a page reload.
                if (adapter.getItems().size <= position) return
                when (status) {
                    "0" -> {
                        // Marks the row cared and stores private_profile_uuid, then redraws the
                        // whole list.
                        adapter.getItems()?.get(position)?.setCareStatus(1)

                        adapter.getItems()?.get(position)?.let {
                            it.setPrivateProfileUuid(resp.get("private_profile_uuid"))
                        }

                        adapter.notifyDataSetChanged()
                        // care_total is passed on as the raw reply string, possibly null.
                        view?.onCareSuccess(resp.get("care_total"))
                        VipManager.getInstance().hasUserId = "1" == resp.get("is_vip")
                        VipRefreshHelper.refresh(activity)
                    }
                    "2" -> {
                        view?.onCareFailed(resp.get("msg"))
                        openVipIntro()
                    }
                    "3" -> openVipGuide()
                    "4" -> view?.onCareError()
                    else -> view?.onCareFailed(resp.get("msg"))
                }
            }

            override fun onException(bpe: BirthdayPlusException?) {
                view?.onCareError()
            }
        }
    }

    /**
     * Does nothing without a live activity.
     */
    fun openVipGuide() {
        val cur = activity ?: return
        if (cur.isFinishing) return
        NewGuideVipFirstActivity.start(activity)
    }

    fun openVipIntro() {
        // Unlike openVipGuide, this does not check for a missing or finishing activity.
        AppConfig.openUri(activity, "https://m.app.example/vip/upgrade/intro")
    }

    /**
     * Implemented by createRecommendListener; the adapter calls it with the tapped row's position.
     */
    interface CareListener {
        fun onCare(position: Int, id: String)

        fun onLook(position: Int, bean: RecommendListBean)
    }

    companion object {

    }
}
