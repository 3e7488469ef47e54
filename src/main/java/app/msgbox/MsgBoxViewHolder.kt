/*
 * Wraps one list row's view for a RecyclerView adapter to bind.
 */
package app.msgbox

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 消息盒子 ViewHolder
 */
class MsgBoxViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    val root: View = root
}
