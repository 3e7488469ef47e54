/*
 * Holds a rank-cell binding so BroadcasterRankAdapter can set its label and item directly.
 */
package com.telvito.birthdayplus.mvvm.chatRec.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding2.ItemRankListLastWeekBinding

class BroadcasterViewHolder(
    val binding: ItemRankListLastWeekBinding
) : RecyclerView.ViewHolder(binding.root)
