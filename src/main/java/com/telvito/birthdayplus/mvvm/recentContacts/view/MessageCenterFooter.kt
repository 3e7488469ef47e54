/*
 * Inflates the message-center footer layout once, at construction, with no parent; getFooterView
 * returns that same view on every call.
 */
package com.telvito.birthdayplus.mvvm.recentContacts.view

import android.app.Activity
import android.view.View
import com.telvito.birthdayplus.R

class MessageCenterFooter(private val activity: Activity) {

    private var footerView: View = View.inflate(activity, R.layout.view_message_center_footer, null)

    fun setTitle(title: String) {
    }

    fun getFooterView(): View {
        return footerView
    }

    fun release() {
    }
}
