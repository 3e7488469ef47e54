/*
 * Shows a fan contribution ranking with weekly and monthly tabs, fed by FansContributionPresenter,
 * which reports back through the FansContributionView methods. onCreate reads uid and from, builds
 * the views, then asks the presenter to load contributions for uid. Each tab switch or load result
 * asks the presenter to bind the hint text for the chosen tab. It then shows the empty-state text
 * when the adapter has no items. The empty-state text, the tab bar and the rank link all open
 * AllGiftsActivity with the same uid.
 */
package com.telvito.birthdayplus.mvp.fansContributionList.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.fans.FansContributionView
import com.telvito.birthdayplus.AllGiftsActivity
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.mvp.fansContributionList.model.FansContributionList
import com.telvito.birthdayplus.view.MyListView
import com.telvito.birthdayplus.view.segmentTabLayout.SegmentTabLayout
import fans.contribution.ui.FansContributionPresenter
import tablayout.OnTabSelectListener

class FansRewardListActivity : BaseActivity(), FansContributionView {

    private val presenter: FansContributionPresenter = FansContributionPresenter(this,this )

    /**
     * Stays empty when neither the intent nor the params JSON supplies one.
     */
    private var uid = ""

    /**
     * Empty means the rank link is shown; any value hides it.
     */
    private var from = ""

    private fun loadArguments() {
        val id = intent.getStringExtra("uid")
        if (id != null) {
            uid = id
        }
        // When params JSON exists it overrides the intent extra; its uid is read as an int and
        // turned into text, e.g. 42 becomes "42".
        getParamsJson()?.let {
            uid = "" + it.optInt("uid")
        }
        val f = intent.getStringExtra("from")
        if (f != null) {
            from = f
        }
        // Likewise, a from value in the params JSON replaces the intent extra.
        getParamsJson()?.let {
            it.optString("from")?.let { v ->
                from = v
            }
        }
    }

    /**
     * Each of the three click handlers opens AllGiftsActivity with uid and the referrer under "r".
     */
    private fun onGiftsClick(view: View) {
        val intent = Intent(this, AllGiftsActivity::class.java)
        intent.putExtra("uid", uid)
        intent.putExtra("r", referrer)
        startActivity(intent)
    }

    private fun onTabGiftsClick(view: View) {
        val intent = Intent(this, AllGiftsActivity::class.java)
        intent.putExtra("uid", uid)
        intent.putExtra("r", referrer)
        startActivity(intent)
    }

    private fun onRankClick(view: View) {
        val intent = Intent(this, AllGiftsActivity::class.java)
        intent.putExtra("uid", uid)
        intent.putExtra("r", referrer)
        startActivity(intent)
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun initView() {
        val types = ArrayList<String>()
        // Tab 0 is the weekly label and tab 1 the monthly one; this position is what bindTopText
        // receives.
        types.add("贡献周榜")
        types.add("贡献月榜")
        findViewById<SegmentTabLayout>(R.id.stl).let { stl ->
            stl.setTabData(types.toTypedArray())
            stl.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    val tvHint = findViewById<TextView>(R.id.tv_hint)
                    presenter.bindTopText(tvHint, position)
                    // The empty-state text follows the adapter's current item count, whichever tab
                    // is chosen.
                    if (presenter.adapter.items.size == 0) {
                        findViewById<TextView>(R.id.tv_nothing).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_nothing).visibility = View.GONE
                    }
                }

                override fun onTabReselect(position: Int) {

                }
            })
            findViewById<MyListView>(R.id.mlv).adapter = presenter.adapter
            findViewById<TextView>(R.id.tv_nothing).setOnClickListener(this::onGiftsClick)
            stl.setOnClickListener(this::onTabGiftsClick)
            // The rank link is underlined only when no from value was given; the flag overload of
            // fromHtml exists from API 24 (N).
            if (TextUtils.isEmpty(from)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    findViewById<TextView>(R.id.tv_rank).text = Html.fromHtml("<u>主播排行榜</u>", Html.FROM_HTML_MODE_COMPACT)
                } else {
                    findViewById<TextView>(R.id.tv_rank).text = Html.fromHtml("<u>主播排行榜</u>")
                }
            } else {
                findViewById<TextView>(R.id.tv_rank).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_rank).setOnClickListener(this::onRankClick)
            findViewById<ImageView>(R.id.iv_close).setOnClickListener(this::onCloseClick)
        }
    }

    override fun onFansContributionLoaded(value: FansContributionList) {
        // Skips UI work once the activity is finishing, since the result can arrive after the user
        // leaves.
        if (isFinishing) {
            return
        }
        dismissLoading()
        findViewById<TextView>(R.id.tv_nothing).visibility = View.GONE
        // A new result always returns to the weekly tab and rebinds its hint.
        findViewById<SegmentTabLayout>(R.id.stl).setCurrentTab(0)
        val tvHint = findViewById<TextView>(R.id.tv_hint)
        presenter.bindTopText(tvHint, 0)
        if (presenter.adapter.items.size == 0) {
            findViewById<TextView>(R.id.tv_nothing).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_nothing).visibility = View.GONE
        }
    }

    override fun onLoading() {
        showLoading()
    }

    override fun onError(e: BirthdayPlusException?) {
        if (isFinishing) {
            return
        }
        dismissLoading()
        // On error the empty-state text is shown, and the exception's message, if any, appears as
        // a toast.
        findViewById<TextView>(R.id.tv_nothing).visibility = View.VISIBLE
        if (e != null) {
            e.message?.let {
                showToast(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fans_reward_list)
        // Arguments are read first because initView checks from and the load uses uid.
        loadArguments()
        initView()

        presenter.loadContributions(uid)
    }
}
