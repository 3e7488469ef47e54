/*
 * Record of strings, integers and a nested Appids; rtm_uid and rtm_token lack defaults, so every
 * constructor call must pass them, even as null.
 */
package com.talnedor.framework.network.model.result

data class VoiceLoginResult(
    @JvmField val app_sign: String = "",
    @JvmField val appid: String = "",
    @JvmField val appids: Appids? = null,
    @JvmField val retry_count: Int = 0,
    @JvmField val retry_time_in_s: Int = 0,
    @JvmField val rtc: String = "",
    @JvmField val rtm: String = "",
    @JvmField val token: String = "",
    @JvmField val rtm_uid: Int?,
    @JvmField val rtm_token: String?
)
