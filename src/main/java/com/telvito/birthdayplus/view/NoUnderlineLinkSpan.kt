/*
 * Click span that keeps the base link styling but replaces its color with a fixed value and turns
 * the underline off.
 */
package com.telvito.birthdayplus.view

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class NoUnderlineLinkSpan : ClickableSpan() {
    override fun onClick(widget: View) {
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#FF3939")
        ds.isUnderlineText = false
    }
}
