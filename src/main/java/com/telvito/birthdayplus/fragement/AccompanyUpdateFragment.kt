/*
 * Shows a vertically scrolling, paged list of updates fetched through BirthdayApi.v4, filtered by
 * a specialty value and by the filter map shared on XinYuAdvisoryUpdateFragment. reloadFromPage
 * restarts at page 0 and replaces the adapter's data, while onLoadMore, driven by the list's
 * footer, asks for the next page through loadNextPage and appends it. The specialty is re-read
 * from the parent's first sift item, at the ViewPager's current index, whenever the fragment is
 * resumed, unhidden or made visible. onActivityCreated loads once the list is set up, and the
 * initialized flag lets the first resume or show after onCreate load again.
 */
package com.telvito.birthdayplus.fragement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.ButterKnife
import com.aspsine.irecyclerview.IRecyclerView
import com.telvito.birthdayplus.R
import adapter.CommentAudioAdapter
import com.telvito.birthdayplus.api.AccompanyChatUpdateResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import callback.ApiCallback
import com.telvito.birthdayplus.view.FavouriteLoadFooterView
import com.telvito.birthdayplus.volley.RequestParams
import com.aspsine.irecyclerview.OnLoadMoreListener

/**
 * With the no-argument constructor advisoryFragment stays null and specialty 0, so requests send
 * the default filter parameters and every next-page response is dropped by the parent check in its
 * onComplete.
 */
class AccompanyUpdateFragment : BaseFragment, OnLoadMoreListener {

    /**
     * Parent fragment supplying the sift items, the ViewPager and the layout manager's context;
     * outside this class it can only be read.
     */
    var advisoryFragment: XinYuAdvisoryUpdateFragment? = null
        private set

    private var adapter: CommentAudioAdapter? = null
    private var loadMoreFooter: FavouriteLoadFooterView? = null

    /** 标记当前 Fragment 是否已加载过数据 专门给hidden 为false 防重复加载 */
    var initialized = false

    /**
     * Index of the last requested page: -1 until reloadFromPage sets it to 0, then raised by one
     * before each loadNextPage request.
     */
    private var page = -1
    /**
     * Sent as the limit parameter of every request.
     */
    private val pageSize = 10
    /**
     * Sent as the specialty parameter; overwritten in onResume, onHiddenChanged and
     * setUserVisibleHint, and by each reloadFromPage call.
     */
    private var specialty = 0

    constructor() {
    }

    constructor(advisoryFragment: XinYuAdvisoryUpdateFragment, specialty: Int) {
        this.specialty = specialty
        this.advisoryFragment = advisoryFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent container; ButterKnife then binds this instance's annotated
        // views to the inflated tree.
        val view = inflater.inflate(2131493299, null)
        ButterKnife.bind(this, view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The list is set up first so the adapter and footer exist when the response arrives; with
        // a null adapter onComplete returns without showing anything.
        setupRecyclerView()
        reloadFromPage(specialty)
    }

    fun setupRecyclerView() {
        // The layout manager's context is the parent fragment's activity, not this fragment's.
        val layoutManager = LinearLayoutManager(advisoryFragment?.activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<IRecyclerView>(R.id.list_mark).layoutManager = layoutManager
        // The cast requires the list's footer to be a FavouriteLoadFooterView; its canLoadMore
        // gates onLoadMore and its status is set after each response.
        loadMoreFooter = requireView().findViewById<IRecyclerView>(R.id.list_mark).loadMoreFooterView as FavouriteLoadFooterView
        requireView().findViewById<IRecyclerView>(R.id.list_mark).setOnLoadMoreListener(this)
        adapter = CommentAudioAdapter(requireActivity())
        requireView().findViewById<IRecyclerView>(R.id.list_mark).iAdapter = adapter
    }

    override fun onLoadMore() {
        if (loadMoreFooter!!.canLoadMore()) {
            loadNextPage()
        }
    }

    private fun loadNextPage() {
        // Incremented before the request; a failed request steps it back so that page is fetched
        // again on the next load more.
        page++
        val requestPage = page
        val request = RequestParams()
        request.put("specialty", specialty.toString())
        // With a parent sift and a filter map, every map entry becomes a parameter named by its
        // key; otherwise price, gender and busy are each sent as "0".
        if (advisoryFragment?.advisorySift != null && XinYuAdvisoryUpdateFragment.siftTypeIndexes != null) {
            val map = XinYuAdvisoryUpdateFragment.siftTypeIndexes
            for ((key, value) in map) {
                val items = advisoryFragment?.advisorySift?.items
                if (items != null) {
                    for (item in items) {
                        if (item.alias == key) {
                            break
                        }
                    }
                }
                request.put(key, value.toString())
            }
        } else {
            request.put("price", "0")
            request.put("gender", "0")
            request.put("busy", "0")
        }
        // For example, after reloadFromPage has set page to 0, the first load more sends page=1
        // and limit=10.
        request.put("page", page.toString())
        request.put("limit", pageSize.toString())
        BirthdayApi.v4(request, object : ApiCallback<AccompanyChatUpdateResp> {

            override fun onPreExecute() {
                showLoading("")
            }

            override fun onException(exception: BirthdayPlusException) {
                dismissLoading()
                // Steps back only if no later request has moved page on, so a failed page 2 leaves
                // page at 1 and the next load more asks for page 2 again.
                if (page == requestPage) {
                    page--
                }
                this@AccompanyUpdateFragment.view?.findViewById<IRecyclerView>(R.id.list_mark)?.isRefreshing = false
                // A null footer or any other exception thrown while setting the error status is
                // caught, so the callback still returns normally.
                try {
                    loadMoreFooter!!.status = FavouriteLoadFooterView.Status.ERROR
                } catch (e: Exception) {
                    e.message
                }

            }

            override fun onComplete(code: Int, resp: AccompanyChatUpdateResp) {
                dismissLoading()
                // The response is dropped when the parent, its activity, or this fragment's
                // activity is gone or finishing; a null activity counts too, because null != false
                // is true.
                if (this@AccompanyUpdateFragment.advisoryFragment == null || this@AccompanyUpdateFragment.advisoryFragment?.activity == null || this@AccompanyUpdateFragment.activity?.isFinishing != false) {
                    return
                }
                this@AccompanyUpdateFragment.view?.findViewById<IRecyclerView>(R.id.list_mark)?.isRefreshing = false
                if (adapter == null) {
                    return
                }
                if (resp.getUpdates().size > 0) {
                    loadMoreFooter!!.status = FavouriteLoadFooterView.Status.GONE
                    // Page 0 replaces the list and any later page appends; requestPage is used
                    // because page may have advanced since the request was sent.
                    if (requestPage > 0) {
                        adapter!!.appendData(resp.getUpdates())
                    } else {
                        adapter!!.setData(resp.getUpdates())
                    }
                } else {
                    // An empty page shows the end state; page keeps its value, so a further load
                    // more asks for the following index.
                    loadMoreFooter!!.status = FavouriteLoadFooterView.Status.THE_END
                }
            }
        })
    }

    /**
     * Restarts paging at page 0 and stores the given specialty, which later loadNextPage calls
     * reuse.
     */
    fun reloadFromPage(specialty: Int) {
        this.page = 0
        val requestPage = page
        this.specialty = specialty
        val request = RequestParams()
        request.put("specialty", specialty.toString())
        if (advisoryFragment?.advisorySift != null && XinYuAdvisoryUpdateFragment.siftTypeIndexes != null) {
            val map = XinYuAdvisoryUpdateFragment.siftTypeIndexes
            for ((key, value) in map) {
                val items = advisoryFragment?.advisorySift?.items
                if (items != null) {
                    for (item in items) {
                        if (item.alias == key) {
                            break
                        }
                    }
                }
                request.put(key, value.toString())
            }
        } else {
            request.put("price", "0")
            request.put("gender", "0")
            request.put("busy", "0")
        }
        request.put("page", page.toString())
        request.put("limit", pageSize.toString())
        BirthdayApi.v4(request, object : ApiCallback<AccompanyChatUpdateResp> {

            override fun onPreExecute() {
                showLoading("")
            }

            // A failure here leaves page at 0, so the next load more asks for page 1.
            override fun onException(exception: BirthdayPlusException) {
                dismissLoading()
                this@AccompanyUpdateFragment.view?.findViewById<IRecyclerView>(R.id.list_mark)?.isRefreshing = false
                try {
                    loadMoreFooter!!.status = FavouriteLoadFooterView.Status.ERROR
                } catch (e: Exception) {
                    e.message
                }

            }

            // This callback has no parent or activity check, and it sets the footer through
            // null-safe access.
            override fun onComplete(code: Int, resp: AccompanyChatUpdateResp) {
                dismissLoading()
                this@AccompanyUpdateFragment.view?.findViewById<IRecyclerView>(R.id.list_mark)?.isRefreshing = false
                if (adapter == null) {
                    return
                }
                if (resp.getUpdates().size > 0) {
                    if (loadMoreFooter != null) {
                        loadMoreFooter!!.status = FavouriteLoadFooterView.Status.GONE
                    }
                    // requestPage is always 0 in this method, so the adapter's data is always
                    // replaced.
                    if (requestPage > 0) {
                        adapter?.appendData(resp.getUpdates())
                    } else {
                        adapter?.setData(resp.getUpdates())
                    }
                } else {
                    loadMoreFooter?.status = FavouriteLoadFooterView.Status.THE_END
                }
            }
        })
    }

    /**
     * Returns early while the list view does not exist yet; any exception inside, such as an
     * option index out of range, is caught and printed.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        try {
            super.setUserVisibleHint(isVisibleToUser)
            if (view?.findViewById<IRecyclerView>(R.id.list_mark) == null) {
                return
            }
            // For example, with the parent's ViewPager on item 2, specialty becomes
            // items[0].options[2].value, or 0 when that value or any link in the chain is null.
            this.specialty = if (advisoryFragment != null && advisoryFragment?.advisorySift != null && advisoryFragment?.advisorySift!!.items != null && advisoryFragment?.advisorySift!!.items[0] != null && advisoryFragment?.advisorySift!!.items[0].options != null) {
                advisoryFragment?.advisorySift!!.items[0].options[if (advisoryFragment?.mViewPager != null) advisoryFragment?.mViewPager?.currentItem ?: 0 else 0]?.value ?: 0
            } else {
                0
            }
            // Becoming visible reloads if any value in the shared filter map is non-zero, e.g.
            // {price=0, gender=1} reloads while all zeros do not.
            if (isVisibleToUser) {
                var flag = false
                val map = XinYuAdvisoryUpdateFragment.siftTypeIndexes
                if (!map.isEmpty()) {
                    val iterator = map.entries.iterator()
                    while (iterator.hasNext()) {
                        val nt = iterator.next()
                        val value = nt.value
                        if (value != 0) {
                            flag = true
                            break
                        }
                    }
                }
                if (flag) {
                    reloadFromPage(specialty)
                }
            }

            // initialized is shared with onResume and onHiddenChanged, so whichever of them first
            // runs with the fragment shown makes this load.
            if (!initialized && isVisibleToUser) {
                initialized = true
                reloadFromPage(specialty)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Specialty comes from the current ViewPager option only when the parent and its ViewPager
     * exist; otherwise it is reset to 0.
     */
    override fun onResume() {
        super.onResume()
        var specialty = 0
        if (advisoryFragment != null && advisoryFragment?.mViewPager != null) {
            val mCurrentItem = advisoryFragment?.mViewPager?.currentItem ?: 0
            val advisorySift = advisoryFragment?.advisorySift
            if (advisorySift != null) {
                val advisorySiftItems = advisorySift.items
                if (advisorySiftItems != null) {
                    val advisorySiftItem0 = advisorySiftItems[0]
                    if (advisorySiftItem0 != null) {
                        val options = advisorySiftItem0.options
                        if (options != null) {
                            val option = options[mCurrentItem]
                            specialty = option?.value ?: 0
                        }
                    }
                }
            }
        }
        this.specialty = specialty
        if (!initialized) {
            initialized = true
            reloadFromPage(specialty)
        }
    }

    /**
     * Uses the same lookup as onResume, but without a ViewPager it takes option 0 instead of
     * falling back to specialty 0.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        var specialty = 0
        val advisorySift = advisoryFragment?.advisorySift
        if (advisorySift != null) {
            val advisorySiftItems = advisorySift.items
            if (advisorySiftItems != null) {
                val advisorySiftItem0 = advisorySiftItems[0]
                if (advisorySiftItem0 != null) {
                    val options = advisorySiftItem0.options
                    if (options != null) {
                        val mViewPager = advisoryFragment?.mViewPager
                        val mCurrentItem = mViewPager?.currentItem ?: 0
                        val option = options[mCurrentItem]
                        specialty = option?.value ?: 0
                    }
                }
            }
        }
        this.specialty = specialty
        // Showing again reloads page 0 when any shared filter value is non-zero, the same rule
        // setUserVisibleHint applies.
        if (!hidden) {
            var flag = false
            val map = XinYuAdvisoryUpdateFragment.siftTypeIndexes
            if (!map.isEmpty()) {
                val iterator = map.entries.iterator()
                while (iterator.hasNext()) {
                    val nt = iterator.next()
                    val value = nt.value
                    if (value != 0) {
                        flag = true
                        break
                    }
                }
            }
            if (flag) {
                reloadFromPage(this.specialty)
            }
        }
        if (!initialized && !hidden) {
            initialized = true
            reloadFromPage(this@AccompanyUpdateFragment.specialty)
        }
    }

    /**
     * Resets initialized on each creation, so a new instance also loads on its first resume or
     * show.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialized = false
    }
}
