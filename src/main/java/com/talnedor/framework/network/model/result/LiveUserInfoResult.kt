/*
 * Holds a user's profile, follow counts, chat and ask prices, Int status flags and image strings;
 * every field has a default, so it builds with no arguments.
 */
package com.talnedor.framework.network.model.result

/**
 * Fields from isFollow onward are var and reassignable; user_consumption_level defaults to -1,
 * other Ints to 0.
 */
data class LiveUserInfoResult(
    val ask_total_price: Int = 0,
    val astro_name: String = "",
    val avatar: String = "",
    val chat_short_min: Int = 0,
    val chat_short_price: Int = 0,
    val chat_total_price: Int = 0,
    val chat_type: Int = 0,
    val follower_cnt: Int = 0,
    val following_cnt: Int = 0,
    val is_follow: Int = 0,
    val nickname: String = "",
    val ratio: String = "",
    val share_url: String = "",
    val signature: String = "",
    val user_id: String = "",
    var isFollow: Boolean? = false,
    var sign: String? = "",
    var tags: ArrayList<String>? = ArrayList(),
    var chat_consumption_img: String? = "",
    var ask_consumption_img: String? = "",
    var all_consumption_img: String? = "",
    var is_ban: Int? = 0,
    var is_black: Int? = 0,
    var can_give_time: Int? = 0,
    var is_patrol: Int = 0,
    var user_consumption_level: Int = -1
) {
}
