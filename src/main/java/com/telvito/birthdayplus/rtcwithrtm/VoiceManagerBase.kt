package com.telvito.birthdayplus.rtcwithrtm

/**
 * Base for helpers that share one VoiceService. It holds only that reference.
 */
abstract class VoiceManagerBase(open val voiceService: VoiceService) {

    /** The same service, under the name the managers use. */
    val service: VoiceService
        get() = voiceService

    /** Cancels the manager's timers; managers that hold timers override it. */
    open fun stopTimers() {
    }

    /** Frees players and other held objects; managers that hold some override it. */
    open fun releaseResources() {
    }

    /** Clears per-call state. */
    open fun reset() {
    }

    /** Called by the service when it is destroyed. */
    fun release() {
        stopTimers()
        releaseResources()
    }
}
