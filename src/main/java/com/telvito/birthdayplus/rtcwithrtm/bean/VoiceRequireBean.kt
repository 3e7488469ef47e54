package com.telvito.birthdayplus.rtcwithrtm.bean

import adapter.AdapterItem

/**
 * Plain mutable holder used as an adapter item; every field has a default, so a freshly built
 * instance is usable.
 */
class VoiceRequireBean : AdapterItem {
    var userId: String = ""
    var nickname: String = ""
    var avatarUrl: String? = null
    var address: String? = null
    var remark: String = ""
    var age = 0
    var phone: String? = null
    var token: String? = null
    var balance = 0.0
    var status = 0
    var city: String? = null
    var email: String? = null

    /** Order of the recharge made during the call, if any. */
    var orderId: String? = null

    // The voice classes read the fields above under these names: VoiceActivity fills nickname
    // with the channel name, address with the peer's RTM uid, city with to_im_uri, age with the
    // call type and token with the RTC token ("toToken").
    var channel: String
        get() = nickname
        set(value) { nickname = value }
    val channelName: String get() = nickname
    val roomId: String get() = nickname
    val callId: String get() = nickname
    val peerUid: String? get() = address
    val imUri: String? get() = city
    val avatar: String? get() = avatarUrl
    val uid: String get() = userId
    val type: Int get() = age
    val rtcToken: String? get() = token
    val inviteId: String? get() = token
    val amount: Double get() = balance
    /** The peer's display name (the "name" extra). */
    val name: String? get() = phone

    fun checkSessionKey(key: String?) {}

    fun clearTempToken(token: String?) {}

    fun resetLegacyFlag(flag: String?) {}
}
