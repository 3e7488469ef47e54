/*
 * Shows a paged list for giving free time, using the LivePreEntity passed in the launching intent.
 * onCreate reads that extra and then builds the view. initView creates the presenter, hooks the
 * IRecyclerView's pull-to-refresh and load-more to this activity, and starts the first load. Each
 * load sends the shared page counter, a page size of 10 and the search box text to
 * precenter.sendGift, whose adapter fills the list. The presenter reports back through the
 * GiveTimeUserListView callbacks, which hide progress, stop the refresh spinner and show toasts or
 * the remaining-time hint.
 */
package com.telvito.birthdayplus.mvp.giveFreeTime.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.irecyclerview.IRecyclerView
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.entity.LivePreEntity
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView
import app.live.gift.GiftTimeDialogPresenter
import givetime.GiveTimeUserListView
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener
/**
 * 赠送免费时长
 */
class GiveTimeUserListActivity : BaseActivity(), GiveTimeUserListView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Assigned only in initView, and only when livePreEntity is present and the activity is not
     * finishing; it supplies both the list adapter and the sendGift fetch.
     */
    lateinit var precenter: GiftTimeDialogPresenter

    private var livePreEntity: LivePreEntity? = null

    /**
     * Zero-based page index shared by onRefresh, onLoadMore and onLoadFailed.
     */
    private var page: Int = 0


    private fun readIntentExtras() {
        val intent = intent ?: return
        livePreEntity = intent.getSerializableExtra(EXTRA_LIVE_PRE_ENTITY) as LivePreEntity?
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(::onBackClicked)
        // With no entity, only the back button is wired, and the list setup and first load are
        // skipped.
        livePreEntity?.let {
            if (isFinishing) {
                return
            }
            precenter = GiftTimeDialogPresenter(this, this, it)

            val layoutManager = LinearLayoutManager(this)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            findViewById<IRecyclerView>(R.id.irv).setLayoutManager(layoutManager)
            val headerView = FavouriteRefreshHeaderView(this)
            // An 80dp refresh header, converted to pixels for the current screen density.
            val headerHeight =
                AppConfig.dipToPx(this, 80f)
            headerView.layoutParams = (RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight))
            findViewById<IRecyclerView>(R.id.irv).setRefreshHeaderView(headerView)
            findViewById<IRecyclerView>(R.id.irv).setOnRefreshListener(this)
            findViewById<IRecyclerView>(R.id.irv).setOnLoadMoreListener(this)
            findViewById<IRecyclerView>(R.id.irv).setRefreshEnabled(true)
            findViewById<IRecyclerView>(R.id.irv).setLoadMoreEnabled(true)
            findViewById<IRecyclerView>(R.id.irv).iAdapter = precenter.adapter
            findViewById<TextView>(R.id.tv_search).setOnClickListener(::onSearchClicked)
            // Triggers the first page load as soon as the list is set up.
            onRefresh()
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onSearchClicked(view: View) {
        onRefresh()
    }

    override fun onRetry() {
        dismissProgress()
        onRefresh()
    }

    override fun onLoadFailed(msg: String) {
        // Undoes the increment from onLoadMore, so the failed page is asked for again. For
        // example, if page 2 fails the counter drops back to 1, and the next onLoadMore requests 2
        // again. Page 0 stays at 0.
        if (page > 0) page--
        dismissProgress()
        showToast(msg)
        findViewById<IRecyclerView>(R.id.irv).setRefreshing(false)
    }

    override fun onWarning(msg: String) {
        dismissProgress()
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg)
        }
    }

    override fun showMessage(msg: String) {
        showProgress(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_give_user_list)
        readIntentExtras()
        initView()
    }

    override fun showSurplusTime(value: BaseResp) {
        dismissProgress()
        findViewById<IRecyclerView>(R.id.irv).setRefreshing(false)
        // An empty value leaves the existing hint text unchanged.
        if (TextUtils.isEmpty(value.getValue("surplus_give_time")))
            return
        findViewById<TextView>(R.id.tv_hint)?.text = "免费时长不作为收益结算，您今天还可以赠送${value.getValue("surplus_give_time")}分钟"
    }


    override fun onLoadMore() {
        // The counter is incremented before the request, so after page 0 the first load-more asks
        // for page 1.
        page++
        precenter.sendGift(page, 10, findViewById<EditText>(R.id.tv_edit_search).text.toString())
    }

    override fun onRefresh() {
        // Resetting to 0 and clearing the adapter makes the new results replace the list instead
        // of being appended to it. The search button also goes through here, using the current
        // edit text as the filter.
        page = 0
        precenter.adapter.clearData()
        precenter.sendGift(page, 10, findViewById<EditText>(R.id.tv_edit_search).text.toString())
    }

    companion object {
        const val EXTRA_LIVE_PRE_ENTITY = "livePreEntity"
    }
}
