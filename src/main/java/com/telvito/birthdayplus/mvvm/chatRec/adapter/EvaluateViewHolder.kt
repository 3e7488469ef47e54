package com.telvito.birthdayplus.mvvm.chatRec.adapter

import androidx.recyclerview.widget.RecyclerView
import app.binding2.ChatBindingBase

/**
 * 使用databinding特别之处是处理item的holder
 */

class EvaluateViewHolder(
    val binding: ChatBindingBase
) : RecyclerView.ViewHolder(binding.root)
