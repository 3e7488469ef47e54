/*
 * Bare RecyclerView holder that only wraps the item view, with no fields or binding logic.
 */
package app.updatecare.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CareViewHolder : RecyclerView.ViewHolder {
    constructor(itemView: View) : super(itemView)
}
