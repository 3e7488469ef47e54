/*
 * A click handler written as a function object: it selects the clicked view and the expert tab,
 * clears both common tabs, then shows tab 0.
 */
package com.telvito.birthdayplus

import android.view.View
import android.widget.TextView

internal class QuestionDetailRefreshClick(private val view: TextView, private val activity: QuestionDetailActivity) : (View) -> Unit {
    override fun invoke(v: View) {
        view.isSelected = true
        activity.tabExpert?.isSelected = true
        activity.tabCommon?.isSelected = false
        activity.tabCommonAlt?.isSelected = false
        activity.switchTab(0)
    }
}
