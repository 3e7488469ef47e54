/*
 * Click span used purely for styling: it keeps the base link styling, then overrides it with a
 * fixed color, the bold default typeface and no underline.
 */
package com.telvito.birthdayplus.view

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class BoldLinkSpan : ClickableSpan() {
    override fun onClick(widget: View) {
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#001B1B")
        ds.typeface = Typeface.DEFAULT_BOLD
        ds.isUnderlineText = false
    }
}
