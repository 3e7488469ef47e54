/*
 * Gives every item, including the last, the same right inset of spacing pixels; the other edges
 * keep RecyclerView's cleared zero values.
 */
package com.telvito.birthdayplus.new_birthday.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Description: 在RecyclerView中每个Item的右侧增加间距
 */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.right = spacing
    }
}
