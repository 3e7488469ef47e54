/*
 * Shows a pull-to-refresh list of recommended birthday contacts whose adapter belongs to a
 * RecommendPresenter, with three panels for list, no data and no contacts permission. onCreateView
 * builds the presenter, wires the list, broadcast receiver and buttons, then requests the first
 * list. Results come back through the BirthdayFindView and VipManager.CareAllListener callbacks,
 * which hide loading, clear the refresh flag and pick a panel. The fields page and isRefreshing
 * are shared by refresh, load-more and the failure callbacks. Timer tasks run on background
 * threads and post their work to the UI thread only while the host activity exists and is not
 * finishing.
 */
package com.telvito.birthdayplus.mvp.birthdayFind.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.irecyclerview.IRecyclerView
import com.telvito.birthdayplus.LoginActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.SearchBirthActivity
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.fragement.BaseHomeFragment
import com.telvito.birthdayplus.new_birthday.utils.PermissionDialog
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.AppUtils2
import com.telvito.birthdayplus.utils.VipManager
import com.telvito.birthdayplus.utils.VipRefreshHelper
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView

import app.care.RecommendPresenter

import java.util.Timer
import java.util.TimerTask
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener

class BirthdayFindFragment : BaseHomeFragment(), BirthdayFindView, OnRefreshListener,
    OnLoadMoreListener, VipManager.CareAllListener {

    /**
     * Assigned only in onCreateView when an activity is attached. Any later method that reads it
     * before then throws, because it is lateinit.
     */
    private lateinit var presenter: RecommendPresenter
    /**
     * Index of the last requested page. Refresh resets it to 0 and loads through
     * loadRecommendList, while pages from 1 up go through loadRecommendPage with a size of 100.
     */
    private var page = 0
    private lateinit var rootView: View
    /**
     * Stays empty until onActivityCreated sets it. onResume and setUserVisibleHint treat a
     * non-empty value as proof that the view and presenter are ready, so a visibility hint that
     * arrives before the view exists is skipped.
     */
    private var initTag: String? = ""
    /**
     * Created once and reused by scheduleHourlyRefresh, and cancelled in onDestroy.
     */
    private var refreshTimer: Timer? = null
    /**
     * Last custom toast built by createToast, kept so it can be returned when no activity is
     * attached.
     */
    private var toast: Toast? = null
    /**
     * Set by showLoading from the loading message text. onEnabled reads it to choose between the
     * caring-progress toast and the all-cared message.
     */
    private var isCaring = false
    /**
     * True from onRefresh until a list or page callback clears it. While it is set, onLoadMore
     * ignores scroll requests.
     */
    private var isRefreshing = false

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object {
        fun newInstance(): BirthdayFindFragment {
            return BirthdayFindFragment()
        }
    }

    /**
     * The same instance is registered in initRecyclerView and unregistered in onDestroy.
     * Unregistering only works with that identical object.
     */
    private val receiver = Receiver()

    /**
     * One-shot path shared by onLoadDelayed, onCareDelayed, onCareRetry and onDisabled. After 1100
     * ms it registers this fragment as the care-all listener. Each call creates its own Timer
     * thread, which cancels itself after it runs.
     */
    private fun scheduleDelayedLoad() {
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // TimerTask runs on a background thread, so the host activity is checked and the
                // presenter call is posted to the UI thread. The timer is cancelled after the
                // run either way; if the activity is gone, nothing is posted.
                if (activity != null && !activity!!.isFinishing) {
                    activity!!.runOnUiThread {
                        presenter.addCareAllListener(this@BirthdayFindFragment)
                    }
                }
                timer.cancel()
            }
        }
        timer.schedule(task, 1100) // 延迟1.1秒
    }

    private fun showHasData() {
        rootView.findViewById<LinearLayout>(R.id.ll_nodata_nopermission).visibility = View.GONE
        rootView.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
        rootView.findViewById<RelativeLayout>(R.id.rl_has_data).visibility = View.VISIBLE
    }

    /**
     * Everything here runs only when an activity is attached and not finishing. Otherwise no
     * receiver is registered, the list gets no adapter and the hourly refresh never starts.
     */
    private fun initRecyclerView() {

        activity?.let { hostActivity ->
            if (!hostActivity.isFinishing) {
                // Every one of these four actions leads to onRefresh in Receiver.
                val intentFilter = IntentFilter()
                    .apply {
                        addAction("com.telvito.person.delete")
                        addAction("com.telvito.login")
                        addAction("com.telvito.person.permission.YES")
                        addAction("com.talnedor.birthsyncover")
                    }
                // Registered on the host activity, not on the fragment, so onDestroy must
                // unregister it through the activity as well.
                hostActivity.registerReceiver(receiver, intentFilter)

                val layoutManager = LinearLayoutManager(context)
                layoutManager.orientation = RecyclerView.VERTICAL
                rootView.findViewById<IRecyclerView>(R.id.irv_list).layoutManager = layoutManager

                //刷新动画
                val refreshHeaderView = FavouriteRefreshHeaderView(context)
                // The header is 80 dp tall, converted to pixels for the current screen density.
                refreshHeaderView.layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    AppConfig.dipToPx(context, 80f)
                )
                rootView.findViewById<IRecyclerView>(R.id.irv_list).setRefreshHeaderView(
                    refreshHeaderView
                )

                // The footer's search link opens SearchBirthActivity with a "type" extra. If the
                // activity is gone, the click does nothing.
                val footLayout =
                    layoutInflater.inflate(R.layout.view_bottom_of_birthday_find, null)
                footLayout.findViewById<TextView>(R.id.tv_search)
                    .setOnClickListener {
                        val intent = Intent()
                        if (activity != null) {
                            intent.setClass(activity!!, SearchBirthActivity::class.java)
                        } else {
                            return@setOnClickListener
                        }
                        intent.putExtra("type", "推荐")
                        startActivity(intent)
                        activity?.overridePendingTransition(R.anim.bottom_in, R.anim.abc_fade_out)
                    }
                rootView.findViewById<IRecyclerView>(R.id.irv_list).addFooterView(footLayout)
                rootView.findViewById<IRecyclerView>(R.id.irv_list).setOnRefreshListener(this)
                rootView.findViewById<IRecyclerView>(R.id.irv_list).setOnLoadMoreListener(this)
                rootView.findViewById<IRecyclerView>(R.id.irv_list).setRefreshEnabled(true)
                rootView.findViewById<IRecyclerView>(R.id.irv_list).setLoadMoreEnabled(true)
                // The adapter belongs to the presenter, and onRefresh clears this same adapter
                // before reloading.
                rootView.findViewById<IRecyclerView>(R.id.irv_list).iAdapter =
                    presenter.adapter

                //关心全部
                rootView.findViewById<TextView>(R.id.tv_care_all)
                    .setOnClickListener {
                        // Care-all requires a login. Users who are not logged in get a toast and
                        // the login screen and never reach checkVipStatus.
                        if (!MyApplication.getInstance().isLogin()) {
                            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show()
                            val mIntent = Intent()
                            if (context != null) {
                                mIntent.setClass(context!!, LoginActivity::class.java)
                            }
                            startActivity(mIntent)
                            return@setOnClickListener
                        }
                        presenter.checkVipStatus()
                    }

                //开启获取通讯录权限
                rootView.findViewById<TextView>(R.id.tv_no_permission)
                    .setOnClickListener {
                        // The click-permission flag is set before the dialog opens and does not
                        // depend on login, unlike the no-permission panel in updateEmptyState.
                        if (!activity?.isFinishing!!) {
                            AppUtils2.setClickPermission(activity, true)
                        }
                        if (context != null) {
                            val permissionDialog = PermissionDialog(context!!)
                            // The lambda is the callback given to requestContactsPermission. It
                            // turns on cloud birthday sharing and hides this button.
                            permissionDialog.requestContactsPermission(
                                "通讯录权限使用说明",
                                "管家想访问您的通讯录帮您匹配通讯录好友生日"
                            ) {
                                AppUtils2.setCloudBirthShare(
                                    MyApplication.getInstance().applicationContext,
                                    true
                                )
                                rootView.findViewById<TextView>(R.id.tv_no_permission).visibility =
                                    View.GONE
                            }
                        }
                    }

                // Started last, so the hourly refresh only runs once the adapter and listeners are
                // in place.
                scheduleHourlyRefresh()
            }
        }
    }

    /**
     * First run after one hour, then every hour (60*60*1000 = 3,600,000 ms). The timer is reused,
     * so a second call would add another task to the same timer.
     */
    private fun scheduleHourlyRefresh() {
        if (refreshTimer == null) {
            refreshTimer = Timer()
        }
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Posted to the UI thread because onRefresh clears the adapter and starts a load.
                if (activity != null && !activity!!.isFinishing) {
                    activity!!.runOnUiThread {
                        onRefresh()
                    }
                }
            }
        }, 60 * 60 * 1000, 60 * 60 * 1000)
    }

    /**
     * Picks the empty panel by contacts permission. With permission, the no-data panel is shown
     * and tapping it reloads. Without it, the permission panel asks for access. Each call sets a
     * new click listener that replaces the earlier one.
     */
    private fun updateEmptyState() {
        val isContactsPermissionGranted = presenter.hasContactsPermission()
        if (isContactsPermissionGranted) {
            rootView.findViewById<LinearLayout>(R.id.ll_nodata_nopermission).visibility = View.GONE
            rootView.findViewById<RelativeLayout>(R.id.rl_has_data).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.ll_no_data)
                .setOnClickListener {
                    onRefresh()
                }
        } else {
            rootView.findViewById<RelativeLayout>(R.id.rl_has_data).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.ll_nodata_nopermission).visibility =
                View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.ll_nodata_nopermission)
                .setOnClickListener {
                    if (!MyApplication.getInstance().isLogin()) {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show()
                        val mIntent = Intent()
                        if (context != null) {
                            mIntent.setClass(context!!, LoginActivity::class.java)
                        }
                        startActivity(mIntent)
                        return@setOnClickListener
                    } else {
                        // Only logged-in users reach this point, so the flag is set only after the
                        // login check.
                        AppUtils2.setClickPermission(activity, true)
                    }
                    if (context != null) {
                        val permissionDialog = PermissionDialog(context!!)
                        permissionDialog.requestContactsPermission(
                            "通讯录权限使用说明",
                            "管家想访问您的通讯录帮您匹配通讯录好友生日"
                        ) {
                            rootView.findViewById<LinearLayout>(R.id.ll_nodata_nopermission).visibility =
                                View.GONE
                            AppUtils2.setCloudBirthShare(
                                MyApplication.getInstance().applicationContext,
                                true
                            )
                        }
                    }
                }
        }
    }

    /**
     * Builds a centered custom toast from the toast_care layout, with the text placed in tv_title.
     * It is stored in the toast field so that later calls without an activity can return it.
     */
    private fun createToast(
        text: String
    ): Toast {
        // Without an activity no new toast can be built, so the previous one is returned. If
        // none exists yet, a plain toast on the application context is returned.
        if (activity == null) return toast ?: Toast.makeText(
            MyApplication.getInstance().applicationContext,
            text,
            Toast.LENGTH_SHORT
        )
        // The old reference is dropped before the new toast is built. The previous toast is not
        // cancelled.
        toast = null
        toast = Toast(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.toast_care, null)
        toast?.view = view
        view?.findViewById<TextView>(R.id.tv_title)?.text = text
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.duration = Toast.LENGTH_SHORT
        return toast!!
    }

    /**
     * s is the cared_num value from the response, compared as a string. "0" shows the all-cared
     * message at once. "5" shows "+5", then the all-cared message one second later. "00" is not
     * equal to "0", so it takes the non-zero path.
     */
    private fun handleCaredCount(s: String) {
        if (s != "0") {
            createToast("+$s").show()
            val timer = Timer()
            val task: TimerTask = object : TimerTask() {
                override fun run() {
                    if (activity != null && !activity!!.isFinishing) {
                        activity!!.runOnUiThread {
                            showToast("所有好友均已添加关心")
                        }
                    }
                    timer.cancel()
                }
            }
            timer.schedule(task, 1000L)
        } else {
            if (activity != null) {
                activity!!.runOnUiThread {
                    showToast("所有好友均已添加关心")
                }
            }
        }
    }

    /**
     * Shows "+s" at once. When VipManager has no user id, it also shows "s1/150" one second later,
     * so s="1" and s1="3" give "+1" followed by "3/150".
     */
    private fun showCaringProgress(
        s: String,
        s1: String
    ) {
        createToast("+$s").show()
        if (!VipManager.getInstance().hasUserId) {
            val timer = Timer()
            val task: TimerTask = object : TimerTask() {
                override fun run() {
                    if (activity != null && !activity!!.isFinishing) {
                        activity!!.runOnUiThread {
                            createToast("$s1/150").show()
                        }
                    }
                    timer.cancel()
                }
            }
            timer.schedule(task, 1000L)
        }
    }

    /**
     * The presenter is created before initRecyclerView because that method reads
     * presenter.adapter. The first list is requested last. Without an activity, the method returns
     * null and the fragment has no view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_birthday_find, null)

        activity?.apply {
            presenter = RecommendPresenter(this, this@BirthdayFindFragment)
            initRecyclerView()
            presenter.loadRecommendList()
            return rootView
        }

        return null
    }

    /**
     * Cancels the hourly timer. An exception from unregistering, for example when initRecyclerView
     * skipped registration, is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        refreshTimer?.cancel()
        try {
            activity?.unregisterReceiver(receiver)
        } catch (e: Exception) {

        }
    }

    /**
     * Page is incremented before the request, so the first load-more after a refresh asks for page
     * 1 with a size of 100.
     */
    override fun onLoadMore() {
        if (isRefreshing) {
            return
        }
        page++
        presenter.loadRecommendPage(page, 100)
    }

    override fun onRefresh() {
        // The flag is cleared when the list or a page has loaded or failed.
        isRefreshing = true
        // Page is reset and the adapter cleared before the reload, so the first response fills an
        // empty list instead of adding to stale rows.
        synchronized(this) {
            page = 0
            presenter.adapter.clear()
            presenter.loadRecommendList()
        }
    }

    /**
     * Acts only after onActivityCreated. updateEmptyState always hides the list, so showHasData
     * must follow whenever the adapter already holds items. The no-permission button is then shown
     * only while contacts permission is missing.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(initTag)) {
            updateEmptyState()
            if (presenter.adapter.getItems()?.size!! > 0) {
                showHasData()
            }
            rootView.findViewById<TextView>(R.id.tv_no_permission).visibility =
                if (presenter.hasContactsPermission()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Same panel choice as onResume, without updating the permission button.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!TextUtils.isEmpty(initTag)) {
            updateEmptyState()
            if (presenter.adapter.getItems()?.size!! > 0) {
                showHasData()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initTag = "onCreateView"
    }

    fun onLoadDelayed() {
        scheduleDelayedLoad()
    }

    /**
     * Both keys must be present, though only cared_num is used. The list is reloaded in every
     * case.
     */
    override fun onCareAllSuccess(value: BaseResp) {
        if (value.get("care_total") != null && value.get("cared_num") != null) {
            val s = value.get("cared_num")
            handleCaredCount(s)
        }
        dismissLoading()
        onRefresh()
    }

    /**
     * A failure on the first page hides care-all and shows an empty panel. A failure on a later
     * page steps page back, so if page 2 fails it becomes 1 and the next load-more asks for 2
     * again.
     */
    override fun onRecommendListFailed(msg: String) {
        dismissLoading()
        isRefreshing = false
        rootView.findViewById<IRecyclerView>(R.id.irv_list).setRefreshing(false)
        if (page == 0) {
            rootView.findViewById<TextView>(R.id.tv_care_all).visibility = View.GONE
        }
        if (page == 0) {
            updateEmptyState()
        } else {
            page--
        }
    }

    /**
     * Clears the refresh state, shows care-all and switches to the list panel. Page results reuse
     * this through onRecommendPageLoaded.
     */
    override fun onRecommendListLoaded() {
        dismissLoading()
        isRefreshing = false
        rootView.findViewById<TextView>(R.id.tv_care_all).visibility = View.VISIBLE
        rootView.findViewById<IRecyclerView>(R.id.irv_list).setRefreshing(false)
        showHasData()
    }

    fun onCareDelayed() {
        scheduleDelayedLoad()
    }

    override fun onCareError() {
        dismissLoading()
    }

    fun onCareRetry() {
        scheduleDelayedLoad()
    }

    override fun onCareFailed(msg: String?) {
        dismissLoading()
    }

    override fun onDisabled() {
        scheduleDelayedLoad()
    }

    /**
     * Nothing is shown without a live activity. "关心好友中..." sets isCaring to true, "全力关心中..."
     * leaves it unchanged, and any other message sets it to false.
     */
    override fun showLoading(msg: String) {
        if (activity != null && !activity!!.isFinishing) {
            if (msg != "全力关心中...") {
                isCaring = msg == "关心好友中..."
            }
            super.showLoading(msg)
        }
    }

    /**
     * Clears the refresh state and requests the current page again without changing page.
     * onReloadPage does the same.
     */
    fun onPageError(msg: String) {
        isRefreshing = false
        rootView.findViewById<IRecyclerView>(R.id.irv_list).setRefreshing(false)
        presenter.loadRecommendPage(page, 100)
    }

    /**
     * The count passed on is always "1", and a null message becomes an empty string in the
     * progress toast.
     */
    override fun onCareSuccess(msg: String?) {
        showCaringProgress("1", msg ?: "")
        dismissLoading()
    }

    fun onReloadPage() {
        isRefreshing = false
        rootView.findViewById<IRecyclerView>(R.id.irv_list).setRefreshing(false)
        presenter.loadRecommendPage(page, 100)
    }

    override fun onRecommendPageLoaded() {
        onRecommendListLoaded()
    }

    override fun onRecommendPageFailed(msg: String) {
        onRecommendListFailed(msg)
    }

    override fun onCareAllFailed(msg: String) {
        onCareFailed(msg)
    }

    override fun onCareAllError() {
        onCareError()
    }

    override fun onUnknown() {
        dismissLoading()
    }

    override fun onRejected(msg: String) {
        onCareError()
    }

    /**
     * isCaring decides the feedback. Afterwards the VIP state is refreshed, the list reloaded and
     * loading dismissed.
     */
    override fun onEnabled() {
        if (isCaring) {
            onCareSuccess("1")
        } else {
            showToast("所有好友均已添加关心")
        }
        VipRefreshHelper.refresh(activity)
        onRefresh()
        dismissLoading()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    //清除视图层级关系
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Each of the four registered actions triggers a full refresh. Any other action is ignored.
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.talnedor.birthsyncover", "com.telvito.login", "com.telvito.person.permission.YES",
                "com.telvito.person.delete" -> {
                    onRefresh()
                }
            }
        }
    }

}
