/*
 * Two-entry card. Taps on the inner parent LinearLayout are forwarded to the callback given to
 * setOnClickListener. showData replaces the no-data placeholder with the two-entry view and writes
 * one string into each of its two text views.
 */
package com.telvito.birthdayplus.new_birthday.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.new_birthday.utils.hide
import com.telvito.birthdayplus.new_birthday.utils.show

class QuestionDoubleArchivesView(context: Context) : RelativeLayout(context) {
    // 点击回调
    private var clickCallback: (() -> Unit)? = null

    // 缓存已获取的View
    private val cachedViews = mutableMapOf<Int, View>()

    init {
        View.inflate(context, R.layout.view_question_double_people_layout, this)
        setupClickListener()
    }

    private fun findCachedView(id: Int): View? {
        return cachedViews[id] ?: findViewById<View>(id)?.also { cachedViews[id] = it }
    }

    private fun setupClickListener() {
        (findCachedView(R.id.double_people_parent_view) as LinearLayout).setOnClickListener {
            clickCallback?.invoke() // 调用回调，如果未设置则不执行
        }
    }


    
    /**
     * Overloads View.setOnClickListener through a Kotlin function type. Passing null makes taps do
     * nothing.
     */
    fun setOnClickListener(listener: (() -> Unit)?) {
        this.clickCallback = listener
    }

    fun showData(data1: String, data2: String) {
        // The placeholder becomes GONE, so it frees its space. No method here shows it again.
        findCachedView(R.id.double_people_no_data_view)?.hide()
        findCachedView(R.id.double_people_view)?.show()
        findCachedView(R.id.double_people_tv1)?.let { (it as TextView).text = data1 }
        findCachedView(R.id.double_people_tv2)?.let { (it as TextView).text = data2 }
    }

}
