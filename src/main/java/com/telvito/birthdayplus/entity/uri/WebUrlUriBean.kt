/*
 * Opens the stored URL in WebBrowserActivity through the url extra; without a context nothing
 * happens.
 */
package com.telvito.birthdayplus.entity.uri

import android.content.Intent
import com.telvito.birthdayplus.WebBrowserActivity

class WebUrlUriBean : BaseUriBean() {

    override fun handle() {
        context?.let {
            val intent = Intent()
            intent.setClass(it, WebBrowserActivity::class.java)
            intent.putExtra("url", this.uri)
            // Stops the activity being paused from receiving onUserLeaveHint for this launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            it.startActivity(intent)
        }

    }

}
