package com.talnedor.framework.mvp

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ItemViewHolder
import listview.IListView
import mvp.BasePresenter

/**
 * Presenter of a list screen: it keeps the items, builds the adapter for them and talks to the
 * screen through [MVPMessage]s. Once the screen's views exist (the first turn of the main loop
 * after the presenter is made) the list gets its layout manager and adapter and the first load
 * runs.
 */
abstract class ListPresenter<T>(private val listView: IListView) : BasePresenter() {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val itemList: MutableList<T> = ArrayList()
    private var adapter: RecyclerView.Adapter<ItemViewHolder<T>>? = null
    private var destroyed = false

    init {
        mainHandler.post {
            if (!destroyed) {
                attachList()
                loadData(true)
            }
        }
    }

    /** The adapter over [items]; made once, when the list is set up. */
    protected abstract fun createAdapter(): RecyclerView.Adapter<ItemViewHolder<T>>

    /** Loads the items; refresh starts over from the first page. */
    abstract fun loadData(refresh: Boolean)

    /** Called when a load starts (true) or ends (false). */
    open fun onLoadStateChanged(loading: Boolean) {}

    /** The items the list shows; change them, then call [notifyDataChanged]. */
    fun items(): MutableList<T> = itemList

    fun dataList(): MutableList<T> = itemList

    fun getList(): MutableList<T> = itemList

    val data: MutableList<T>
        get() = itemList

    /** Redraws the list from [items]. */
    fun notifyDataChanged() {
        attachList()
        sendMessage(MVPMessage.LIST_DATA_CHANGED, null)
    }

    /** Hands a message to the screen on the main thread. */
    fun sendMessage(what: Int, obj: Any?) {
        if (destroyed) return
        val message = MVPMessage(what, obj)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listView.handleMessage(message)
        } else {
            mainHandler.post { if (!destroyed) listView.handleMessage(message) }
        }
    }

    fun notifyView(what: Int, obj: Any?) = sendMessage(what, obj)

    /** The screen's lifecycle, so requests end with it; null when the screen has none. */
    fun lifecycleProvider(): LifecycleOwner? = listView as? LifecycleOwner

    fun getLifecycleOwner(): LifecycleOwner? = lifecycleProvider()

    private fun attachList() {
        if (adapter != null) return
        val list = listView.recyclerView()
        list.layoutManager = listView.layoutManager()
        val made = createAdapter()
        adapter = made
        list.adapter = made
    }

    override fun onDestroy() {
        destroyed = true
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
