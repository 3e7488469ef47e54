/*
 * Shows rank entries as cells sized to a third of the display width minus a fixed amount, and
 * binds each one with the shared label string r and one BroadcasterRankListLastWeekBean. Neither
 * setter notifies, so callers set r and the list before the adapter is attached. ChatRecommAdapter
 * does this by building a fresh instance each time its rank footer row binds.
 */
package com.telvito.birthdayplus.mvvm.chatRec.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.telvito.birthdayplus.R
import app.binding2.ItemRankListLastWeekBinding
import com.telvito.birthdayplus.mvvm.ranklist.model.BroadcasterRankListLastWeekBean
import com.telvito.birthdayplus.utils.AppConfig

class BroadcasterRankAdapter : RecyclerView.Adapter<BroadcasterViewHolder>() {
    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list show up on
     * the next bind.
     */
    private var items = ArrayList<BroadcasterRankListLastWeekBean>()
    private var r = ""

    fun setR(label: String) {
        r = label
    }

    fun setRankList(list: ArrayList<BroadcasterRankListLastWeekBean>) {
        items = list
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(
        holder: BroadcasterViewHolder,
        position: Int
    ) {
        if (position < items.size) {
            val context = holder.binding.root.context
            // Width and height are recomputed on every bind, and the height is always 1.4 times
            // the width.
            val itemWidth = calculateItemWidth(context)
            holder.binding.root.layoutParams.width = itemWidth.toInt()
            holder.binding.root.layoutParams.height = (itemWidth * 1.4).toInt()
            // Only the cell at position 1 gets the 10f margins on both sides. The else branch sets
            // them back to zero because a recycled holder may still carry them from an earlier
            // bind at position 1.
            if (position == 1) {
                val mlp = holder.binding.root.layoutParams as ViewGroup.MarginLayoutParams
                mlp.leftMargin = AppConfig.dipToPx(
                    holder.binding.root.context,
                    10f
                )

                mlp.rightMargin = AppConfig.dipToPx(
                    holder.binding.root.context,
                    10f
                )
            } else {
                val mlp = holder.binding.root.layoutParams as ViewGroup.MarginLayoutParams
                mlp.leftMargin = 0
                mlp.rightMargin = 0
            }
            holder.binding.setLabel(r)
            holder.binding.setRankItem(items[position])
        }
    }

    /**
     * Takes the display width in pixels, subtracts AppConfig.dipToPx(context, 60f) and divides by
     * three. On a 1080-pixel display where that call returns 180, each cell is 300 px wide and 420
     * px tall.
     */
    private fun calculateItemWidth(context: Context): Double {
        val displayMetrics = context.resources.displayMetrics
        return (displayMetrics.widthPixels - AppConfig.dipToPx(
            context,
            60f
        )) * 1.0 / 3
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BroadcasterViewHolder {
        val binding: ItemRankListLastWeekBinding = DataBindingUtil.inflate(
            LayoutInflater.from(
                parent.context
            ), R.layout.item_last_week_brocaster, parent, false
        )
        return BroadcasterViewHolder(
            binding
        )
    }
}
