/*
 * Renders one list that mixes recommendation panels, an optional header, a live-list footer and a
 * rank-list footer, with the kind of each row stored in its ChatRecommItemsBean's viewType.
 * Callers fill the rows through addHeader, addItems, addFooter and addBroadFooter.
 * onCreateViewHolder inflates a binding for each kind, and onBindViewHolder casts it back using
 * the same kind. Settings such as r, headerEnabled, followVisible, rankList and the change action
 * are read at bind time, so they take effect on the next bind. Each panel and the rank footer get
 * a fresh nested adapter per bind, while the live-list footer reuses the adapter handed to
 * addFooter.
 */
package com.telvito.birthdayplus.mvvm.chatRec.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import callback.ApiCallback
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.adapter.LiveListAdapter
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import app.binding2.ChatRecommPanelBinding
import app.binding2.ItemLinkTextBinding
import app.binding2.ItemBadgeBinding
import app.binding2.FragmentRecyclerBinding
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean
import com.telvito.birthdayplus.mvvm.ranklist.model.BroadcasterRankListLastWeekBean

class ChatRecommAdapter : RecyclerView.Adapter<BindingViewHolder>() {
    /**
     * Row order is the order of this list. addHeader inserts at index 0, while addItems, addFooter
     * and addBroadFooter append, so items added after a footer land below it.
     */
    private val items = ArrayList<ChatRecommItemsBean>()
    private var r = ""
    private var headerEnabled = false
    private var followVisible = false
    private var liveListAdapter: LiveListAdapter? = null
    private var rankList = ArrayList<BroadcasterRankListLastWeekBean>()
    private var changeAction: () -> Unit = {}

    /**
     * Shared by every footer row. Only clicks on go_gold_exchange run changeAction, which does
     * nothing until setChangeAction is called.
     */
    private val clickListener = View.OnClickListener {
        if (it.id == R.id.go_gold_exchange) {
            changeAction.invoke()
        }
    }

    /**
     * Empties the rows without notifying, so the RecyclerView sees the change only on a later
     * notify, such as the one in addItems or addHeader.
     */
    fun clear() {
        items.clear()
    }

    fun addHeader() {
        val bean = ChatRecommItemsBean().apply {
            viewType = ViewType.HEAD.ordinal
        }
        items.add(0, bean)
        notifyDataSetChanged()
    }

    fun addFooter(liveListAdapter: LiveListAdapter) {
        this.liveListAdapter = liveListAdapter
        val bean = ChatRecommItemsBean().apply {
            viewType = ViewType.FOOT.ordinal
        }
        items.add(bean)
        notifyItemInserted(items.size - 1)
    }

    /**
     * Unlike addFooter, this sends no notify, so the rank footer appears only with the next notify
     * call.
     */
    fun addBroadFooter() {
        val bean = ChatRecommItemsBean().apply {
            viewType = ViewType.BROADFOOT.ordinal
        }
        items.add(bean)
    }

    fun addItems(data: ArrayList<ChatRecommItemsBean>) {
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun getItems(): ArrayList<ChatRecommItemsBean> = items

    fun getLiveListAdapter(): LiveListAdapter? = liveListAdapter

    /** Drops the kept live-list adapter before the rows are rebuilt; addFooter sets a new one. */
    fun resetLiveAdapter() {
        liveListAdapter = null
    }

    fun setR(label: String) {
        this.r = label
    }

    fun setHeaderEnabled(value: Boolean) {
        this.headerEnabled = value
    }

    fun setFollowVisible(value: Boolean) {
        this.followVisible = value
    }

    fun setChangeAction(action: () -> Unit) {
        this.changeAction = action
    }

    fun setRankList(list: ArrayList<BroadcasterRankListLastWeekBean>) {
        this.rankList = list
    }

    override fun getItemCount() = items.size

    /**
     * Returns the bean's stored viewType. Positions past the end fall back to ITEM, which
     * onBindViewHolder then skips.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < items.size) {
            items[position].viewType
        } else {
            ViewType.ITEM.ordinal
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        position: Int
    ) {
        if (position >= items.size) {
            return
        }
        // Each cast below holds only because onCreateViewHolder inflated the matching binding for
        // the same view type. An unknown type gets the panel layout there but no binding here.
        val type = getItemViewType(position)
        if (type == ViewType.ITEM.ordinal) {
            val binding = holder.binding as ChatRecommPanelBinding
            val bean = items[position]
            bindItem(binding, bean)
        } else if (type == ViewType.HEAD.ordinal) {
            val binding = holder.binding as ItemBadgeBinding
            bindHeader(binding)
        } else if (type == ViewType.FOOT.ordinal) {
            val binding = holder.binding as ItemLinkTextBinding
            bindFooter(binding)
        } else if (type == ViewType.BROADFOOT.ordinal) {
            val binding = holder.binding as FragmentRecyclerBinding
            bindBroadcasterRankList(binding)
        }
    }

    private fun bindBroadcasterRankList(binding: FragmentRecyclerBinding) {
        // A new adapter is built per bind, so it picks up the current r and rankList. setR and
        // setRankList must run before this row binds for their values to show.
        val adapter = BroadcasterRankAdapter()
        adapter.setR(r)
        adapter.setRankList(rankList)
        binding.recyclerView.adapter = adapter
    }

    private fun bindHeader(binding: ItemBadgeBinding) {
        binding.apply {
            // Subtracts two rows, taken as the header and one footer. A header, three panels and a
            // footer give itemCount 5 and a badge of 3.
            setBadgeCount(itemCount - 2)
            setFlag(headerEnabled)
        }
    }

    private fun bindFooter(binding: ItemLinkTextBinding) {
        // Reuses the adapter from addFooter. If resetLiveAdapter has cleared it, the nested list
        // gets no adapter and the count shows 0.
        binding.recyclerView.adapter = liveListAdapter
        binding.setClickListener(clickListener)
        binding.setCount(liveListAdapter?.itemCount ?: 0)
        // Level is the outer adapter's total row count, with the header and footers included.
        binding.setLevel(itemCount)
    }

    private fun bindItem(binding: ChatRecommPanelBinding, bean: ChatRecommItemsBean) {
        binding.item = bean
        // Each bind makes its own EvaluateAdapter2 and hands it the bean's evaluates list itself,
        // along with r and the expert id, before attaching it.
        val adapter = EvaluateAdapter2()

        binding.label = r
        binding.item?.run {
            adapter.data = evaluates
        }
        adapter.r = r
        // The expert id goes to the nested adapter as text.
        adapter.uid = bean.expertId.toString()
        binding.recyclerView.adapter = adapter
        binding.setPrimaryClickListener(View.OnClickListener {
            followUser(binding, it)
        })
        // Set on every bind so a recycled holder does not keep the previous row's visibility.
        binding.subtitleText.visibility = if (followVisible) View.VISIBLE else View.GONE
    }

    /**
     * HEAD, FOOT and BROADFOOT get their own layouts, while ITEM and any other value get the panel
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ViewType.HEAD.ordinal) {
            val binding: ItemBadgeBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.item_chat_recommend_header,
                parent,
                false
            )
            BindingViewHolder(
                binding
            )
        } else if (viewType == ViewType.FOOT.ordinal) {
            val binding: ItemLinkTextBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.item_chat_recommend_footer,
                parent,
                false
            )
            BindingViewHolder(
                binding
            )
        } else if (viewType == ViewType.BROADFOOT.ordinal) {
            val binding: FragmentRecyclerBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.layout_footer_ranklist,
                parent,
                false
            )
            BindingViewHolder(
                binding
            )
        } else {
            val binding: ChatRecommPanelBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.item_chat_recommend,
                parent,
                false
            )
            BindingViewHolder(
                binding
            )
        }
    }

    /**
     * Static and given the binding; the callback works on the bean the row held at click time and
     * hides the view only while the row still holds that bean.
     */
    companion object {
        @JvmStatic
        private fun followUser(binding: ChatRecommPanelBinding, view: View?) {
            val bean = binding.item
            // binding.label, which bindItem sets to r, is passed as the first argument. With a
            // null item, expertId becomes the text "null".
            BirthdayApi.updateFollowing(binding.label, bean?.expertId.toString(), object :
                ApiCallback<BaseResp> {
                override fun onPreExecute() {}
                // Exceptions are dropped, leaving isFollow and the view unchanged.
                override fun onException(e: BirthdayPlusException?) {}

                override fun onComplete(key: Int, resp: BaseResp?) {
                    // Only key 200 counts as success, and any other key also leaves the row as it
                    // was.
                    if (key == 200) {
                        bean?.isFollow = 1
                        if (binding.item === bean) view?.visibility = View.GONE
                    }
                }
            })
        }
    }

}
