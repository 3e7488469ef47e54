/*
 * Shows a row of titled entries built from AstroInfo items, with one highlighted selection. The
 * selected row gets a red background, white text and the image from item.desc. Other rows get gray
 * styling and the image from item.extra, and both images are loaded with Glide. Taps only report
 * the index to the listener; the highlight moves only when the caller calls setSelectedIndex,
 * which rebinds every row.
 */
package astro.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.netease.nim.uikit.R
import com.telvito.birthdayplus.astro.api.AstroInfoResp
import com.netease.nim.uikit.support.Language.LanguageUtils

class AstroInfoAdapter(private val activity: Activity) : RecyclerView.Adapter<AstroInfoAdapter.AstroInfoViewHolder>() {
    interface OnInfoClickListener {
        fun onClick(index: Int)
    }

    private var listener: OnInfoClickListener? = null
    /**
     * Defaults to the first row and is not range-checked, so an index outside the list highlights
     * no row.
     */
    private var selectedIndex = 0

    private var astroInfoList = ArrayList<AstroInfoResp.AstroInfo>()

    private fun onItemClick(index: Int, view: View) {
        listener?.onClick(index)
    }

    // 绑定数据
    override fun onBindViewHolder(holder: AstroInfoViewHolder, position: Int) {
        val item = astroInfoList[position]
        // Names go through LanguageUtils before display, so the shown text can differ from the raw
        // item.name.
        holder.tvName.text = LanguageUtils.setTxtTranditionalOrNot(item.name)
        if (selectedIndex == position) {
            holder.llContainer.setBackgroundResource(R.drawable.bg_red_round_rect5)
            holder.tvName.setTextColor(ContextCompat.getColor(activity, R.color.white))
            Glide.with(activity).load(item.desc).into(holder.ivIcon)
        } else {
            holder.llContainer.setBackgroundResource(R.drawable.bg_gray_round_rect5)
            holder.tvName.setTextColor(ContextCompat.getColor(activity, R.color.tertiary_text_color))
            Glide.with(activity).load(item.extra).into(holder.ivIcon)
        }
        // The position is captured at bind time; every data or selection change calls
        // notifyDataSetChanged, so rows are rebound and the captured value stays current.
        holder.itemView.setOnClickListener { view ->
            onItemClick(position, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AstroInfoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_astro_title, parent, false)
        return AstroInfoViewHolder(view)
    }

    fun setListener(listener: OnInfoClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return astroInfoList.size
    }

    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
        notifyDataSetChanged()
    }

    /**
     * Keeps the caller's list instance rather than a copy, so later changes to that list appear
     * only after another notify call.
     */
    fun setData(astroInfoList: ArrayList<AstroInfoResp.AstroInfo>) {
        this.astroInfoList = astroInfoList
        notifyDataSetChanged()
    }

    class AstroInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llContainer: LinearLayout = itemView.findViewById(R.id.ll_container)
        val tvName: TextView = itemView.findViewById(R.id.tv_title)
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
    }
}
