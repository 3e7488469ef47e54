package com.telvito.birthdayplus.rtcwithrtm

/**
 * Call control surface. isActive is read-only through this interface.
 */
interface ServiceBinding {
    val isActive: Boolean

    fun resume()

    fun startCall()

    fun pauseCall()

    fun unbind()

    fun destroy()
}
