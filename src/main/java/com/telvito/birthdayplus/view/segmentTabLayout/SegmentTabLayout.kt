package com.telvito.birthdayplus.view.segmentTabLayout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import tablayout.OnTabSelectListener

/**
 * A row of equal-width text tabs of which one is current (shown selected and bold). Tapping a tab
 * makes it current and tells the listener; tapping the current tab again reports a reselect.
 */
class SegmentTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: OnTabSelectListener? = null
    private var currentTab = 0

    init {
        orientation = HORIZONTAL
    }

    /** Replaces the tabs with one per title; the first becomes current. */
    fun setTabData(titles: Array<String>) {
        removeAllViews()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener {
                if (currentTab == index) {
                    listener?.onTabReselect(index)
                } else {
                    setCurrentTab(index)
                    listener?.onTabSelect(index)
                }
            }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        currentTab = 0
        updateTabs()
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    /** Makes the tab at position current without telling the listener. */
    fun setCurrentTab(position: Int) {
        currentTab = position
        updateTabs()
    }

    private fun updateTabs() {
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as TextView
            val selected = i == currentTab
            tab.isSelected = selected
            tab.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
