/*
 * Maps a URI string to its handler. https links get WebUrlUriBean; otherwise the host picks the
 * handler, and an unknown or missing host falls back to DefaultBaseUriBean.
 */
package com.telvito.birthdayplus.entity.uri

import android.net.Uri
import adapter.AdapterItem

class UriBeanFactory : AdapterItem {

    companion object {
        fun create(uri: String): BaseUriBean {
            if (uri.startsWith("https")) return WebUrlUriBean()
            val host = Uri.parse(uri).host
            host?.let {
                return when (it) {
                    "liveroom" -> LiveUriBean()
                    "messagecenter" -> MessageUriBean()
                    "imchat" -> ImChatUriBean()
                    "voiceaccompany" -> VoiceaccompanyUriBean()
                    else -> DefaultBaseUriBean()
                }
            }
            return DefaultBaseUriBean()
        }
    }
}
