/*
 * Lists relation entries between two charts, one card per DoubleAstroInfo. setData replaces the
 * list and redraws it. Binding passes every text field through
 * LanguageUtils.setTxtTranditionalOrNot, colors the relation label by its value, and draws one
 * heart view per unit of item.number.
 */
package astro.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.astro.api.DoubleAstroInfoResp
import com.netease.nim.uikit.support.Language.LanguageUtils

class DoubleAstroAdapter(private val context: Activity) : RecyclerView.Adapter<DoubleAstroAdapter.DoubleAstroViewHolder>() {
    private var doubleAstroInfoList:ArrayList<DoubleAstroInfoResp.DoubleAstroInfo> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoubleAstroViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_double_astro, parent, false)
        return DoubleAstroViewHolder(view)
    }

    override fun onBindViewHolder(holder: DoubleAstroViewHolder, position: Int) {
        val item = doubleAstroInfoList[position]
        // desc goes to the title view and title goes to the relation view, so the relation label
        // is what drives the color below.
        holder.titleView.text = LanguageUtils.setTxtTranditionalOrNot(item.desc)
        holder.relationView.text = LanguageUtils.setTxtTranditionalOrNot(item.title)
        // The color is chosen from the localized label, not the raw title, so the compared strings
        // must match setTxtTranditionalOrNot output.
        val title = holder.relationView.text.toString()
        if(title == "六合"){
            holder.relationView.setTextColor(ContextCompat.getColor(context, R.color.Pink_400))
        }else if(title == "拱"){
            holder.relationView.setTextColor(ContextCompat.getColor(context, R.color.Hick_850))
        }else if(title == "合"){
            holder.relationView.setTextColor(ContextCompat.getColor(context, R.color.Indigo_600))
        }else if(title == "刑"){
            holder.relationView.setTextColor(ContextCompat.getColor(context, R.color.Ochre_900))
        }else if (title == LanguageUtils.setTxtTranditionalOrNot("冲")) {
            holder.relationView.setTextColor(ContextCompat.getColor(context, R.color.Purple_500))
        }
        holder.descView.text = LanguageUtils.setTxtTranditionalOrNot(item.extra)
        holder.contentView.text = LanguageUtils.setTxtTranditionalOrNot(item.content)
        // Cleared first because a recycled holder may still hold hearts from another item. Then
        // item.number hearts are added, so 3 gives three hearts and zero or less gives none.
        holder.starContainer.removeAllViews()
        for (i in 0 until item.number) {
            val star = View.inflate(context, R.layout.view_heart_shape, null)
            holder.starContainer.addView(star)
        }

    }

    override fun getItemCount(): Int {
        return doubleAstroInfoList.size
    }

    class DoubleAstroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val starContainer = itemView.findViewById<LinearLayout>(R.id.star_container)
        val relationView = itemView.findViewById<TextView>(R.id.tv_relation)
        val contentView = itemView.findViewById<TextView>(R.id.tvContent)
        val titleView = itemView.findViewById<TextView>(R.id.tv_astro_relation_title)
        val descView = itemView.findViewById<TextView>(R.id.tv_extra)
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row.
     */
    fun setData(doubleAstroInfoList: ArrayList<DoubleAstroInfoResp.DoubleAstroInfo>) {
        this.doubleAstroInfoList = doubleAstroInfoList
        notifyDataSetChanged()
    }
}
