/*
 * Contract for rendering one item type: a layout id, view creation, binding by position, and
 * attach, creation and recycle hooks.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

interface ItemRenderer<T> {

    @LayoutRes
    fun getLayoutId(): Int
    fun createView(context: Context, parent: ViewGroup): View
    fun onAttached()
    fun onViewCreated()
    fun bindData(data: T, position: Int)
    fun onRecycled()
}
