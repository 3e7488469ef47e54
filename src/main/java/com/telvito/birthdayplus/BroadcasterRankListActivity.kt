/*
 * Shows a ranked list of users split into tabs, plus a podium of last week's leaders, both filled
 * from one ranking request. onCreate issues the first request and every later onResume repeats it.
 * RankListCallback builds a fresh RankAdapter on each reply, fills itemsByTab, sets up the tab
 * strip and passes lastWeek to bindLastWeek. Tab taps swap the adapter's rows from itemsByTab and
 * record selectedTab, which a resume-triggered reload keeps instead of the reply's default tab.
 * Each row can start a follow request; on success the row is marked followed and the list is
 * redrawn.
 */
package com.telvito.birthdayplus

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import callback.ApiCallback
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.MasterRankList
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.view.MyListView
import tablayout.OnTabSelectListener
import com.telvito.birthdayplus.view.segmentTabLayout.SegmentTabLayout

class BroadcasterRankListActivity : BaseFragmentActivity() {
    /**
     * Lets code inside the inner classes pass the activity itself as the Context for Glide and
     * openLink, since this there refers to the inner object.
     */
    private val self = this
    /**
     * Key into itemsByTab for the tab whose rows are shown; it is set by tab taps and by the
     * default entry on a load that is not from resume.
     */
    var selectedTab = 0
    /**
     * Rows per tab, keyed by the tab's position in the reply's current list. Each reply overwrites
     * those keys, but keys beyond the new tab count are not removed.
     */
    val itemsByTab = HashMap<Int, List<MasterRankList.CurrentBean.ItemsBean>>()
    /**
     * Counts finished requests, successful or failed, not result pages. It stays 0 until the first
     * reply arrives, which is how loadRankList recognises the initial load.
     */
    var page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_star_rank)
        readIntent()
        // Passes false so the reply's default tab overrides selectedTab on this first load.
        loadRankList(false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        loadRankList(true)
    }

    private fun loadRankList(fromResume: Boolean) {
        // the first load is started from onCreate, so the first onResume skips it
        if (page == 0 && fromResume) return
        // Requests are not deduplicated: after the first reply, every onResume starts a new
        // request with its own callback.
        BirthdayApi.getMasterRankList(RankListCallback(fromResume))
    }

    private fun readIntent() {
        intent ?: return
    }

    inner class RankListCallback(private val fromResume: Boolean) : ApiCallback<MasterRankList> {
        override fun onPreExecute() {
            showLoading()
        }

        override fun onComplete(code: Int, data: MasterRankList?) {
            // Replies that arrive once the activity is finishing are dropped, so no views are
            // touched then.
            if (isFinishing) return
            // Counted before the null check, so even an empty reply lets later onResume calls
            // reload.
            page += 1
            hideLoading()
            data ?: return
            // Each reply sets a new adapter on the list, so rows from an earlier reply disappear
            // even when no tab is marked default.
            val adapter = RankAdapter(self)
            val listview = findViewById<MyListView>(R.id.listview)
            listview.adapter = adapter

            data.current?.let { items ->
                val tabs = ArrayList<String>()
                var hasDefault = false
                for (i in 0 until items.size) {
                    tabs.add(items[i].tabName)
                    itemsByTab[i] = items[i].items
                    // The list is filled only if an entry has selected == 1. If no
                    // entry is marked, the list stays empty until a tab is picked.
                    if (items[i].isDefault == 1) {
                        // On a resume reload the tab the user last picked is kept. For example, if
                        // tab 2 is default but the user chose tab 0, selectedTab stays 0 and tab
                        // 0's rows are shown. If several entries are default, the last one wins on
                        // a fresh load.
                        selectedTab = if (fromResume) selectedTab else i
                        hasDefault = true
                    }
                }
                if (hasDefault) {
                    adapter.setItems(itemsByTab[selectedTab] as ArrayList<MasterRankList.CurrentBean.ItemsBean>)
                }
                // This return leaves onComplete itself, because let is inline. With no tabs, the
                // tab strip keeps its old state and the last-week podium is not bound either.
                if (tabs.size == 0) return
                // A failure while setting tab titles is only logged; the listener and the current
                // tab are still set below.
                try {
                    findViewById<SegmentTabLayout>(R.id.segmentTablayout).setTabData(tabs.toTypedArray())
                } catch (e: Exception) {
                    Log.e("starrank:", e.toString())
                }
                findViewById<SegmentTabLayout>(R.id.segmentTablayout).setOnTabSelectListener(TabSelectListener(adapter))
                // Highlights selectedTab, which may be a tab kept from before the reload rather
                // than the reply's default.
                findViewById<SegmentTabLayout>(R.id.segmentTablayout).setCurrentTab(selectedTab)
            }

            // Bound only when the reply has a lastWeek list; a null lastWeek leaves the podium as
            // it was.
            data.lastWeek?.let {
                bindLastWeek(it as ArrayList<MasterRankList.LastWeekBean>)
            }
        }

        override fun onException(error: BirthdayPlusException?) {
            if (isFinishing) return
            page += 1
            hideLoading()
            // Nothing is shown when the error or its message is null.
            error ?: return
            showMessage(error.message ?: return)
        }

        inner class TabSelectListener(private val adapter: RankAdapter) : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Recorded even when the tab has no rows, so a later resume reload reselects it.
                selectedTab = position
                // A missing key leaves the rows that are currently shown.
                val data = itemsByTab[position] ?: return
                adapter.setItems(data as ArrayList<MasterRankList.CurrentBean.ItemsBean>)
            }

            override fun onTabReselect(position: Int) {
            }
        }
    }

    override fun getPageName(): String {
        return "rankList"
    }

    /**
     * Fills up to three slots in list order. One entry goes in the middle. Two go left and right
     * with the middle hidden. Three or more fill left, middle and right, and any after the third
     * are ignored. A null or empty list hides the whole section instead.
     */
    private fun bindLastWeek(list: ArrayList<MasterRankList.LastWeekBean>?) {
        if (list == null || list.size == 0) {
            findViewById<ImageView>(R.id.zhouimg).visibility = View.GONE
            findViewById<LinearLayout>(R.id.zhouLayout).visibility = View.GONE
            return
        }
        if (list.size == 1) {
            findViewById<LinearLayout>(R.id.leftLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.rightLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.midLayout).visibility = View.VISIBLE

            val item = list[0]
            Glide.with(self).load(item.user.avatar).into(findViewById<CircleImageView>(R.id.midAvatar))
            findViewById<TextView>(R.id.midName).text = item.user.name
            findViewById<TextView>(R.id.midTag).text = item.tabName
            // Tapping a slot opens that entry's uri through openLink.
            findViewById<LinearLayout>(R.id.midLayout).setOnClickListener {
                BirthdayUtils.openLink(self, item.uri)
            }

        } else if (list.size == 2) {
            findViewById<LinearLayout>(R.id.leftLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.rightLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.midLayout).visibility = View.GONE
            run {
                val item = list[0]
                Glide.with(self).load(item.user.avatar).into(findViewById<CircleImageView>(R.id.leftAvatar))
                findViewById<TextView>(R.id.leftName).text = item.user.name
                findViewById<TextView>(R.id.leftTag).text = item.tabName
                findViewById<LinearLayout>(R.id.leftLayout).setOnClickListener {
                    BirthdayUtils.openLink(self, list[0].uri)
                }
            }
            run {
                val item = list[1]
                Glide.with(self).load(item.user.avatar).into(findViewById<CircleImageView>(R.id.rightAvatar))
                findViewById<TextView>(R.id.rightName).text = item.user.name
                findViewById<TextView>(R.id.rightTag).text = item.tabName
                findViewById<LinearLayout>(R.id.rightLayout).setOnClickListener {
                    BirthdayUtils.openLink(self, list[1].uri)
                }
            }

        } else if (list.size > 2) {
            findViewById<LinearLayout>(R.id.leftLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.rightLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.midLayout).visibility = View.VISIBLE

            // With three or more entries, list[0] goes left, list[1] in the middle and list[2]
            // right.
            run {
                val item = list[0]
                Glide.with(self).load(item.user.avatar).into(findViewById<CircleImageView>(R.id.leftAvatar))
                findViewById<TextView>(R.id.leftName).text = item.user.name
                findViewById<TextView>(R.id.leftTag).text = item.tabName
                findViewById<LinearLayout>(R.id.leftLayout).setOnClickListener {
                    BirthdayUtils.openLink(self, list[0].uri)
                }
            }
            run {
                val item = list[1]
                Glide.with(self).load(item.user.avatar).into(findViewById<CircleImageView>(R.id.midAvatar))
                findViewById<TextView>(R.id.midName).text = item.user.name
                findViewById<TextView>(R.id.midTag).text = item.tabName
                findViewById<LinearLayout>(R.id.midLayout).setOnClickListener {
                    BirthdayUtils.openLink(self, list[1].uri)
                }
            }
            run {
                val item = list[2]
                Glide.with(self).load(item.user.avatar).into(findViewById<CircleImageView>(R.id.rightAvatar))
                findViewById<TextView>(R.id.rightName).text = item.user.name
                findViewById<TextView>(R.id.rightTag).text = item.tabName
                findViewById<LinearLayout>(R.id.rightLayout).setOnClickListener {
                    BirthdayUtils.openLink(self, list[2].uri)
                }
            }

        }

    }

    /**
     * Feeds the selected tab's rows to the list. It keeps its own list of row references, which
     * only setItems fills.
     */
    inner class RankAdapter(val context: Context) : BaseAdapter() {
        private val items = ArrayList<MasterRankList.CurrentBean.ItemsBean>()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // A new row view is inflated on every call; convertView is not reused.
            val view = LayoutInflater.from(context).inflate(R.layout.star_item, null, false)
            val item = items[position]
            Glide.with(context).load(item.user.avatar).into((view.findViewById<ImageView>(R.id.avatar)))
            view.findViewById<TextView>(R.id.name).text = item.user.name
            view.findViewById<TextView>(R.id.intro).text = item.user.signature
            // The rank parser keeps is_living in rank, is_follow in score and the room uri in
            // nickname.
            view.findViewById<TextView>(R.id.liveImg).visibility =
                    if (item.rank == 1) View.VISIBLE else View.GONE
            val text = view.findViewById<Button>(R.id.followBtn)
            // A score of 1 hides the follow button. A successful follow sets it to 1 and redraws
            // the list, so the button disappears.
            text.visibility = if (item.score == 1) View.GONE else View.VISIBLE

            text.setOnClickListener {
                BirthdayApi.followUser(item.user.id.toString(), object : ApiCallback<BaseResp> {
                    override fun onPreExecute() {
                        showLoading()
                    }

                    override fun onComplete(code: Int, data: BaseResp?) {
                        if (isFinishing) return
                        hideLoading()
                        // Sets score on the row object itself, the same instance held in
                        // itemsByTab, so the followed state survives tab switches until the next
                        // reload.
                        item.score = 1
                        notifyDataSetChanged()
                    }

                    override fun onException(error: BirthdayPlusException?) {
                        if (isFinishing) return
                        hideLoading()
                        error ?: return
                        val msg = error.message ?: return
                        showMessage(msg)
                    }
                })
            }

            val index = view.findViewById<TextView>(R.id.indexNum)
            // Positions are zero-based, so the first row reads 1.
            index.text = "${position + 1}"
            // The top three rows show a medal image instead of the number. For example, position 2
            // shows the copper medal with its 3 hidden, while position 3 shows 4 and no medal.
            index.visibility = if (position < 3) View.GONE else View.VISIBLE
            view.findViewById<ImageView>(R.id.indexImg).let {

                when (position) {
                    0 -> {
                        it.setBackgroundResource(R.drawable.rank_gold)
                        it.visibility = View.VISIBLE
                    }
                    1 -> {
                        it.setBackgroundResource(R.drawable.rank_silver)
                        it.visibility = View.VISIBLE
                    }
                    2 -> {
                        it.setBackgroundResource(R.drawable.rank_copper)
                        it.visibility = View.VISIBLE
                    }
                    else -> {
                        Log.e("star", "${position}else")
                        it.visibility = View.GONE
                    }
                }
            }

            view.findViewById<ImageView>(R.id.trend_img).let {
                it.visibility = View.VISIBLE
                when {
                    // A change above zero shows the up arrow, below zero the down arrow, and zero
                    // hides the icon.
                    item.user.change > 0 -> it.setBackgroundResource(R.drawable.rank_up)
                    item.user.change < 0 -> it.setBackgroundResource(R.drawable.rank_down)
                    else -> {
                        it.visibility = View.GONE
                    }
                }
            }
            view.findViewById<LinearLayout>(R.id.rankBtn).setOnClickListener {
                try {
                    val intent = Intent()
                    // nickname is parsed as a uri and started through an intent with no action.
                    // Any failure, such as no activity able to handle it, is shown as a toast with
                    // the exception message.
                    intent.data = Uri.parse(item.nickname)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                }
            }
            return view
        }

        /**
         * Replaces all rows with references to data's elements. The caller's list object itself is
         * not kept, so adding or removing items in it later has no effect here.
         */
        fun setItems(data: ArrayList<MasterRankList.CurrentBean.ItemsBean>) {
            items.clear()
            notifyDataSetChanged()
            items.addAll(data)
            notifyDataSetChanged()
        }

        override fun getItem(position: Int): Any = items[position]

        /**
         * Ids are just positions, so they do not stay tied to the same row across setItems calls.
         */
        override fun getItemId(position: Int) = position.toLong()

        override fun getCount() = items.size
    }
}
