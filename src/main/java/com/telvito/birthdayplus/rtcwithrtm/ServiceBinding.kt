package com.telvito.birthdayplus.rtcwithrtm

/**
 * What VoiceService and its managers ask of the call screen that is bound to them (VoiceActivity).
 * isActive is read-only through this interface.
 */
interface ServiceBinding {
    /** True while the in-call recharge panel is shown. */
    val isActive: Boolean

    /** The call connected: show the in-call layout and start the duration display. */
    fun startCall()

    /** Redraw the recharge button from the pay manager's state. */
    fun pauseCall()

    /** Recharge welfare went off: close its dialog. */
    fun dismissRechargeDialog()

    fun getPageTag(): String

    fun unbind()

    fun destroy()

    // The managers call the same steps under these names.
    fun onCallConnected() = startCall()

    fun updateRechargeUi() = pauseCall()

    fun isRechargeVisible(): Boolean = isActive

    fun refreshBalance() = dismissRechargeDialog()
}
