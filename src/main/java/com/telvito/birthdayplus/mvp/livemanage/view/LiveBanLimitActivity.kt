/*
 * Shows a searchable, paged list of LiveLimitListBean entries, fetched through LiveLimitPresenter.
 * The presenter fills the shared LiveLimitAdapter and reports back through the LiveLimitView
 * callbacks. The search box restarts a 300 ms Timer on every edit; when the timer fires, the task
 * switches to the UI thread, sets the keyword and reloads page 0. loadMode is written before each
 * load, so onLoadStart, onLoadResult and onLoadFailed know whether to drive the refresh header or
 * the load-more footer. openNotLimitDialog starts NotLimitDialogActivity for a result, and an OK
 * result reloads the list.
 */
package com.telvito.birthdayplus.mvp.livemanage.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.NotLimitDialogActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.entity.LiveLimitListBean
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.view.FavouriteLoadFooterView
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView

import g4.LiveLimitAdapter
import g4.LiveLimitView
import i4.LiveLimitPresenter

import kotlinx.android.synthetic.main.activity_live_ban.*

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener

class LiveBanLimitActivity : BaseActivity(), LiveLimitView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Debounce timer for the search box, replaced on every edit and cancelled in onDestroy so no
     * search fires after the screen is gone.
     */
    private var searchTimer: Timer? = null
    private var adapter: LiveLimitAdapter? = null
    private var loadMoreFooter: FavouriteLoadFooterView? = null
    /**
     * 0 means a refresh of page 0 and 1 means load-more; the callbacks read it to choose between
     * the refresh header and the footer.
     */
    private var loadMode = 0
    private var presenter: LiveLimitPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_ban)
        initViews()
    }

    fun initViews() {

        adapter = LiveLimitAdapter(this, ArrayList<LiveLimitListBean>())
        // The presenter starts with an empty keyword, so the first load is unfiltered.
        presenter = LiveLimitPresenter("", adapter!!, this)
        presenter?.start()
        ensureTimer()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rcy_list.layoutManager = layoutManager
        val header =
                FavouriteRefreshHeaderView(this)
        header.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BirthdayUtils.dipToPx(this, 80f))
        rcy_list.setRefreshHeaderView(header)
        // Safe cast: if the footer is another type this stays null, and the footer status calls
        // below do nothing.
        loadMoreFooter = rcy_list.loadMoreFooterView as? FavouriteLoadFooterView
        rcy_list.setRefreshEnabled(true)
        rcy_list.setLoadMoreEnabled(true)
        rcy_list.setOnRefreshListener(this)
        rcy_list.setOnLoadMoreListener(this)
        rcy_list.setIAdapter(adapter)
        presenter?.loadData(0)
        edit_text.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // restart the delay so the search runs only after typing pauses
                searchTimer?.cancel()
                searchTimer = Timer()
                // For example, three keystrokes 100 ms apart cancel two pending tasks, and one
                // search runs 300 ms after the last key.
                searchTimer?.schedule(TimerSearchTask(this@LiveBanLimitActivity, editable), 300)
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })

        iv_back.setOnClickListener {
            finish()
        }

    }
    private fun ensureTimer() {
            // Creates a timer only when none exists; afterTextChanged replaces it on each edit
            // anyway.
            if (searchTimer == null) {
                searchTimer = Timer()
            }
        }

    override fun onDestroy() {
        searchTimer?.cancel()
        super.onDestroy()
    }

    private class TimerSearchTask(
            private val activity: LiveBanLimitActivity, // 父Activity
            private val editable: Editable?
    ) :
            TimerTask() {
        override fun run() {
            // A TimerTask runs on the Timer's background thread, so the presenter and views are
            // touched only after posting to the UI thread.
            activity.runOnUiThread {
                updateSearch(editable, activity)
            }
        }
        private fun updateSearch(editable: Editable?, activity: LiveBanLimitActivity) {
            // Forced to refresh mode so the callbacks drive the refresh header, not the footer.
            activity.loadMode = 0
            // Non-empty text becomes the keyword and empty text clears it; both branches reload
            // from page 0.
            if (editable?.length!! > 0) {
                activity.presenter!!.setKeyword(editable.toString())
                activity.presenter!!.loadData(0)
            } else {
                activity.presenter!!.setKeyword("")
                activity.presenter!!.loadData(0)
            }
        }
    }
    override fun onLoadResult(type: Int) {
        // Callbacks can arrive after the user leaves; returning early avoids touching the views of
        // a finishing Activity.
        if (isFinishing) {
            return
        }
        dismissProgress()
        when (type) {
            0 -> {
                rcy_list.visibility = View.VISIBLE
                ll_no_data.visibility = View.GONE
                when (loadMode) {
                    0 -> {
                        rcy_list.setRefreshing(false) }
                    1 -> loadMoreFooter?.setStatus(FavouriteLoadFooterView.Status.GONE)
                }
            }
            // Type 1 starts a new refresh: onRefresh resets loadMode to 0 and reloads page 0.
            1 -> onRefresh()
        }
    }

    override fun onLoadMore() {
        loadMode = 1
        presenter?.loadData(1)
    }

    override fun onRefresh() {
        loadMode = 0
        presenter?.loadData(0)
    }

    override fun onLoadStart(type: Int) {
        if (isFinishing) {
            return
        }
        showProgress()
        when (type) {
            // Only the load-more footer shows a loading state; a refresh relies on the header and
            // the progress indicator.
            0 -> when (loadMode) {
                1 -> loadMoreFooter?.setStatus(FavouriteLoadFooterView.Status.LOADING)
            }
        }
    }

    override fun onLoadFailed(e: BirthdayPlusException?, type: Int) {
        if (isFinishing) {
            return
        }
        e?.message?.let { showToast(it) }
        dismissProgress()
        when (type) {
            // A failed refresh replaces the list with the no-data view, while a failed load-more
            // only hides the footer and keeps the rows already shown.
            0 -> when (loadMode) {
                0 -> {
                    rcy_list.visibility = View.GONE
                    ll_no_data.visibility = View.VISIBLE
                }
                1 -> loadMoreFooter?.setStatus(FavouriteLoadFooterView.Status.GONE)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one openNotLimitDialog uses, so only an OK result from that dialog
        // reloads from page 0.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // 处理返回结果
            onRefresh()
        }
    }

    override fun openNotLimitDialog(userId: Int, limitType: Int) {
        val intent = Intent()
        intent.setClass(this, NotLimitDialogActivity::class.java)
        intent.putExtra("type",limitType)
        intent.putExtra("uid",  userId)
        startActivityForResult(intent,1)
        // 启动目标Activity

    }
}
