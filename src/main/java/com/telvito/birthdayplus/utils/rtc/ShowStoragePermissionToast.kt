/*
 * A function object that shows a fixed text as a short toast (duration 0, Toast.LENGTH_SHORT) in
 * the given context.
 */
package com.telvito.birthdayplus.utils.rtc

import android.content.Context
import android.widget.Toast

internal class ShowStoragePermissionToast : (Context) -> Unit {
    override fun invoke(context: Context) {
        Toast.makeText(context, "\u8bf7\u6388\u4e88\u751f\u65e5\u7ba1\u5bb6\u5b58\u50a8\u6743\u9650", 0).show()
    }
}
