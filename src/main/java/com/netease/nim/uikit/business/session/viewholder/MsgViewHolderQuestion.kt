/*
 * Shows a chat message whose content is a pipe-separated string as a fixed-size image card.
 * bindContentView splits the trimmed content on "|" into attr, sizes the image view to 705 by 210
 * pixels and loads a fixed image into it with Glide. A tap posts the second field, trimmed, on
 * EventBus under the tag "to_question_detail"; a long press goes to the base class long-click
 * handling.
 */
package com.netease.nim.uikit.business.session.viewholder

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.netease.nim.uikit.R
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import org.simple.eventbus.EventBus

class MsgViewHolderQuestion(adapter: BaseMultiItemFetchLoadAdapter<*, *>?) :
    MsgViewHolderBase(adapter) {
    var queImage: ImageView? = null
    var attr: List<String>? = null

    override fun getContentResId(): Int {
        return R.layout.nim_message_item_custom_question
    }

    override fun inflateContentView() {
        queImage = findViewById(R.id.iv_image)
    }


    override fun bindContentView() {
        // Clearing attr matters for a recycled holder: listeners from an earlier bind read attr
        // when tapped, so a null value makes a tap post nothing even though the early return
        // leaves those listeners in place.
        if (message.content.isNullOrEmpty()) {
            attr = null
            return
        }
        val content: String = message.content
        attr = content.trim().split("|")
        if (attr != null) {
            queImage?.let {
                val layoutParams = it.layoutParams
                layoutParams.width = 705
                layoutParams.height = 210
                it.layoutParams = layoutParams
                Glide.with(context)
                    .load("https://static.assets.example/uploads/question/share_question.png")
                    .into(it)
            }
        }

        queImage?.setOnLongClickListener { super.onItemLongClick() }

        queImage?.setOnClickListener {
            attr?.let { list ->
                if (list.size > 1) {
                    EventBus.getDefault().post(list[1].trim(), "to_question_detail")
                }
            }
        }
    }
}
