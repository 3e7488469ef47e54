/*
 * Opens a URL as an implicit Intent from the current foreground activity and may attach a referrer
 * extra under "r". open sets the referrer from the URL when it has one, and launchIntent builds
 * and fires the Intent.
 */
package com.telvito.birthdayplus.new_birthday.utils

import android.content.Intent
import android.net.Uri
import com.telvito.birthdayplus.utils.ActivityManager

class DeepLinkOpener(private val url: String?, private var referrer: String? = "") {

    private fun launchIntent() {
        // Any exception while parsing or starting the activity is caught and ignored, so open
        // reports nothing to the caller.
        try {
            val intent = Intent()
            intent.data = Uri.parse(url)
            // The "r" extra is added only when the referrer is non-empty.
            if (!referrer.isNullOrEmpty()){
                intent.putExtra("r",referrer)
            }
            val activity = ActivityManager.instance.currentActivity
            activity?.startActivity(intent)
        } catch (t: Exception) {
        }
    }

    fun open() {
        if (url.isNullOrEmpty()) {
            return
        }
        // Returns without launching when there is no current activity or it is finishing.
        if (ActivityManager.instance.currentActivity == null || ActivityManager.instance.currentActivity?.isFinishing == true) {
            return
        }

        if (url.contains("&r=")){
            val index = url.indexOf("&r=")
            if (index != -1) {
                // 获取 '&r=' 后面的内容
                val r = url.substring(index + 3, url.length)
                val last = referrer?.lastOrNull()?.toString()
                // A referrer ending in "." gets the URL value appended ("p." gives "p.abc"); any
                // other, empty or null referrer is replaced by it.
                if (last == "."){
                    referrer += r
                }else{
                    referrer = r
                }
            }
        }

        launchIntent()
    }
}
