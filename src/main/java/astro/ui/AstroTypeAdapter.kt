/*
 * Lays out astro type filters as equally sized chips, five across the screen width, with one chip
 * highlighted as selected. setData drops types whose count is zero before display, so positions
 * and selectedIndex refer to the filtered list. Taps report the position and the type to the
 * listener, and the caller moves the highlight with setSelectedIndex.
 */
package astro.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.R
import com.telvito.birthdayplus.astro.api.AstroTypeResp
import com.telvito.birthdayplus.utils.AppConfig

class AstroTypeAdapter(private val activity: Activity) : RecyclerView.Adapter<AstroTypeAdapter.AstroTypeViewHolder>() {
    interface OnTypeClickListener {
        fun onTypeClick(index: Int, astroType: AstroTypeResp.AstroType)
    }

    private var listener : OnTypeClickListener? = null
    private var selectedIndex = 0
    /**
     * The adapter owns this list; setData copies entries into it rather than keeping the caller's
     * list.
     */
    private val astroTypeList = arrayListOf<AstroTypeResp.AstroType>()

    private fun onItemClick(position: Int, astroType: AstroTypeResp.AstroType, view: View) {
        listener?.onTypeClick(position, astroType)
    }

    override fun onBindViewHolder(holder: AstroTypeViewHolder, position: Int) {
        val item = astroTypeList[position]
        if (selectedIndex == position) {
            holder.tvName.setTextColor(ContextCompat.getColor(activity, R.color.white))
            holder.rlContainer.background = ContextCompat.getDrawable(activity, R.drawable.bg_red_round_rect11)
        } else {
            holder.tvName.setTextColor(ContextCompat.getColor(activity, R.color.gray_5))
            holder.rlContainer.background = ContextCompat.getDrawable(activity, R.drawable.bg_white_round_rect11)
        }
        // Layout params are rebuilt on every bind, so the chip size always follows the current
        // display width.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val textParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Subtracts 40dp of outer margin and four 10dp gaps, then splits the rest into five; on a
        // 1080px-wide screen at density 3 that is (1080 - 120 - 120) / 5 = 168px.
        layoutParams.width = (AppConfig.getDisplayWidth(activity) - AppConfig.dipToPx(activity,40f) - AppConfig.dipToPx(activity,10f) * 4) / 5
        layoutParams.height = AppConfig.dipToPx(activity,22f)
        holder.rlContainer.layoutParams = layoutParams
        // Centers the name inside the chip's RelativeLayout container.
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        holder.tvName.text = item.name
        holder.rlContainer.visibility = View.VISIBLE
        holder.tvName.layoutParams = textParams
        holder.itemView.setOnClickListener { view -> onItemClick(position, item, view) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AstroTypeViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_astro_type, parent, false)
        return AstroTypeViewHolder(view)
    }

    fun setListener(listener: OnTypeClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return astroTypeList.size
    }

    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
        notifyDataSetChanged()
    }

    fun setData(astroTypeList: ArrayList<AstroTypeResp.AstroType>) {
        this.astroTypeList.clear()
        this.astroTypeList.addAll(astroTypeList)
        val size = astroTypeList.size
        // Loops over the argument list, not the internal one, so removing from this.astroTypeList
        // does not shift the indices being walked; for input counts [3, 0, 5] only the first and
        // third types remain.
        for (i in 0 until size) {
            val type = astroTypeList[i]
            if (type.count == 0) {
                this.astroTypeList.remove(type)
            }
        }
        notifyDataSetChanged()
    }

    class AstroTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val rlContainer: RelativeLayout = itemView.findViewById(R.id.rl_container)
    }
}
