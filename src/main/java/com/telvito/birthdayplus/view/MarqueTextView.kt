/*
 * Always reports itself as focused, so a TextView set to marquee ellipsizing keeps scrolling
 * without actually holding focus.
 */
package com.telvito.birthdayplus.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * 自定义的实现长文本滚动的TextView
 */
class MarqueTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {
    override fun isFocused(): Boolean {
        return true
    }
}
