/*
 * Private singleton usable as a (String) -> Unit; invoke discards its argument.
 */
package com.telvito.birthdayplus.rtcwithrtm

/** RTM 断开回调：不做任何处理。 */
private object VoiceApiManagerUnConnected1 : (String) -> Unit {
    override fun invoke(reason: String) {
    }
}
