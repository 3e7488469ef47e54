package listview

import androidx.recyclerview.widget.RecyclerView
import com.talnedor.framework.mvp.MVPMessage

/**
 * A screen that shows a [com.talnedor.framework.mvp.ListPresenter]'s items: it gives the list and
 * its layout manager, and receives the presenter's messages.
 */
interface IListView {
    fun recyclerView(): RecyclerView

    fun layoutManager(): RecyclerView.LayoutManager

    /**
     * The presenter's messages. The list's own one (rows changed) is handled here; screens
     * handle their own codes after calling this.
     */
    fun handleMessage(message: MVPMessage) {
        if (message.what == MVPMessage.LIST_DATA_CHANGED) {
            recyclerView().adapter?.notifyDataSetChanged()
        }
    }

    /** Drops what the screen keeps of its current views. */
    fun clearState() {}
}
