/*
 * Wraps a renderer in a RecyclerView holder: the renderer creates the itemView, then onViewCreated
 * runs once in init.
 */
package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder<T>(context: Context, parent: ViewGroup, val renderer: ItemRenderer<T>) :
    RecyclerView.ViewHolder(renderer.createView(context, parent)) {

    init {
        renderer.onViewCreated()
    }
}
