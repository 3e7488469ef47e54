package com.talnedor.framework.utils

import android.text.Html
import android.widget.TextView

/** Shows server text that carries simple HTML markup (bold, colour, line breaks). */
object RichTextHelper {
    @JvmStatic
    fun setRichText(view: TextView?, text: String?) {
        view ?: return
        view.text = if (text.isNullOrEmpty()) "" else Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    }
}
