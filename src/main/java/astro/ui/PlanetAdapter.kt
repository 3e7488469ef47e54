/*
 * Shows one row per AstroEntity.Planet, with its name, its sign and degree, its house and its
 * guiding text. setData stores the caller's list and asks for a full rebind, and onBindViewHolder
 * reads that list by position. Each PlanetViewHolder records the backgrounds its views were
 * inflated with. A reused holder that once drew the last row can then be restored when it is bound
 * to another position.
 */
package astro.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.R
import com.telvito.birthdayplus.astro.entity.AstroEntity

class PlanetAdapter(private val activity: Activity) : RecyclerView.Adapter<PlanetAdapter.PlanetViewHolder>() {

    /**
     * Replaced by the caller's list in setData, not copied, so the caller's later edits appear
     * only after a notify call.
     */
    private var planets = ArrayList<AstroEntity.Planet>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanetViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(2131493553, parent, false)
        return PlanetViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PlanetViewHolder, position: Int) {
        val planet = planets[position]
        holder.nameText.text = planet.name_cn
        // The sign name and degree are joined with no separator. The house number gets a "宫"
        // suffix, so house 7 reads "7宫".
        holder.signText.text = planet.sign_name_cn + planet.sign_degree
        holder.houseText.text = planet.house.toString() + "宫"
        holder.guidingText.text = planet.guiding

        // Only the last row gets the closing background and has its separators hidden. Other
        // rows get back the backgrounds and separators their holder was inflated with.
        if (position == planets.size - 1) {
            holder.layout.setBackgroundResource(2131232869)
            holder.nameText.setBackgroundResource(2131232785)
            holder.guidingText.setBackgroundResource(2131232787)
            holder.divider.visibility = View.GONE
            holder.leftView.visibility = View.GONE
            holder.rightView.visibility = View.GONE
        } else {
            // Without this restore, a holder reused from the final row would keep its closing
            // backgrounds and hidden separators in a middle row.
            holder.layout.background = holder.layoutBackground
            holder.nameText.background = holder.nameBackground
            holder.guidingText.background = holder.guidingBackground
            holder.divider.visibility = View.VISIBLE
            holder.leftView.visibility = View.VISIBLE
            holder.rightView.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return planets.size
    }

    fun setData(planets: ArrayList<AstroEntity.Planet>) {
        // Every row is rebound because the whole list is swapped and no per-row change is tracked.
        this.planets = planets
        notifyDataSetChanged()
    }

    class PlanetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: LinearLayout = itemView.findViewById(R.id.ll_planet)
        val nameText: TextView = itemView.findViewById(R.id.tv_planet_left)
        val guidingText: TextView = itemView.findViewById(R.id.tv_tv_planet_right)
        val signText: TextView = itemView.findViewById(R.id.tv_constellation_degree)
        val houseText: TextView = itemView.findViewById(R.id.tv_palace)
        val divider: View = itemView.findViewById(R.id.view)
        val leftView: View = itemView.findViewById(R.id.viewLeft)
        val rightView: View = itemView.findViewById(R.id.viewRight)
        /**
         * Taken when the holder is built, before any bind replaces them, and given back to
         * non-last rows.
         */
        val layoutBackground = layout.background
        val nameBackground = nameText.background
        val guidingBackground = guidingText.background
    }
}
