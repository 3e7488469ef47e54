/*
 * Shows one row per AstroEntity.House, with its number, its sign and degree, and the house its
 * master planet falls in. setData stores the caller's list and asks for a full rebind, and
 * onBindViewHolder reads that list by position. Each HouseViewHolder records the backgrounds its
 * views were inflated with. A recycled holder that once drew the last row can then be put back to
 * the normal look when it is bound to another position.
 */
package astro.ui

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.R
import com.telvito.birthdayplus.astro.entity.AstroEntity

class HouseAdapter(private val activity: Activity) : RecyclerView.Adapter<HouseAdapter.HouseViewHolder>(){




    /**
     * Holds the list passed to setData, not a copy, so later edits by the caller appear only after
     * a notify call.
     */
    private var houses: ArrayList<AstroEntity.House> = ArrayList()

    override fun onBindViewHolder(holder: HouseViewHolder, position: Int) {
        val house = houses[position]
        // For example, id 3 is shown as "3宫". The sign name and degree on the next line are joined
        // with no separator.
        holder.leftText.text = house.id.toString() + "宫"
        holder.degreeText.text = house.sign_name_cn + house.sign_degree
        holder.rightText.text = house.master_plant_cn + "落在" + house.master_plant_house + "宫"
        // Only the last row gets the closing background and loses its separators. Other rows
        // restore the backgrounds the item was inflated with and show their separators.
        if (position == houses.size - 1) {
            holder.palaceLayout.setBackgroundResource(2131232869)
            holder.leftText.setBackgroundResource(2131232785)
            holder.rightText.setBackgroundResource(2131232786)
            holder.divider.visibility = View.GONE
            holder.leftView.visibility = View.GONE
            holder.rightView.visibility = View.GONE
        } else {
            // Holders are reused, so a holder that last drew the final row would keep its closing
            // look and hidden separators unless this branch restores them.
            holder.palaceLayout.background = holder.palaceBackground
            holder.leftText.background = holder.leftBackground
            holder.rightText.background = holder.rightBackground
            holder.divider.visibility = View.VISIBLE
            holder.leftView.visibility = View.VISIBLE
            holder.rightView.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HouseViewHolder {
        // Passing parent with attachToRoot false lets the item's layout params resolve against the
        // RecyclerView while leaving the attaching to the RecyclerView.
        val itemView = LayoutInflater.from(activity).inflate(2131493548, parent, false)
        return HouseViewHolder(itemView)
    }


    override fun getItemCount(): Int {
        return houses.size
    }

    /**
     * The full rebind is needed because the whole list is replaced and no per-row change is
     * tracked.
     */
    fun setData(houses: ArrayList<AstroEntity.House>) {
        this.houses = houses
        notifyDataSetChanged()
    }


    class HouseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val palaceLayout: LinearLayout = itemView.findViewById(R.id.ll_palace)
        val leftText: TextView = itemView.findViewById(R.id.tv_Palace_left)
        val rightText: TextView = itemView.findViewById(R.id.tv_Palace_right)
        val degreeText: TextView = itemView.findViewById(R.id.tv_constellation_degree)
        val divider: View = itemView.findViewById(R.id.view)
        val leftView: View = itemView.findViewById(R.id.viewLeft)
        val rightView: View = itemView.findViewById(R.id.viewRight)
        /**
         * These are read once, when the holder is built and before any bind has changed them, and
         * are the drawables that non-last rows get back.
         */
        val palaceBackground: Drawable? = palaceLayout.background
        val leftBackground: Drawable? = leftText.background
        val rightBackground: Drawable? = rightText.background
    }

}
