/*
 * Gift model that also binds itself into a PageGridView cell: loadImage fills the icon through
 * Glide, bind sets the name, the price text and the selected or unselected colours, and key joins
 * name and giftId.
 */
package com.telvito.birthdayplus.mvp.liveGift.model

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.netease.nim.uikit.R
import com.telvito.birthdayplus.view.PageGridView

import adapter.AdapterItem

import java.io.Serializable

class LiveGiftBean : AdapterItem, PageGridView.GridItem, Serializable {
    var giftId = 0
    var name = ""
    var price = 0.0
    var imageUrl = ""
    var svgaUrl = ""
    var selected = false
    var count = 0
    var type = 0

    override fun loadImage(context: Context, view: ImageView?) {
        // A null view skips the image load entirely.
        if (view == null) return
        Glide.with(context).asDrawable().load(imageUrl).dontAnimate().centerCrop().into(view)
    }

    override fun bind(view: View?) {
        view?.findViewById<TextView>(R.id.tv_name)?.text = "$name"
        // Only a price of exactly zero shows the free label instead of an amount.
        if (price == 0.0) {
            view?.findViewById<TextView>(R.id.tv_price)?.text = "免费"
        } else {
            // price is divided by 100 for display, e.g. 1250.0 shows as ￥12.5.
            view?.findViewById<TextView>(R.id.tv_price)?.text = "￥${price / 100}"
        }
        // Both branches set the background and the price colour, so a recycled cell does not keep
        // the other state's colours.
        if (selected) {
            view?.setBackgroundColor(ContextCompat.getColor(view.context, 2131100413))
            view?.findViewById<TextView>(R.id.tv_price)?.setTextColor(ContextCompat.getColor(view.context, 2131100483))
        } else {
            view?.setBackgroundColor(ContextCompat.getColor(view.context, R.color.white))
            view?.findViewById<TextView>(R.id.tv_price)?.setTextColor(ContextCompat.getColor(view.context, 2131099714))
        }
    }

    override fun key(): String {
        // For name "Rose" and giftId 12 this gives "Rose12".
        return "$name$giftId"
    }
}
