/*
 * Shows toasts through the application context, so no activity is needed.
 */
package com.telvito.birthdayplus.new_birthday.utils

import android.widget.Toast
import com.telvito.birthdayplus.utils.ActivityManager

object ToastUtils2 {
    /**
     * Only "long" and "short" show anything; any other type string is ignored.
     */
    private fun showToast(type: String, message: String) {
        if (type == "long") {
            ActivityManager.instance.appContext.let {
                Toast.makeText(it, message, Toast.LENGTH_LONG).show()
            }
        } else if (type == "short") {
            ActivityManager.instance.appContext.let {
                Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
            }
        }

    }

    fun showToast(message: String) {
        showToast("short", message)
    }

    /**
     * As a member extension, this is callable only with ToastUtils2 in scope, for example inside
     * with(ToastUtils2) { "hi".showLongToast() }.
     */
    fun String.showLongToast() {
        showToast("long", this)
    }
}
