/*
 * Keeps the child views of one channel list row so an adapter can fill the row without searching
 * the view tree on every bind. All seven references are looked up once, in init, from the app's
 * resource IDs, so the inflated row layout is expected to contain each of those IDs.
 */
package com.telvito.birthdayplus.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telvito.birthdayplus.R

class ChannelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var channelLayout: RelativeLayout
    var roleLayout: LinearLayout
    var ivRoleIcon: ImageView
    var tvRole: TextView
    var tvChannel: TextView
    var ivGrade: ImageView
    var vFansLevelTxt: TextView

    init {
        channelLayout = itemView.findViewById(R.id.channelLayout)
        roleLayout = itemView.findViewById(R.id.roleLayout)
        ivRoleIcon = itemView.findViewById(R.id.iv_roleIcon)
        tvRole = itemView.findViewById(R.id.tv_role)
        tvChannel = itemView.findViewById(R.id.tv_channel)
        ivGrade = itemView.findViewById(R.id.iv_grade)
        vFansLevelTxt = itemView.findViewById(R.id.v_fans_level)
    }

}
