/*
 * Builds the sensitive-content notice in a TextView: grey text with a red, underlined, clickable
 * segment near its end. Tapping that segment starts a browser activity by class name, passing a
 * fixed url extra. Every span is indexed from the end of the localized string.
 */
package com.netease.nim.uikit.common.util

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.netease.nim.uikit.R

object HtmlUtils {
    fun setSensitiveTip(context: Context, text: TextView) {
        val tip = context.getString(R.string.info_have_sensitive_tip)
        val stringBuilder = SpannableString(tip)
        val greyColor = ContextCompat.getColor(context, R.color.color_grey_999999)
        val redColor = ContextCompat.getColor(context, R.color.color_ff3939)
        // Span ranges count back from the end, so the string needs at least three characters. For
        // a 20-character tip: grey covers 0–17, the red link covers 17–19, and the last character,
        // 19–20, is grey again.
        stringBuilder.setSpan(ForegroundColorSpan(greyColor), 0, tip.length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        stringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                // The target is a class-name string, so it resolves only at runtime; if no such
                // activity exists, startActivity throws ActivityNotFoundException.
                intent.setClassName(context, "com.telvito.birthdayplus.WebBrowserActivity")
                intent.putExtra("url", "http://shortlink.example/pCb9f")
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                intent.putExtra("forceClose", true)
                context.startActivity(intent)
            }

            // Not calling super skips ClickableSpan's default link colouring, so the red
            // ForegroundColorSpan decides the colour and only the underline is forced here.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }
        }, tip.length - 3, tip.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        stringBuilder.setSpan(ForegroundColorSpan(redColor), tip.length - 3, tip.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.setSpan(ForegroundColorSpan(greyColor), tip.length - 1, tip.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        text.text = stringBuilder
        // Without LinkMovementMethod the TextView never sends touches to the ClickableSpan, and
        // the link would not respond.
        text.movementMethod = LinkMovementMethod.getInstance()
    }
}
