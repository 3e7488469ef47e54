/*
 * Collects log and extra strings into two separate in-memory buffers on a single lazily created
 * instance reached through getInstance.
 */
package com.telvito.birthdayplus.utils

class CrashUtil private constructor() {
    private val logBuffer = StringBuffer()
    private val extraBuffer = StringBuffer()

    /**
     * Each entry is prefixed with |, and null becomes empty, so appendLog("a") followed by
     * appendLog(null) leaves |a|.
     */
    fun appendLog(log: String?) {
        try {
            logBuffer.append("|")
            logBuffer.append(log ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun appendExtra(extra: String?) {
        try {
            extraBuffer.append("|")
            extraBuffer.append(extra ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun recordInfo(info: String?) {
    }

    fun recordError(error: String?) {
    }

    companion object {
        private val sharedInstance by lazy { CrashUtil() }

        @JvmStatic
        fun getInstance(): CrashUtil = sharedInstance
    }

}
