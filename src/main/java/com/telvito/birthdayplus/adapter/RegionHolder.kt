/*
 * Holds the name text and the selected-marker text of one region row, looked up once when
 * RegionAdapter creates the holder.
 */
package com.telvito.birthdayplus.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telvito.birthdayplus.R

class RegionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvName = itemView.findViewById<TextView>(R.id.tv_name)
    val tvSelected = itemView.findViewById<TextView>(R.id.tv_selected)
}
