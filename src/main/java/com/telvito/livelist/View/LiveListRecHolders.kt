package com.telvito.livelist.View

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.utils.BirthdayUtils
import com.telvito.livelist.model.LiveListItem
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The rows of LiveListRecFragment. Each row opens the item's uri, tagged with the row's pageKey
 * as its source, when tapped.
 */
private fun openItem(context: Activity, holder: LiveListRecFragment.ItemHolder, item: LiveListItem) {
    if (TextUtils.isEmpty(item.uri)) return
    BirthdayUtils.openUri(context, BirthdayUtils.bindSrcToUri(item.uri, holder.getPageKey()))
}

/** A followed broadcaster who is live: avatar and name. */
class FollowViewHolder(itemView: View, private val requestManager: RequestManager, private val context: Activity) : LiveListRecFragment.ItemHolder(itemView) {
    private val avatar: CircleImageView = itemView.findViewById(R.id.civ_avatar)
    private val nickname: TextView = itemView.findViewById(R.id.tv_live_name)

    override fun bindItem(item: LiveListItem, position: Int) {
        requestManager.load(item.avatar).dontAnimate().into(avatar)
        nickname.text = item.nickname
        itemView.setOnClickListener { openItem(context, this, item) }
    }
}

/** A banner picture. */
class BannerViewHolder(itemView: View, private val requestManager: RequestManager, private val context: Activity) : LiveListRecFragment.ItemHolder(itemView) {
    private val image: ImageView = itemView.findViewById(R.id.iv_banner)

    override fun bindItem(item: LiveListItem, position: Int) {
        requestManager.load(item.image).centerCrop().into(image)
        itemView.setOnClickListener { openItem(context, this, item) }
    }
}

/** An honor (ranking) entry: its picture and title. */
class HonorViewHolder(itemView: View, private val context: Activity, private val requestManager: RequestManager) : LiveListRecFragment.ItemHolder(itemView) {
    private val image: ImageView = itemView.findViewById(R.id.iv_honor)
    private val title: TextView = itemView.findViewById(R.id.tv_honor_title)

    override fun bindItem(item: LiveListItem, position: Int) {
        requestManager.load(item.image).centerCrop().into(image)
        title.text = item.name
        itemView.setOnClickListener { openItem(context, this, item) }
    }
}

/** A live room card: cover, title, broadcaster and viewer count. */
class LiveViewHolder(itemView: View, private val context: Activity, private val requestManager: RequestManager) : LiveListRecFragment.ItemHolder(itemView) {
    private val cover: ImageView = itemView.findViewById(R.id.iv_bg)
    private val avatar: CircleImageView = itemView.findViewById(R.id.civ_avatar)
    private val title: TextView = itemView.findViewById(R.id.tv_live_title)
    private val nickname: TextView = itemView.findViewById(R.id.tv_live_name)
    private val count: TextView = itemView.findViewById(R.id.tv_live_count)

    override fun bindItem(item: LiveListItem, position: Int) {
        requestManager.load(item.image).centerCrop().into(cover)
        requestManager.load(item.avatar).dontAnimate().into(avatar)
        title.text = item.name
        nickname.text = item.nickname
        count.text = item.count
        itemView.setOnClickListener { openItem(context, this, item) }
    }
}

/** A row of no known type: shows nothing. */
class DefaultViewHolder(itemView: View) : LiveListRecFragment.ItemHolder(itemView) {
    override fun bindItem(item: LiveListItem, position: Int) {
    }
}
