/*
 * Single-entry card. Taps on the inner parent view are forwarded to the callback given to
 * setOnClickListener. setData writes the given string into the text view.
 */
package com.telvito.birthdayplus.new_birthday.view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.telvito.birthdayplus.R
import com.ruffian.library.widget.RRelativeLayout

class QuestionArchivesView(context: Context) : RelativeLayout(context) {
    // 点击回调
    private var clickCallback: (() -> Unit)? = null
    
    // 缓存已获取的View
    private val cachedViews = mutableMapOf<Int, View>()
    
    init {
        View.inflate(context, R.layout.view_question_single_people_layout, this)
        setupClickListener()
    }
    
    private fun findCachedView(id: Int): View? {
        return cachedViews[id] ?: findViewById<View>(id)?.also { cachedViews[id] = it }
    }
    
    private fun setupClickListener() {
        (findCachedView(R.id.single_people_parent_view) as RRelativeLayout).setOnClickListener {
            clickCallback?.invoke() // 调用回调，如果未设置则不执行
        }
    }


    
    /**
     * Overloads View.setOnClickListener through a Kotlin function type. Taps are caught on the
     * inner parent view, not on this layout, and passing null makes them do nothing.
     */
    fun setOnClickListener(listener: (() -> Unit)?) {
        this.clickCallback = listener
    }
    
    fun setData(data: String) {
        findCachedView(R.id.single_people_tv)?.let { textView ->
            (textView as TextView).text = data
        }
    }



}
