/*
 * Plain view holder that wraps an item view and looks up no child views.
 */
package com.telvito.birthdayplus.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ChannelGiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
