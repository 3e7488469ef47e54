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

    fun checkSessionKey(key: String?) {}

    fun clearTempToken(token: String) {}

    fun resetLegacyFlag(flag: String?) {}
}
