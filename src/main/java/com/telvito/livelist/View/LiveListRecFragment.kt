/*
 * Shows a pull-to-refresh list of live entries loaded through BirthdayApi.getLiveAds.
 * onActivityCreated builds the recycler and adapter, creates a LiveListPresenter, gives it a
 * loader that wraps the API call, and then starts the first load. onRefresh runs the same load
 * again. Results come back through the LiveListView callbacks: showItems replaces the adapter's
 * items, and the add*Item callbacks append one view-type ordinal per row. The adapter sizes and
 * lays out rows from those ordinals and binds each row to the item at the same position, so the
 * two lists have to stay aligned.
 */
package com.telvito.livelist.View

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.irecyclerview.IRecyclerView
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.telvito.birthdayplus.R
import callback.ApiCallback
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.CommonArrayResp
import com.telvito.birthdayplus.api.MyLiveItemBean
import com.telvito.birthdayplus.fragement.BaseFragment
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView
import com.telvito.livelist.Presenter.LiveListPresenter
import com.telvito.livelist.model.LiveListItem
import com.telvito.livelist.model.LiveListLoader

open class LiveListRecFragment : BaseFragment(), OnLoadMoreListener, OnRefreshListener, LiveListView<LiveListItem> {


    private var extraParam: String? = null
    private var pageKey: String = ""
    /**
     * Set only when the attaching context implements Host, and cleared again in onDetach.
     */
    private var host: Host? = null

    private lateinit var glide: RequestManager
    lateinit var recyclerView: IRecyclerView

    private lateinit var adapter: RecAdapter

    private lateinit var presenter: LiveListPresenter<LiveListItem>

    /**
     * Needs presenter to be assigned first, because it is lateinit. onActivityCreated therefore
     * calls this only after constructing the presenter.
     */
    private fun bindPresenter() {

        presenter.setLoader(object : LiveListLoader<LiveListItem> {
            override fun load(actionPre: (() -> Unit), actionSuccess: ((List<LiveListItem>) -> Unit), actionFail: ((String) -> Unit)) {
                BirthdayApi.getLiveAds(pageKey, "", object : ApiCallback<CommonArrayResp<MyLiveItemBean>> {
                    override fun onPreExecute() {
                        val act = activity
                        // If the fragment's activity is finishing, the callback drops the result
                        // and runs none of the presenter's actions. If the activity is null, the
                        // check fails and the actions still run.
                        if (this@LiveListRecFragment.activity is FragmentActivity && act != null && act.isFinishing)
                            return
                        actionPre.invoke()
                    }

                    override fun onComplete(code: Int, resp: CommonArrayResp<MyLiveItemBean>?) {
                        val act = activity
                        if (this@LiveListRecFragment.activity is FragmentActivity && act != null && act.isFinishing)
                            return
                        // A null response is reported as a failure, so the refresh spinner is
                        // cleared.
                        if (resp == null) {
                            // Uses the same fixed fallback message as an exception that has no
                            // message.
                            actionFail.invoke("获取数据失败，请稍后再试")
                            return
                        }
                        // The response's items go to the presenter as they are, and the presenter
                        // then drives showItems and the add*Item calls.
                        actionSuccess.invoke(resp.items) }

                    override fun onException(e: BirthdayPlusException?) {
                        val act = activity
                        if (this@LiveListRecFragment.activity is FragmentActivity && act != null && act.isFinishing)
                            return
                        // An exception's own message is passed on when it has one; otherwise the
                        // fallback message below is used.
                        val msg = e?.message
                        if (msg != null) {
                            actionFail.invoke(msg)
                            return
                        }
                        actionFail.invoke("获取数据失败，请稍后再试")
                    }
                })
            }
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_live_list_rec, container, false)
    }

    /**
     * The order here matters. pageKey and glide must be set before setupRecycler, because the
     * adapter is built with both. The presenter must exist before bindPresenter, and the load can
     * only start once the loader is attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()
        recyclerView = view.findViewById(R.id.ircy_content)
        extraParam = arguments?.getString("param2")
        // pageKey names this list to the server ("param1") and tags the uris its rows open.
        pageKey = arguments?.getString("param1") ?: ""

        glide = Glide.with(this)
        setupRecycler()
        presenter = LiveListPresenter(this)
        bindPresenter()

        presenter.load()
    }

    private fun setupRecycler() {

        val llm = LinearLayoutManager(activity)
        llm.orientation = LinearLayoutManager.VERTICAL
        // The adapter is created only while an activity is attached. Its pageKey is copied into
        // every holder it creates.
        getActivity()?.let {
            adapter = RecAdapter(it, glide)
            adapter.setPageKey(pageKey)
        }
        val recyclerView = requireView().findViewById<IRecyclerView>(R.id.ircy_content)
        recyclerView.layoutManager = llm
        val irHeader = FavouriteRefreshHeaderView(recyclerView.context)
        // The refresh header is a fixed 80dp tall, converted to pixels for the current screen
        // density.
        val height = BirthdayUtils.dpToPx(recyclerView.context, 80f)
        irHeader.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        recyclerView.refreshHeaderView = irHeader
        recyclerView.setRefreshEnabled(true)
        recyclerView.setLoadMoreEnabled(true)
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadMoreListener(this)

        recyclerView.iAdapter = adapter


    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Host) {
            host = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    /**
     * Rows are identified by ordinal: NOTHING 0, FOLLOW 1, LIVE 2, BANNER 3, HONOR 4. Reordering
     * these entries changes the number each row type maps to.
     */
    enum class ViewType {
        NOTHING, FOLLOW, LIVE, BANNER, HONOR
    }


    interface Host

    /**
     * Pull-to-refresh repeats the full load, with the spinner shown until showItems or showError
     * clears it.
     */
    override fun onRefresh() {
        requireView().findViewById<IRecyclerView>(R.id.ircy_content)?.setRefreshing(true)
        presenter.load()

    }

    override fun showLoading() {
        requireView().findViewById<IRecyclerView>(R.id.ircy_content)?.setRefreshing(true)
    }

    /**
     * Replaces the items and empties viewTypes. Because the row count comes from viewTypes, no
     * rows show until add*Item calls append types and refreshAdapter notifies the adapter again.
     */
    override fun showItems(values: List<LiveListItem>) {
        val recyclerView = view?.findViewById<IRecyclerView>(R.id.ircy_content)
        recyclerView?.setRefreshing(false)
        adapter.getItems().clear()
        adapter.getItems().addAll(values)
        adapter.getViewTypes().clear()
        adapter.notifyDataSetChanged()

    }

    override fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Only stops the spinner. The error message is not displayed anywhere.
     */
    override fun showError(errorMsg: String) {
        val recyclerView = view?.findViewById<IRecyclerView>(R.id.ircy_content)
        recyclerView?.setRefreshing(false)
    }

    /**
     * Only the row type is recorded, and value itself is not stored. The row binds whatever item
     * sits at the same index in items.
     */
    override fun addFollowItem(value: LiveListItem) {
        adapter.getViewTypes().add(ViewType.FOLLOW.ordinal)
    }

    override fun addBannerItem(value: LiveListItem) {
        adapter.getViewTypes().add(ViewType.BANNER.ordinal)
    }

    override fun addHonorItem(value: LiveListItem) {
        adapter.getViewTypes().add(ViewType.HONOR.ordinal)
    }

    override fun addLiveItem(value: LiveListItem) {
        adapter.getViewTypes().add(ViewType.LIVE.ordinal)
    }

    override fun onLoadMore() {
    }

    override fun getModuleName(): String {
        return "liveRecModuleList"
    }

    /**
     * Keeps two parallel lists: viewTypes decides how many rows there are and which layout each
     * uses, and items supplies the data by the same index.
     */
    class RecAdapter(private val context: Activity, private val requestManager: RequestManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val viewTypes: ArrayList<Int> = arrayListOf()
        private val items: ArrayList<LiveListItem> = arrayListOf()
        private var pageKey = ""

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because createHolder returns an ItemHolder for every branch.
            bindItem(holder as ItemHolder, position)
        }

        /**
         * Rows are counted from viewTypes, not items. For example, with viewTypes [2, 3] and two
         * items, there are two rows: a live row bound to items[0] and a banner row bound to
         * items[1].
         */
        override fun getItemCount(): Int {
            return viewTypes.size
        }

        fun getViewTypes(): ArrayList<Int> {
            return viewTypes
        }

        fun getItems(): ArrayList<LiveListItem> {
            return items
        }

        fun setPageKey(pageKey: String){
            this.pageKey = pageKey
        }

        /**
         * Each known ordinal inflates its own layout and holder. Any other value, including
         * NOTHING, falls through to the default layout and holder.
         */
        fun createHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val holder: ItemHolder = if (viewType == ViewType.FOLLOW.ordinal) {
                val v = LayoutInflater.from(context).inflate(R.layout.layout_follow, parent, false)
                FollowViewHolder(v, requestManager, context)
            } else if (viewType == ViewType.BANNER.ordinal) {
                val v = LayoutInflater.from(context).inflate(R.layout.layout_banner, parent, false)
                BannerViewHolder(v, requestManager, context)
            } else if (viewType == ViewType.HONOR.ordinal) {
                val v = LayoutInflater.from(context).inflate(R.layout.layout_honor, parent, false)
                HonorViewHolder(v, context, requestManager)
            } else if (viewType == ViewType.LIVE.ordinal) {
                val v = LayoutInflater.from(context).inflate(R.layout.layout_live, parent, false)
                LiveViewHolder(v, context, requestManager)
            } else {
                val v = LayoutInflater.from(context).inflate(R.layout.layout_default, parent, false)
                DefaultViewHolder(v)
            }
            holder.setPageKey(pageKey)
            return holder
        }

        override fun getItemViewType(position: Int): Int {
            // An empty viewTypes reports NOTHING instead of indexing the list.
            if (viewTypes.isEmpty())
                return ViewType.NOTHING.ordinal
            return viewTypes[position]
        }

        /**
         * If items is shorter than viewTypes, the index error is caught and printed, and the
         * holder keeps its previous contents.
         */
        fun bindItem(holder: ItemHolder, position: Int) {
            try {
                val item = items[position]
                holder.bindItem(item, position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * pageKey starts empty and is replaced by the adapter's value when the holder is created, so
     * subclasses can read it through getPageKey.
     */
    abstract class ItemHolder(itemView: View, private var pageKey: String = "") : RecyclerView.ViewHolder(itemView) {
        fun setPageKey(pageKey: String){
           this.pageKey = pageKey
        }

        fun getPageKey() = pageKey

        abstract fun bindItem(item: LiveListItem,position:Int)
    }
}
