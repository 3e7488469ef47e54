/*
 * Wraps another RecyclerView adapter and adds up to three extra rows around its items: a header at
 * position 0, a footer at the last position, and a single empty-state row at the header count
 * while the wrapped adapter has no items. Each extra row appears only while its layout id is
 * nonzero. Positions pass between the two adapters by adding or subtracting getHeaderCount(), both
 * when binding and when the observer registered in init forwards the wrapped adapter's change
 * notifications. The emptyShown flag, written by getItemCount and by that observer, records
 * whether the empty row is counted, so insertions and removals can report it leaving or coming
 * back. Extra rows are made full width in grid and staggered-grid layouts, and each is handed to
 * the ViewActionCallback when it is created and again each time it is bound.
 */
package adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.device.Logger
import org.jetbrains.anko.dip
import ui.callback.ViewActionCallback

class HeaderFooterAdapter2(private val wrappedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, private var layoutManager: RecyclerView.LayoutManager?, private val headerFooterCallback: ViewActionCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * True while the empty row is part of getItemCount(). getItemCount rewrites it on every call
     * whenever an empty layout is set, and the observer flips it when the first items arrive or
     * the last ones leave.
     */
    private var emptyShown = false

    /**
     * Used only to size empty, loading and error rows. It is set through setEmptyView or
     * setRecyclerView, not by onAttachedToRecyclerView, and while it is null those rows keep their
     * inflated height.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Zero means no header. Any other value is inflated for position 0 and makes getHeaderCount()
     * return 1.
     */
    private var headerLayoutId = 0
    /**
     * The header view inflated most recently. Its height is subtracted when sizing the empty row,
     * and it counts as 0 until a header has been created.
     */
    private var headerView: View? = null
    private var footerView: View? = null
    private var emptyView: View? = null
    private var errorView: View? = null
    private var loadingView: View? = null
    /**
     * Zero means no footer; removeFooterView resets it to 0.
     */
    private var footerLayoutId: Int = 0
    /**
     * Layout for the empty row, and also for rows of the loading and error types. Zero turns the
     * empty row off.
     */
    private var emptyLayoutId: Int = 0
    /**
     * Type reported for the empty row, so setEmptyView can make that one slot show as empty,
     * loading or error. It defaults to the empty type.
     */
    private var emptyViewType: Int = emptyType


    companion object {
        /**
         * The wrapped adapter's own view types must differ from these five values.
         * getItemViewType, onCreateViewHolder, onBindViewHolder and the span lookup treat any of
         * them as an extra row.
         */
        private const val headerType = 99930
        private const val footerType = 99931
        private const val emptyType = 99932
        private const val loadingType = 99933
        private const val errorType = 99934

        fun getEmptyType(): Int {
            return emptyType
        }

        fun getLoadingType(): Int {
            return loadingType
        }

        fun getFooterType() = footerType
        fun getHeaderType() = headerType
        fun getErrorType(): Int {
            return errorType
        }

    }

    init {
        wrappedAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount)
                // When the first items arrive, the empty row that sat at getHeaderCount(), now
                // after them, is reported as removed. Reading itemCount here also resets emptyShown.
                if (emptyShown && this@HeaderFooterAdapter2.itemCount != 0) {
                    // With a header, inserting 3 items into an empty list reports rows 1 to 3 as
                    // inserted, and the empty row, now pushed to 1 + 3 = 4, as removed.
                    notifyItemRemoved(getHeaderCount() + itemCount)
                    emptyShown = false
                }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount)
                // When the last items go, the empty row comes back at getHeaderCount().
                if (!emptyShown && emptyLayoutId != 0 && wrappedAdapter.itemCount == 0) {
                    notifyItemInserted(getHeaderCount())
                    emptyShown = true
                }
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {

            }
        })
        // The span lookup is installed only when the layout manager given at construction is a
        // GridLayoutManager. The field is not read again after init.
        if (layoutManager is GridLayoutManager) {
            applySpanSizeLookup(this, layoutManager as GridLayoutManager)
        }
    }

    /**
     * Replaces any span lookup already set on the grid, so after this each wrapped item takes
     * exactly one span.
     */
    private fun applySpanSizeLookup(adapter: RecyclerView.Adapter<*>, gridLayoutManager: GridLayoutManager) {
        val spanSizeLookup = SpanSizeLookup(adapter, gridLayoutManager)
        gridLayoutManager.spanSizeLookup = spanSizeLookup
    }

    /**
     * Adds one for a header, one for a footer, and one for the empty row only while the wrapped
     * adapter is empty. For example, a header, an empty layout and 0 wrapped items give 2, while 5
     * items give 6. Because emptyShown is updated here, reading the count has a side effect.
     */
    override fun getItemCount(): Int {
        val count = wrappedAdapter.itemCount
        var c = 0
        if (headerLayoutId != 0) {
            c += 1
        }
        if (footerLayoutId != 0) {
            c += 1
        }
        if (emptyLayoutId != 0) {
            if (count == 0) {
                c += 1
                emptyShown = true
            } else {
                emptyShown = false
            }
        }
        return count + c
    }

    /**
     * Checks run in order: header at 0, then footer at the last position, then the empty row at
     * the header count when the wrapped adapter is empty. Every other position goes to the wrapped
     * adapter minus the header count, so with a header, outer position 3 becomes wrapped position
     * 2. Calling itemCount here also updates emptyShown.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            headerLayoutId != 0 && position == 0 -> headerType
            footerLayoutId != 0 && position == itemCount - 1 -> footerType
            emptyLayoutId != 0 && wrappedAdapter?.itemCount == 0 && position == getHeaderCount() -> emptyViewType
            else -> wrappedAdapter?.getItemViewType(position - getHeaderCount()) as Int

        }
    }

    fun getEmptyLayoutId() = emptyLayoutId
    /**
     * Offset between outer and wrapped positions: 1 with a header, otherwise 0.
     */
    fun getHeaderCount(): Int = if (headerLayoutId != 0)  1 else 0


    /**
     * Forwards the attach call but does not keep the RecyclerView.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        wrappedAdapter?.onAttachedToRecyclerView(recyclerView)

    }

    /**
     * Each extra type inflates its layout, stores the view in its field and passes it to one
     * callback method: header to onHold, footer to onRelease, empty to onDetach, loading to
     * onPress and error to onAttach. Loading and error rows also inflate emptyLayoutId. Any other
     * type is created by the wrapped adapter.
     */
    @Suppress("DEPRECATION")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == getHeaderType()) {
            headerView = LayoutInflater.from(parent.context).inflate(headerLayoutId, parent, false)
            headerFooterCallback.onHold(headerView as View)
            return HeaderFooterViewHolder(headerView as View)
        }
        if (viewType == getFooterType()) {
            footerView = LayoutInflater.from(parent.context).inflate(footerLayoutId, parent, false)
            headerFooterCallback.onRelease(footerView as View)
            return HeaderFooterViewHolder(footerView as View)
        }
        if (viewType == getEmptyType()) {
            emptyView = LayoutInflater.from(parent.context).inflate(emptyLayoutId, parent, false)
            headerFooterCallback.onDetach(emptyView as View)
            return HeaderFooterViewHolder(emptyView as View)
        }
        if (viewType == getLoadingType()) {
            loadingView = LayoutInflater.from(parent.context).inflate(emptyLayoutId, parent, false)
            headerFooterCallback.onPress(loadingView as View)
            return HeaderFooterViewHolder(loadingView as View)
        }
        if (viewType == getErrorType()) {
            errorView = LayoutInflater.from(parent.context).inflate(emptyLayoutId, parent, false)
            headerFooterCallback.onAttach(errorView as View)
            return HeaderFooterViewHolder(errorView as View)
        }

        return wrappedAdapter.onCreateViewHolder(parent, viewType)


    }


    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Lifecycle calls for extra rows stop here, so the wrapped adapter only ever sees holders it
     * created itself.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {

        super.onViewAttachedToWindow(holder)
        if (holder !is HeaderFooterViewHolder) {
            wrappedAdapter.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder !is HeaderFooterViewHolder) {
            wrappedAdapter.onViewDetachedFromWindow(holder)
        }

    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder !is HeaderFooterViewHolder) {
            wrappedAdapter.onViewRecycled(holder)
        }

    }

    /**
     * Changes whether a header row exists but sends no change notification.
     */
    fun setHeaderLayoutId(headerLayoutId: Int) {
        this.headerLayoutId = headerLayoutId
    }

    fun setLabel(msg: String) {
        // Currently does nothing with the label.
    }

    /**
     * Returns early when layoutId already matches, so a call with the same layout but a different
     * viewType leaves emptyViewType unchanged. Otherwise it stores the layout, type and
     * RecyclerView and refreshes every row.
     */
    fun setEmptyView(layoutId: Int, rv: RecyclerView?, viewType: Int) {
        if (this.emptyLayoutId == layoutId) {
            return
        }
        this.emptyLayoutId = layoutId
        this.emptyViewType = viewType
        recyclerView = rv
        notifyDataSetChanged()
    }

    fun setRecyclerView(rv: RecyclerView?) {
        recyclerView = rv
    }

    /**
     * Does nothing when no empty layout is set. Otherwise it turns the empty row off, drops the
     * stored empty, error and loading views and refreshes every row.
     */
    fun hideEmptyView() {
        if (this.emptyLayoutId == 0) {
            return
        }
        this.emptyLayoutId = 0
        emptyView = null
        errorView = null
        loadingView = null
        notifyDataSetChanged()
    }

    fun removeFooterView() {
        Logger.log("rcv removeFooterView")
        if (footerLayoutId != 0) {
            footerLayoutId = 0
            footerView = null
            // Because the id was cleared first, itemCount now excludes the footer and equals its
            // old index. With a header, 5 items and a footer, the count drops from 7 to 6 and row
            // 6 is reported removed.
            notifyItemRemoved(itemCount)
        }
    }

    /**
     * Extra rows get their sizing and callback work here. Every other row is bound by the wrapped
     * adapter at position minus the header count.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val type = getItemViewType(position)
        if (type == getHeaderType() || type == getFooterType() || type == getEmptyType()
                || type == getLoadingType() || type == getErrorType()
        ) {
            // The row fills the list below the header, but is never smaller than the floor from
            // dip(150). With a 1200 px list and a 300 px header, the row is 900 px.
            if ((type == getEmptyType() || type == getLoadingType() || type == getErrorType()) && recyclerView != null) {
                // A view's height is 0 until it has been laid out. With no header inflated, the
                // whole list height is used.
                val headerHeight =
                    ((headerView?.height?: 0))
                val valideHeight = recyclerView!!.height - headerHeight
                var params: StaggeredGridLayoutManager.LayoutParams?
                val minHeight = (valideHeight).coerceAtLeast(recyclerView!!.context.dip(150))
                // Staggered grids need full span set on the row's own params. Other layouts only
                // get the height, and the cast requires their params to be
                // RecyclerView.LayoutParams.
                if (recyclerView?.layoutManager is StaggeredGridLayoutManager) {
                    params = holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams
                    params?.isFullSpan = true
                    params?.height = minHeight
                    holder.itemView.layoutParams = params
                } else {
                    val l = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    l.height = minHeight
                }
                // This callback runs on every bind, in addition to the call made when the row was
                // created.
                when (type) {
                    getErrorType() -> headerFooterCallback.onAttach(holder.itemView)
                    getEmptyType() -> headerFooterCallback.onDetach(holder.itemView)
                    getLoadingType() -> headerFooterCallback.onPress(holder.itemView)
                }


            } else if (type == getHeaderType() || type == getFooterType()) {
                // Header and footer keep their inflated height. Only staggered grids need them
                // marked full span here; grids get the full width from SpanSizeLookup.
                if (recyclerView?.layoutManager is StaggeredGridLayoutManager) {
                    var params: StaggeredGridLayoutManager.LayoutParams?
                    params = holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams
                    params?.isFullSpan = true
                    holder.itemView.layoutParams = params
                }
                if (type == getHeaderType()) {
                    headerFooterCallback.onHold(holder.itemView)
                } else headerFooterCallback.onRelease(holder.itemView)
            }
        } else {
            wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount())
        }
    }

    /**
     * Positions are outer positions, since the lookup asks the outer adapter for view types. Each
     * extra row gets the full spanCount so it fills a whole grid line, and every wrapped item gets
     * one span.
     */
    private class SpanSizeLookup(val adapter: RecyclerView.Adapter<*>, val gridLayoutManager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {

        override fun getSpanSize(position: Int): Int {
            val itemViewType = adapter.getItemViewType(position)
            return if (itemViewType == HeaderFooterAdapter2.getHeaderType() || itemViewType == HeaderFooterAdapter2.getFooterType()
                    || itemViewType == HeaderFooterAdapter2.getEmptyType() || itemViewType == HeaderFooterAdapter2.getLoadingType()
                    || itemViewType == HeaderFooterAdapter2.getErrorType()
            ) {
                gridLayoutManager.spanCount
            } else 1
        }
    }


    /**
     * Marks holders for extra rows so lifecycle calls skip the wrapped adapter. The !! makes a
     * null view fail at construction.
     */
    private class HeaderFooterViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

}
