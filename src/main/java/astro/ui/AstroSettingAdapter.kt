/*
 * Renders one list of chart display settings that holds either planet rows or aspect rows, never
 * both; whichever setter was called last decides which. Each row shows a name, a show/hide icon
 * and the angle text. Taps are passed to the listener with the row's current show flag and angle.
 * The adapter never changes the settings itself, so the listener must update the map and pass it
 * back through a setter to refresh the rows.
 */
package astro.ui

import android.app.Activity
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.uikit.R
import com.telvito.birthdayplus.astro.entity.AstroSettingEntity

class AstroSettingAdapter(private val activity: Activity) : RecyclerView.Adapter<AstroSettingAdapter.AstroSettingViewHolder>() {
    companion object {
        /**
         * These are the values of mode; only MODE_PLANET is ever compared against, so any other
         * value selects the aspect map.
         */
        const val MODE_PLANET = "planet"
        const val MODE_PHASE = "phase"
    }

    /**
     * Callbacks receive the row position and the item's show flag as it was when tapped, where 1
     * means visible; onAngleClick also receives the angle already converted to a string.
     */
    interface OnSettingClickListener {
        fun onVisibilityClick(position: Int,show: Int)
        fun onAngleClick(position: Int,show: Int,angle: String)
    }

    private var listener : OnSettingClickListener? = null

    /**
     * Both maps are keyed by row position, so their keys are expected to run from 0 to size minus
     * 1; the adapter holds the caller's own map instances, not copies.
     */
    private var planetSettings = ArrayMap<Int,AstroSettingEntity.PlanetSettings>()
    private var aspectSettings = ArrayMap<Int,AstroSettingEntity.AspectSettings>()

    private var mode = MODE_PLANET

    private fun onPlanetToggleClick(position: Int, planetSettings: AstroSettingEntity.PlanetSettings, view: View) {
        listener?.onVisibilityClick(position,planetSettings.show)
    }

    private fun onPlanetAngleClick(position: Int, planetSettings: AstroSettingEntity.PlanetSettings, view: View) {
        listener?.onAngleClick(position,planetSettings.show,planetSettings.angle.toString())
    }

    private fun onAspectToggleClick(position: Int, aspectSettings: AstroSettingEntity.AspectSettings, view: View) {
        listener?.onVisibilityClick(position,aspectSettings.show)
    }

    private fun onAspectAngleClick(position: Int, aspectSettings: AstroSettingEntity.AspectSettings, view: View) {
        listener?.onAngleClick(position,aspectSettings.show,aspectSettings.angle.toString())
    }

    override fun onBindViewHolder(holder: AstroSettingViewHolder, position: Int) {
        if (mode == MODE_PLANET) {
            // Position is used as the map key, not as an index; a missing key returns null and
            // binding is skipped for that row.
            val item = planetSettings[position]
            if (item!=null){
                holder.tvName.text = item.name
                if (item.show==1){
                    holder.ivToggle.setImageResource(R.drawable.icon_astro_setting_show)
                }else{
                    holder.ivToggle.setImageResource(R.drawable.icon_astro_setting_hide)
                }
                // Hidden items show a localized placeholder instead of the angle, so the angle is
                // visible only while show equals 1.
                holder.tvAngle.text = if (item.show==1) item.angle.toString() else activity.resources.getString(R.string.astro_setting_hidden)
                holder.ivToggle.setOnClickListener { v -> onPlanetToggleClick(position,item,v)  }
                holder.tvAngle.setOnClickListener { v -> onPlanetAngleClick(position,item,v)  }
            }
        } else {
            val item = aspectSettings[position]
            if (item!=null){
                // Aspect rows are named by their degree value, so an aspect of 90 is shown as
                // "90°".
                holder.tvName.text = "${item.aspect}°"
                if (item.show==1){
                    holder.ivToggle.setImageResource(R.drawable.icon_astro_setting_show)
                }else{
                    holder.ivToggle.setImageResource(R.drawable.icon_astro_setting_hide)
                }
                holder.tvAngle.text = if (item.show==1) item.angle.toString() else activity.resources.getString(R.string.astro_setting_hidden)
                holder.ivToggle.setOnClickListener { v -> onAspectToggleClick(position,item,v)  }
                holder.tvAngle.setOnClickListener { v -> onAspectAngleClick(position,item,v)  }
            }
        }
    }

    override fun getItemCount(): Int {
        // The row count follows only the active map, so switching mode also switches the count.
        return if (mode == MODE_PLANET) planetSettings.size else aspectSettings.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AstroSettingViewHolder {
        val view = View.inflate(parent.context, R.layout.item_main_planet, null)
        return AstroSettingViewHolder(view)
    }

    class AstroSettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val ivToggle: ImageView = itemView.findViewById(R.id.iv_toggle)
        val tvAngle: TextView = itemView.findViewById(R.id.tv_angle)
    }

    fun setListener(listener: OnSettingClickListener) {
        this.listener = listener
    }

    /**
     * Switches to aspect rows and rebinds every row; mode must change before notifyDataSetChanged
     * so that getItemCount and onBindViewHolder read the new map.
     */
    fun setAspectSettings(phaseMaps: ArrayMap<Int,AstroSettingEntity.AspectSettings>) {
        mode = MODE_PHASE
        this.aspectSettings = phaseMaps
        notifyDataSetChanged()
    }

    fun setPlanetSettings(planetMaps: ArrayMap<Int,AstroSettingEntity.PlanetSettings>) {
        mode = MODE_PLANET
        this.planetSettings = planetMaps
        notifyDataSetChanged()
    }
}
