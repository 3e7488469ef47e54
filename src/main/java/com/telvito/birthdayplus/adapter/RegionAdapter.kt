/*
 * Runs one RecyclerView list that steps through up to five region levels, from world entries down
 * to counties. Each refresh method stores one level's list, switches type to that level and
 * redraws, so only the level refreshed last is shown while the other lists are kept. The names set
 * by refreshRegionName decide which row shows the selected marker. Taps go to the listener as a
 * position and a level.
 */
package com.telvito.birthdayplus.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.entity.WorldRegionEntity
import com.netease.nim.uikit.support.Language.LanguageUtils

// type: 0 world, 1 province, 2 city, 3 district, 4 county
class RegionAdapter : RecyclerView.Adapter<RegionHolder>() {
    private var worldRegionEntityList = ArrayList<WorldRegionEntity>()
    private var provinceEntityList = ArrayList<WorldRegionEntity.Province>()
    private var cityEntityList = ArrayList<WorldRegionEntity.Province.City2>()
    private var districtEntityList =
        ArrayList<WorldRegionEntity.Province.City2.District>()
    private var countyEntityList =
        ArrayList<WorldRegionEntity.Province.City2.District.CountyEntity>()
    /**
     * Holds the chosen name for each level, by index: 0 world, 1 province, 2 city, 3 district, 4
     * county. getIndex reads entry [type] for the level being shown.
     */
    private var regionNameList: ArrayList<String> = ArrayList()
    private var listener: OnItemClickListener? = null
    /**
     * The level being shown. It stays -1 until the first refresh call, so getItemCount returns 0
     * and no rows are bound.
     */
    private var type: Int = -1
    /**
     * The world name chosen last, taken from regionNameList[0] or from a tap on a world row.
     */
    private var selectName: String = ""

    interface OnItemClickListener {
        fun onItemCLick(index: Int, type: Int)
    }

    private fun getText(content: String): String {
        return LanguageUtils.setTxtTranditionalOrNot(content)
    }

    /**
     * Returns the row in the given level's list whose name equals regionNameList[type], or -1 if
     * no row matches or the name list is too short for that level. For example, with names [A, B],
     * type 1 finds the province named B, and type 2 fails the size guard and returns -1. Both
     * parameters shadow the fields of the same name.
     */
    fun getIndex(type: Int, selectName: String): Int {
        // While selectName differs from the first chosen name, no level shows a marker. An empty
        // name list skips this check, but then no loop below can match.
        if (regionNameList.size > 0 && getText(selectName) != getText(regionNameList[0])) {
            return -1
        }
        when (type) {
            0 -> for (i in worldRegionEntityList.indices) {
                // Names are compared after LanguageUtils.setTxtTranditionalOrNot, so names that differ only in
                // script still match. The size guard keeps an empty name list from throwing.
                if (regionNameList.size > 0 && getText(regionNameList[0]) == getText(
                        worldRegionEntityList[i].name
                    )
                ) {
                    return i
                }
            }
            1 -> for (i in provinceEntityList.indices) {
                if (regionNameList.size >= 2 && getText(regionNameList[1]) == getText(
                        provinceEntityList[i].name
                    )
                ) {
                    return i
                }
            }
            2 -> for (i in cityEntityList.indices) {
                if (regionNameList.size >= 3 && getText(regionNameList[2]) == getText(
                        cityEntityList[i].name
                    )
                ) {
                    return i
                }
            }
            3 -> for (i in districtEntityList.indices
            ) {
                if (regionNameList.size >= 4 && getText(regionNameList[3]) == getText(
                        districtEntityList[i].name
                    )
                ) {
                    return i
                }
            }
            4 -> for (i in countyEntityList.indices
            ) {
                if (regionNameList.size >= 5 && getText(regionNameList[4]) == getText(
                        countyEntityList[i].name
                    )
                ) {
                    return i
                }
            }
        }
        return -1
    }

    override fun getItemCount(): Int {
        return when (type) {
            0 -> worldRegionEntityList.size
            1 -> provinceEntityList.size
            2 -> cityEntityList.size
            3 -> districtEntityList.size
            4 -> countyEntityList.size
            else -> 0

        }
    }

    /**
     * Each refresh method keeps a reference to the caller's list, not a copy, and redraws the
     * whole list, so later edits the caller makes to that list appear on the next bind.
     */
    fun refreshCity(cityEntityList: ArrayList<WorldRegionEntity.Province.City2>) {
        this.cityEntityList = cityEntityList
        type = 2
        notifyDataSetChanged()
    }

    fun refreshCountry(worldRegionEntityList: ArrayList<WorldRegionEntity>) {
        this.worldRegionEntityList = worldRegionEntityList
        type = 0
        notifyDataSetChanged()
    }

    fun refreshCounty(countyEntityList: ArrayList<WorldRegionEntity.Province.City2.District.CountyEntity>) {
        this.countyEntityList = countyEntityList
        type = 4
        notifyDataSetChanged()
    }

    fun refreshDistrict(districtEntityList: ArrayList<WorldRegionEntity.Province.City2.District>) {
        this.districtEntityList = districtEntityList
        type = 3
        notifyDataSetChanged()
    }


    fun refreshProvince(provinceEntityList: ArrayList<WorldRegionEntity.Province>) {
        this.provinceEntityList = provinceEntityList
        type = 1
        notifyDataSetChanged()
    }

    /**
     * An empty list leaves selectName unchanged. The redraw moves the markers to match the new
     * names.
     */
    fun refreshRegionName(regionNameList: ArrayList<String>) {
        this.regionNameList = regionNameList
        if (regionNameList.size > 0) {
            this.selectName = regionNameList[0]
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * After the script conversion, the row at this position shows the name from the current
     * level's list. getIndex then runs a linear scan for each bound row to decide whether the
     * marker is shown.
     */
    override fun onBindViewHolder(holder: RegionHolder, @SuppressLint("RecyclerView") position: Int) {
        when (type) {
            0 -> {
                val entity = worldRegionEntityList[position]
                holder.tvName.text = LanguageUtils.setTxtTranditionalOrNot(entity.name)
            }
            1 -> {
                val entity = provinceEntityList[position]
                holder.tvName.text = LanguageUtils.setTxtTranditionalOrNot(entity.name)
            }
            2 -> {
                val entity = cityEntityList[position]
                holder.tvName.text = LanguageUtils.setTxtTranditionalOrNot(entity.name)
            }
            3 -> {
                val entity = districtEntityList[position]
                holder.tvName.text = LanguageUtils.setTxtTranditionalOrNot(entity.name)
            }
            4 -> {
                val entity = countyEntityList[position]
                holder.tvName.text = LanguageUtils.setTxtTranditionalOrNot(entity.name)
            }
        }
        if (position == getIndex(type, selectName)) {
            holder.tvSelected.visibility = View.VISIBLE
        } else {
            holder.tvSelected.visibility = View.GONE
        }
        // The listener gets the position captured at bind time, which the SuppressLint on the
        // parameter allows, together with the current level.
        holder.itemView.setOnClickListener {
            // Only taps on world rows change selectName, and nothing is redrawn here, so the
            // markers change only when the caller refreshes or the rows are bound again.
            if (this.type == 0) {
                selectName = worldRegionEntityList[position].name
            }
            listener?.onItemCLick(position, type)

        }
    }

    /**
     * One layout serves every level. attachToRoot is false because RecyclerView adds the view to
     * the list itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_region, parent, false)
        return RegionHolder(view)
    }

}
