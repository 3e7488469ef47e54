/*
 * Keeps the child views of a channel row that has an icon, a state area, a star name, an action
 * label, a grade image and a SixTextView fans-level view. Every reference is found once, in init,
 * so binding code only reads these fields.
 */
package com.telvito.birthdayplus.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.netease.nim.uikit.R
import com.telvito.birthdayplus.R as AppR
import com.telvito.birthdayplus.view.SixTextView

class ChannelImgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var actionLayout: LinearLayout
    var stateLayout: LinearLayout
    var ivIcon: ImageView
    var tvState: TextView
    var tvStarName: TextView
    var tvAction: TextView
    var ivGrade: ImageView
    var vFansLevelImg: SixTextView

    init {
        // This ID comes from the uikit library's R, while the other seven come from the app's R,
        // imported as AppR.
        actionLayout = itemView.findViewById(R.id.actionLayout)
        stateLayout = itemView.findViewById(AppR.id.stateLayout)
        ivIcon = itemView.findViewById(AppR.id.iv_icon)
        tvState = itemView.findViewById(AppR.id.tv_state)
        tvStarName = itemView.findViewById(AppR.id.tv_starName)
        tvAction = itemView.findViewById(AppR.id.tv_action)
        ivGrade = itemView.findViewById(AppR.id.iv_grade)
        vFansLevelImg = itemView.findViewById(AppR.id.v_fans_level)
    }

}
