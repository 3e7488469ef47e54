package com.telvito.birthdayplus.rtcwithrtm

/**
 * Base for helpers that share one VoiceService. It holds only that reference.
 */
abstract class VoiceManagerBase(open val voiceService: VoiceService) {

}
