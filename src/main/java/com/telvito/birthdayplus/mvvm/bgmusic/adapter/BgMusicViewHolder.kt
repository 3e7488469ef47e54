/*
 * Holds the binding of one music list row so the adapter can reach its views.
 */
package com.telvito.birthdayplus.mvvm.bgmusic.adapter

import androidx.recyclerview.widget.RecyclerView

import app.binding2.MusicItemBinding

class BgMusicViewHolder(val binding: MusicItemBinding, type: Int):RecyclerView.ViewHolder(binding.root)
