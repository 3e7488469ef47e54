/*
 * Base renderer that inflates getLayoutId() into rootView and gives empty defaults for the
 * lifecycle hooks, leaving subclasses only getLayoutId and bindData.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseItemRenderer<T>: ItemRenderer<T> {

    protected lateinit var rootView: View

    override fun createView(context: Context, parent: ViewGroup): View {
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)
        return rootView
    }

    override fun onRecycled() {}
    override fun onViewCreated() {}
    override fun onAttached() {}
}
