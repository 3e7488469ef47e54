/*
 * Fallback handler that passes requestCode, context and uri to AppConfig.handleUriWithParams, and
 * does nothing without a context.
 */
package com.telvito.birthdayplus.entity.uri

import com.telvito.birthdayplus.utils.AppConfig

class DefaultBaseUriBean : BaseUriBean() {

    override fun handle() {
        val context = this.context ?: return
        AppConfig.handleUriWithParams(this.requestCode, context, this.uri, null, null)

    }
}
