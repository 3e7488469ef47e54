/*
 * Callers fill context, uri and requestCode, then call handle(); a requestCode of -1 means no
 * result is wanted.
 */
package com.telvito.birthdayplus.entity.uri

import android.content.Context
import adapter.AdapterItem

abstract class BaseUriBean : AdapterItem {

    var context: Context? = null
    var uri: String? = ""
    var requestCode: Int = -1


    abstract fun handle()
}
