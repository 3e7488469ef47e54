/*
 * Every field is exposed as a plain Java field; numbers default to zero, msg, token and rtc to
 * empty, and channel and user to null.
 */
package com.talnedor.framework.network.model.result

data class JoinLiveResult(
    @JvmField val channel: String? =null,
    @JvmField val is_ban: Int=0,
    @JvmField val msg: String="",
    @JvmField val num: Int=0,
    @JvmField val price: Int=0,
    @JvmField val status: Int=0,
    @JvmField val token: String="",
    @JvmField val rtc:String="",
    @JvmField val uid: Int=0,
    @JvmField val video_profile: Int=0,
    @JvmField val watch_number: Int=0,
    @JvmField val user:List<User>?=null,
    @JvmField val live_mode:Int=0
)
