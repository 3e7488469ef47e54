/*
 * Draws a 14 by 14 grid of aspects between planets. Row 0 at positions 1 to 13 and column 0 at
 * positions 14, 28 up to 182 carry the same 13 labels. The inner cells show the name of an aspect.
 * setAspects supplies the aspects and cellSize, and cellSize sets the width and height of every
 * cell. Each bind first puts the holder back to the look recorded when it was inflated, then sets
 * the header labels and hides some border views. Next it scans all aspects for the one that maps
 * to this cell and colours that cell by its name, and it colours the header cells last.
 */
package astro.ui

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.R
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.astro.entity.AstroEntity
import com.telvito.birthdayplus.utils.BirthdayUtils

/**
 * 相位
 */
class PhaseAdapter(private val activity: Activity) : RecyclerView.Adapter<PhaseAdapter.PhaseViewHolder>() {

    private var aspects: ArrayList<AstroEntity.Aspect> = ArrayList()
    /**
     * Overwritten on every loop pass in onBindViewHolder, and only read inside that loop.
     */
    private var planetAId: Int = 0
    private var planetBId: Int = 0
    private var cellSize: Int = 0


    fun setAspects(aspects: ArrayList<AstroEntity.Aspect>, cellSize: Int) {
        // The list held before is emptied before the new one is stored by reference, so a caller
        // still holding the old list sees it empty.
        this.aspects.clear()
        this.aspects = aspects
        this.cellSize = cellSize
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        // Fixed at 14 × 14 = 196 cells, whatever number of aspects is held.
        return 196
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhaseViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(2131493552, parent, false)
        return PhaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PhaseViewHolder, position: Int) {
        // Each side is (cellSize − dipToPx(8f)) / 14 using integer division. For example, with
        // cellSize 1120 and dipToPx returning 24, this gives 1096 / 14 = 78.
        holder.tvName.layoutParams.width = (cellSize - BirthdayUtils.dipToPx(activity, 8f)) / 14
        holder.tvName.layoutParams.height = (cellSize - BirthdayUtils.dipToPx(activity, 8f)) / 14
        holder.bottomView.layoutParams.width = (cellSize - BirthdayUtils.dipToPx(activity, 8f)) / 14
        holder.rightView.layoutParams.height = (cellSize - BirthdayUtils.dipToPx(activity, 8f)) / 14

        // Holders are reused across cells, so text, colour, background and size go back to their
        // inflated values. newDrawable gives each cell its own background instance. The size was
        // read in pixels, so it is restored with COMPLEX_UNIT_PX.
        holder.tvName.text = null
        holder.tvName.setTextColor(holder.defaultTextColors)
        holder.tvName.background = holder.defaultBackground?.newDrawable()
        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize)
        holder.bottomView.visibility = View.VISIBLE
        holder.rightView.visibility = View.VISIBLE

        when (position) {
            // Position k in row 0 and position k × 14 in column 0 get the same label, so row and
            // column headers line up. For example, 3 and 42 both get "水".
            1, 14 -> holder.tvName.text = "日"
            2, 28 -> holder.tvName.text = "月"
            3, 42 -> holder.tvName.text = "水"
            4, 56 -> holder.tvName.text = "金"
            5, 70 -> holder.tvName.text = "火"
            6, 84 -> holder.tvName.text = "木"
            7, 98 -> holder.tvName.text = "土"
            8, 112 -> holder.tvName.text = "天"
            9, 126 -> holder.tvName.text = "海"
            10, 140 -> holder.tvName.text = "冥"
            11, 154 -> holder.tvName.text = "升"
            12, 168 -> holder.tvName.text = "顶"
            13, 182 -> holder.tvName.text = "北"
        }

        when (position) {
            // Position 13 ends row 0, 182 starts the last row and 195 is the last cell. Only these
            // three positions hide any border view.
            13 -> holder.rightView.visibility = View.GONE
            182 -> holder.bottomView.visibility = View.GONE
            195 -> {
                holder.bottomView.visibility = View.GONE
                holder.rightView.visibility = View.GONE
            }
        }

        for (i in aspects.indices) {
            val aspect: AstroEntity.Aspect = aspects[i]
            planetAId = aspect.planetA!!.id!!.toInt()
            planetBId = aspect.planetB!!.id!!.toInt()
            if (position > 14) {
                // planetB picks the row and planetA the column, each shifted by one past the
                // headers. For example, A id 0 and B id 1 give (1 + 1) × 14 + 0 + 1 = 29, which is
                // row 2, column 1. If more than one aspect maps to the same cell, the last one
                // wins.
                if (position == (planetBId + 1) * 14 + planetAId + 1) {
                    // When the name is null, the text reads back as "", so no case in the when
                    // below matches and the cell keeps its default colours.
                    holder.tvName.text = if (aspect.name != null) LanguageUtils.setTxtTranditionalOrNot(aspect.name!!) else null
                    when (holder.tvName.text.toString()) {
                        "六合" -> {
                            holder.tvName.setTextColor(ContextCompat.getColor(activity, 2131099928))
                            holder.tvName.setBackgroundColor(ContextCompat.getColor(activity, 2131099929))
                            // setTextSize(float) uses scaled-pixel units. This is the only case
                            // that changes the size, and the reset at the top of the bind undoes
                            // it for the next cell.
                            holder.tvName.setTextSize(10f)
                        }

                        "拱" -> {
                            holder.tvName.setTextColor(ContextCompat.getColor(activity, 2131099932))
                            holder.tvName.setBackgroundColor(ContextCompat.getColor(activity, 2131099933))
                        }

                        "合" -> {
                            holder.tvName.setTextColor(ContextCompat.getColor(activity, 2131099934))
                            holder.tvName.setBackgroundColor(ContextCompat.getColor(activity, 2131099935))
                        }

                        "刑" -> {
                            holder.tvName.setTextColor(ContextCompat.getColor(activity, 2131100483))
                            holder.tvName.setBackgroundColor(ContextCompat.getColor(activity, 2131100281))
                        }

                        // This case compares against the converted form of the word, while the
                        // four cases above compare against fixed literals.
                        LanguageUtils.setTxtTranditionalOrNot("冲") -> {
                            holder.tvName.setTextColor(ContextCompat.getColor(activity, 2131100046))
                            holder.tvName.setBackgroundColor(ContextCompat.getColor(activity, 2131100048))
                        }
                    }
                }
            }
        }

        // This runs after the aspect loop, so it overrides any colour set there. position <= 14
        // covers row 0 together with position 14, and % 14 == 0 covers column 0, including
        // position 0.
        if (position <= 14 || position % 14 == 0) {
            holder.tvName.setTextColor(ContextCompat.getColor(activity, 2131100073))
            holder.tvName.setBackgroundColor(ContextCompat.getColor(activity, 2131100582))
        }
    }


    class PhaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val bottomView: View = itemView.findViewById(R.id.viewBottom)
        val rightView: View = itemView.findViewById(R.id.viewRight)
        /**
         * Read once at inflation so that every bind can restore the look from before any aspect
         * colouring.
         */
        val defaultTextColors = tvName.textColors
        val defaultBackground = tvName.background?.constantState
        val defaultTextSize = tvName.textSize
    }
}
