package com.telvito.birthdayplus.entity

import adapter.AdapterItem
import java.io.File
import java.io.Serializable

/**
 * Wraps a selectable media file; file may be null, so callers must check it before use.
 */
class FileWrap : AdapterItem, Serializable {
    var file: File? = null
    var selected: Boolean = false
    /**
     * Milliseconds, unlike VoiceInfoBean.duration, which is in seconds.
     */
    var duration: Long = 0
    var sourceType = "local"
    var displayName = "local"
    /** A server track's name and download address. */
    var name: String? = null
    var src: String? = null

    /** The same flag as selected, under the name the music lists use. */
    var isSelected: Boolean
        get() = selected
        @JvmName("setIsSelected")
        set(value) {
            selected = value
        }

    /** Download progress in percent. */
    var progress: Int = 0

    val durationText: String
        get() {
            // Leftover milliseconds are dropped and minutes never roll into hours: 125000 gives
            // "2:05" and 3700000 gives "61:40".
            val seconds = duration / 1000
            val m = (seconds / 60).toInt()
            val s = seconds % 60
            return if (s >= 10) "$m:$s" else "$m:0$s"
        }
}
