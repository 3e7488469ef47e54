/*
 * Shows a two-column grid of live list items fetched page by page, with pull-to-refresh,
 * load-more, a collapsible filter list and a banner header above the grid. After the activity is
 * created the views are wired first, then the banner, the filter options and the first page are
 * requested, each answering through its own callback. Choosing a filter stores its key in
 * filterKey and restarts paging, so every list request carries the current category, filter key
 * and page counter. The filter JSON objects are the same instances in the fragment's items list
 * and in the adapter, and their "select" flag drives the highlight.
 */
package com.telvito.birthdayplus.fragement

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.irecyclerview.IRecyclerView
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.adapter.LiveListAdapter
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.LiveListEntity
import com.telvito.birthdayplus.api.LiveListItemEntity
import com.telvito.birthdayplus.api.NotifyBannerResp
import com.telvito.birthdayplus.homeComponents.SlideComponents
import com.telvito.birthdayplus.utils.BannerController
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.utils.EventTracker
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView
import com.telvito.birthdayplus.view.MyAutoSwitchPager

import callback.ApiCallback

import app.buddies.TokenManager
import app.forum.TokenInfo

import org.json.JSONArray
import org.json.JSONObject
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener

/**
 * Acts as its own refresh and load-more listener for the IRecyclerView, so a pull-down calls
 * onRefresh and reaching the end of the grid calls onLoadMore.
 */
class LiveListFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Zero-based page index sent with each list request; onRefresh resets it to 0 and it advances
     * by one only after a response with at least one item, so an empty page leaves it unchanged.
     */
    private var page = 0
    private var adapter: LiveListAdapter? = null
    private val pageSize = 10
    private var filterAdapter: FilterAdapter? = null
    private var rootView: View? = null
    /**
     * The default "all" matches the filter entry that loadFilters marks as selected.
     */
    private var filterKey = "all"
    /**
     * initViews may prefix this with the "r" argument and an underscore, e.g. argument "home"
     * turns it into "home_live".
     */
    private var category = "live"
    private var bannerHelper: BannerController? = null
    private var headerView: View? = null
    private var bannerContainer: LinearLayout? = null
    private var bannerRelative: RelativeLayout? = null
    private var bannerPager: MyAutoSwitchPager? = null
    private var slideContainer: LinearLayout? = null
    private var divider: View? = null

    /**
     * Holds the latest filter response; these objects are added to filterAdapter.filters as they
     * are, so a "select" change made by the adapter is seen here too.
     */
    private val items = ArrayList<JSONObject>()
    override fun getR(): String {
        return "liveList"
    }

    /**
     * initViews has to run first because it creates the adapters and header views that the
     * callbacks of loadBanner, loadFilters and onRefresh write into.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()

        loadBanner()
        loadFilters()
        onRefresh()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning the cached view keeps the inflated layout and its contents when the view is
        // requested again instead of inflating a new one.
        if (rootView != null) {
            return rootView
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_live_list, container, false)
        return rootView
    }

    private fun initViews() {
        // The startsWith check keeps the prefix from being added twice when initViews runs again
        // on the same instance: "live" becomes "home_live" once, and a later call sees the "home_"
        // prefix and leaves it.
        if (!TextUtils.isEmpty(arguments?.getString("r")) && !category.startsWith(arguments?.getString("r") + "_")) {
            category = arguments?.getString("r") + "_" + category
        }
        adapter = LiveListAdapter(activity, ArrayList<LiveListItemEntity>(), false)
        val layoutManager = GridLayoutManager(context, 2)
        view?.findViewById<IRecyclerView>(R.id.icv)?.setLayoutManager(layoutManager)
        view?.findViewById<IRecyclerView>(R.id.icv)?.setRefreshEnabled(true)
        view?.findViewById<IRecyclerView>(R.id.icv)?.setLoadMoreEnabled(true)
        val refreshHeaderView = FavouriteRefreshHeaderView(context)
        refreshHeaderView.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BirthdayUtils.dipToPx(context, 80f))
        view?.findViewById<IRecyclerView>(R.id.icv)?.setRefreshHeaderView(refreshHeaderView)
        view?.findViewById<IRecyclerView>(R.id.icv)?.setOnRefreshListener(this)
        view?.findViewById<IRecyclerView>(R.id.icv)?.setOnLoadMoreListener(this)
        view?.findViewById<IRecyclerView>(R.id.icv)?.iAdapter = adapter

        // Measured before inflateHeader so it reflects whether the recycler already holds a header
        // from an earlier pass.
        val needLoadHeaderView = view?.findViewById<IRecyclerView>(R.id.icv)?.headerContainer?.childCount == 0
        inflateHeader()
        // The banner header is attached only while the header container is still empty
        if (needLoadHeaderView) {
            // A view can have only one parent, so headerView is detached from its previous
            // LinearLayout first; adding a view that still has a parent throws
            // IllegalStateException.
            if (headerView?.parent != null) {
                (headerView?.parent as LinearLayout).removeAllViews()
            }
            view?.findViewById<IRecyclerView>(R.id.icv)?.headerContainer?.removeAllViews()
            view?.findViewById<IRecyclerView>(R.id.icv)?.addHeaderView(headerView)
        }

        requireView().findViewById<RecyclerView>(R.id.rcv_filter).layoutManager =
            LinearLayoutManager(context)
        filterAdapter = FilterAdapter(activity!!)
        // Selecting a filter stores its key, collapses the list to show the chosen name and
        // reloads the grid from page 0.
        filterAdapter?.setOnFilterSelected { key, name ->
            filterKey = key
            showFilterLabel(name)
            onRefresh()
        }
        requireView().findViewById<RecyclerView>(R.id.rcv_filter).adapter = filterAdapter

        // Tapping the filter header opens the list when it is hidden.
        requireView().findViewById<LinearLayout>(R.id.ll_filter).setOnClickListener { v ->
            if (requireView().findViewById<RecyclerView>(R.id.rcv_filter).visibility == View.GONE) {
                showFilterList()
            } else {
                // Tapping the header while the list is open collapses it and shows the name of the
                // active filter key.
                showFilterLabel(filterAdapter?.filters?.firstOrNull { it.optString("key") == filterKey }?.optString("name") ?: "看全部")
            }
        }
    }

    /**
     * The header is inflated only once and its child views are cached, so later initViews calls
     * and the banner callback all work on the same views.
     */
    private fun inflateHeader() {
        if (headerView == null) {
            headerView = View.inflate(context, R.layout.typemall_paser_segment_banner,null)
            if (headerView != null) {
                bannerContainer = headerView?.findViewById(R.id.segment_banner_layout)
                bannerRelative = headerView?.findViewById(R.id.typemall_segment_banner_relative)
                bannerPager = headerView?.findViewById(R.id.segment_banner_viewpager)
                slideContainer = headerView?.findViewById(R.id.typemall_segment_slide_layout)
                divider = headerView?.findViewById<View>(com.netease.nim.uikit.R.id.divider)
            }
        }
    }

    /**
     * Plain holder; its child views are looked up in onBindViewHolder on each bind.
     */
    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun loadFilters() {
        BirthdayApi.getLiveFilters(object : ApiCallback<BaseResp> {
            override fun onComplete(status: Int, resp: BaseResp?) {
                // A finishing activity or a null response leaves the filter list as it was, and
                // onException below does nothing, so a failed load keeps earlier filters.
                if (activity?.isFinishing == true) {
                    return
                }
                if (resp == null) {
                    return
                }
                // The items list is cleared before each response is added, so a second load of
                // filters does not show any entry twice.
                items.clear()
                val jsonArray = JSONArray(resp.get("items"))
                val count = jsonArray.length()
                for (i in 0 until count) {
                    // The entry whose key is "all" is preselected by setting its flag to 1,
                    // matching the default filterKey.
                    if (jsonArray.optJSONObject(i).optString("key") == "all") {
                        jsonArray.optJSONObject(i).put("select", 1)
                    }
                    items.add(jsonArray.optJSONObject(i))
                }
                // The adapter's list is emptied and then refilled with the same objects held in
                // items.
                filterAdapter?.filters?.clear()
                filterAdapter?.notifyDataSetChanged()
                filterAdapter?.filters?.addAll(items)
                filterAdapter?.notifyDataSetChanged()
            }

            override fun onPreExecute() {

            }

            override fun onException(e: BirthdayPlusException?) {

            }

        })
    }

    /**
     * Opens the list, hides the label row and resets its text to the default label.
     */
    private fun showFilterList() {
        requireView().findViewById<RecyclerView>(R.id.rcv_filter).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.ll_all).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_all).text = "看全部"
    }

    /**
     * Collapses the list, shows the given name in the label row and rebinds the filter rows so the
     * new "select" flags are drawn.
     */
    private fun showFilterLabel(name: String) {
        requireView().findViewById<RecyclerView>(R.id.rcv_filter).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_all).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_all).text = name
        filterAdapter?.notifyDataSetChanged()
    }

    /**
     * Selection state lives in each JSONObject's "select" field, not in the adapter, and the
     * fragment fills filters directly.
     */
    class FilterAdapter(private val activity: Activity) :
        RecyclerView.Adapter<FilterViewHolder>() {
        val filters = ArrayList<JSONObject>()
        private var onFilterSelected: ((String, String) -> Unit)? = null

        fun setOnFilterSelected(onFilterSelected: (String, String) -> Unit) {
            this.onFilterSelected = onFilterSelected
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            return FilterViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_filters, parent, false)
            )
        }

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_filter).text =
                filters[position].optString("name")
            // The clicked position is captured at bind time; every flag is set to 0 and only that
            // position to 1, e.g. with three filters a click on position 1 leaves flags 0, 1, 0,
            // then the key and name go to the callback.
            holder.itemView.setOnClickListener {
                for (i in 0 until filters.size) {
                    filters[i].put("select", 0)
                    if (i == position) {
                        filters[i].put("select", 1)
                    }
                }
                onFilterSelected?.invoke(
                    filters[position].optString("key"),
                    filters[position].optString("name")
                )
            }

            // Rows are recycled, so both branches set both the check icon visibility and the text
            // color; a flag of 1 shows the icon with pink text, any other value hides it with grey
            // text.
            if (filters[position].optInt("select") == 1) {
                holder.itemView.findViewById<ImageView>(R.id.iv_filter).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_filter)
                    .setTextColor(ContextCompat.getColor(activity, R.color.main_pink))
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_filter).visibility =
                    View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_filter)
                    .setTextColor(ContextCompat.getColor(activity, R.color.text_909))
            }
        }

        override fun getItemCount(): Int {
            return filters.size
        }

    }

    /**
     * The page counter is not reset here, so the request asks for the page after the last one that
     * returned items.
     */
    override fun onLoadMore() {
        loadList(true)
    }

    /**
     * Starting again at page 0 makes loadList treat the response as a replacement for the grid.
     */
    override fun onRefresh() {
        page = 0
        loadList(false)
    }

    /**
     * Requests pageSize items of page page for the current category and filterKey; loadMore only
     * decides whether existing items are cleared before new ones are appended.
     */
    private fun loadList(loadMore: Boolean) {
        BirthdayApi.getLiveList(
            category, filterKey,
            "", "", page, pageSize, object : ApiCallback<LiveListEntity> {
                override fun onPreExecute() {
                    showLoading("")
                }

                override fun onComplete(status: Int, entity: LiveListEntity?) {
                    dismissLoading()
                    if (activity?.isFinishing == true) {
                        return
                    }
                    // Both empty-state panels are hidden first so only this response decides which
                    // one, if any, is shown.
                    view?.findViewById<LinearLayout>(R.id.ll_no_data)?.visibility =
                        View.GONE
                    view?.findViewById<LinearLayout>(R.id.ll_noInternet)?.visibility =
                        View.GONE
                    view?.findViewById<IRecyclerView>(R.id.icv)?.setRefreshing(false)
                    // On a refresh the old items are cleared so the first page replaces the grid
                    // rather than extending it.
                    if (!loadMore && adapter != null) {
                        adapter?.clear()
                        adapter?.notifyDataSetChanged()
                    }
                    EventTracker.logEvent(LiveListEntity::class.java, "live_list_success", entity)
                    // E.g. a refresh returning 10 items appends them and sets page to 1; a
                    // load-more returning none keeps page at 1 and shows a toast; a refresh
                    // returning none leaves page at 0 and shows the no-data panel.
                    if (entity?.items?.list != null && entity.items?.list!!.size >= 1) {
                        page += 1
                        adapter?.appendData(entity.items?.list!!)
                    } else {
                        if (page != 0) {
                            showToast("没有更多了~")
                        } else {
                            view?.findViewById<LinearLayout>(R.id.ll_no_data)?.visibility =
                                View.VISIBLE
                        }
                    }
                }

                override fun onException(e: BirthdayPlusException) {
                    dismissLoading()
                    if (activity?.isFinishing == true) {
                        return
                    }
                    view?.findViewById<IRecyclerView>(R.id.icv)?.setRefreshing(false)
                    view?.findViewById<LinearLayout>(R.id.ll_no_data)?.visibility =
                        View.GONE
                    view?.findViewById<LinearLayout>(R.id.ll_noInternet)?.visibility =
                        View.GONE
                    // Without a network connection the no-internet panel is shown, otherwise the
                    // no-data panel; items already in the grid stay in place.
                    if (!isNetworkAvailable()) {
                        view?.findViewById<LinearLayout>(R.id.ll_noInternet)?.visibility =
                            View.VISIBLE
                        return
                    }
                    view?.findViewById<LinearLayout>(R.id.ll_no_data)?.visibility =
                        View.VISIBLE
                }

            })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The banner controller exists only after a banner response with at least one banner, so its
     * timer is released only in that case.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (bannerHelper != null) {
            bannerHelper?.releaseTimer()
        }
    }

    /**
     * A token is requested first and then used to fetch the "live" banners; the banner block is
     * shown only when the response has at least one banner.
     */
    private fun loadBanner() {
        TokenManager.getInstance().requestToken(object : TokenManager.TokenListener {
            override fun onSuccess(entity: TokenInfo) {
                if (activity is Activity && (activity as Activity).isFinishing) {
                    return
                }
                BirthdayApi.getDynamicNotify(entity.token, entity.refreshToken, "live",
                        object : ApiCallback<NotifyBannerResp> {
                            override fun onPreExecute() {

                            }

                            override fun onComplete(status: Int, resp: NotifyBannerResp?) {
                                if (activity is Activity && (activity as Activity).isFinishing) {
                                    return
                                }
                                if (resp == null) {
                                    bannerContainer?.visibility = View.GONE
                                    return
                                }
                                if (resp.banners.size > 0) {
                                    // One controller is created and reused by later banner
                                    // responses.
                                    if (bannerHelper == null) {
                                        bannerHelper = BannerController(activity, false)
                                        bannerHelper?.setBannerType(1)
                                    }
                                    bannerContainer?.visibility = View.VISIBLE
                                    bannerRelative?.visibility = View.VISIBLE
                                    divider?.visibility = View.GONE
                                    val slideData: SlideComponents.SlideData = SlideComponents().SlideData()
                                    if (activity == null) {
                                        return
                                    }
                                    // Height is based on the screen width minus 40dp, scaled by
                                    // resp.displayDuration; e.g. at density 3 on a 1080 px wide
                                    // screen, 40dp is 120 px, so 960 times displayDuration goes to
                                    // dimensionToPx.
                                    slideData.setHeight(BirthdayUtils.dimensionToPx(activity, (getScreenWidth() - BirthdayUtils.dipToPx(activity, 40f)).toFloat() * resp.displayDuration).toDouble())
                                    slideData.setBanners(resp.banners)
                                    bannerHelper?.bind(0, bannerRelative, bannerPager, slideContainer, slideData)
                                } else {
                                    bannerContainer?.visibility = View.GONE
                                }
                            }

                            // A failed banner request hides the whole banner block so the grid
                            // starts at the top.
                            override fun onException(e: BirthdayPlusException) {
                                bannerContainer?.visibility = View.GONE
                            }

                        })
            }

            // A token failure leaves the banner block as it is and no banner request is made.
            override fun onError(e: BirthdayPlusException) {

            }

            override fun onPre() {

            }

        })
    }
}
