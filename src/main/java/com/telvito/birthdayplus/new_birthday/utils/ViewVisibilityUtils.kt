/*
 * Small extension helpers: show and hide set a view to VISIBLE or GONE and return the same view
 * for chaining, isValidJson reports whether a string holds exactly one complete JSON value, and
 * dpToPx turns density-independent pixels into device pixels.
 */
package com.telvito.birthdayplus.new_birthday.utils

import android.content.res.Resources
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.StringReader

// View扩展函数
fun View.show() = apply {
    visibility = View.VISIBLE
}

fun View.hide() = apply {
    visibility = View.GONE
}

// JSON验证扩展函数
fun String?.isValidJson(): Boolean {
    if (this.isNullOrEmpty()) return false
    return try {
        val reader = JsonReader(StringReader(this))
        Gson().getAdapter(JsonElement::class.java).read(reader)
        // After one value is read, any trailing text makes this false or makes the reader throw,
        // which the catch turns into false.
        reader.peek() == JsonToken.END_DOCUMENT
    } catch (e: Exception) {
        false
    }
}

// Resources扩展函数
fun Resources.dpToPx(dp: Int): Int {
    // toInt truncates, so 3 dp at density 2.75 gives 8.25 and returns 8.
    return (dp * displayMetrics.density).toInt()
}
