/*
 * Routes log calls through a single private method that picks a behaviour from a one-letter level.
 * debug and the public two-argument log both use level "d" and turn a null message into an empty
 * string. For levels "i", "w" and "v", the tag and the message are each wrapped in "===" before
 * reaching android.util.Log.
 */
package com.telvito.birthdayplus.new_birthday.utils

import android.util.Log

object DebugLogger {
    fun debug(msg: String?, tag: String?) {
        log("d", tag, msg ?: "")
    }

    /** The same as debug(msg, tag), under the name the call classes use. */
    fun log(msg: String?, tag: String?) {
        // Takes the two-argument public overload's path; the three-argument private log is reached
        // only through debug.
        debug(msg, tag)
    }

    private fun log(level: String, tag: String?, msg: String) {
        when (level) {
            "d" -> {
                val debugTag = "===$tag==="
                val message = "===$msg==="
            }
            "i" -> Log.i("===" + tag + "===", "===" + msg + "===")
            "w" -> Log.w("===" + tag + "===", "===" + msg + "===")
            "e" -> {
                val errorTag = "===$tag==="
                val errorMessage = "===$msg==="
            }
            "v" -> Log.v("===" + tag + "===", "===" + msg + "===")
            else -> {}
        }
    }
}
