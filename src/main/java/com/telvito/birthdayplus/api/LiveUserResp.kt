/*
 * Mutable user record for adapter lists, with hand-written equality, hashing and text over all
 * eighteen constructor properties. Because equals and hashCode read the same fields, two instances
 * with equal values compare equal and hash alike. Changing any field after the object is placed in
 * a hash-based collection changes its hash.
 */
package com.telvito.birthdayplus.api

import adapter.AdapterItem

/**
 * Most properties are nullable but default to non-null values, so a freshly built instance holds
 * no nulls. Only ratio, is_patrol and user_consumption_level reject null, and
 * user_consumption_level defaults to -1 rather than 0.
 */
class LiveUserResp(
    var uid: Int? = 0,
    var avatar: String? = "",
    var nickname: String? = "",
    var isFollow: Boolean? = false,
    var followingCnt: Int? = 0,
    var followerCnt: Int? = 0,
    var sign: String? = "",
    var tags: ArrayList<String>? = ArrayList(),// 擅长
    var chatConsumptionImg: String? = "",// 语音IM认证
    var askConsumptionImg: String? = "",// 问答认证
    var allConsumptionImg: String? = "",// 1v1的认证图
    var ratio: String = "",// 价格比例
    var is_ban: Int? = 0,
    var is_black: Int? = 0,
    var can_give_time: Int? = 0,// 是否可以申请赠送权益
    var is_patrol: Int = 0,// 是否设置为了巡查员
    var user_consumption_level: Int = -1,// 用户消费等级
    var rtmUid: Int? = 0) : AdapterItem {

    /**
     * Compares every property in declaration order and returns false at the first mismatch. tags
     * uses ArrayList equality, so the same strings in a different order count as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveUserResp) return false

        if (uid != other.uid) return false
        if (avatar != other.avatar) return false
        if (nickname != other.nickname) return false
        if (isFollow != other.isFollow) return false
        if (followingCnt != other.followingCnt) return false
        if (followerCnt != other.followerCnt) return false
        if (sign != other.sign) return false
        if (tags != other.tags) return false
        if (chatConsumptionImg != other.chatConsumptionImg) return false
        if (askConsumptionImg != other.askConsumptionImg) return false
        if (allConsumptionImg != other.allConsumptionImg) return false
        if (ratio != other.ratio) return false
        if (is_ban != other.is_ban) return false
        if (is_black != other.is_black) return false
        if (can_give_time != other.can_give_time) return false
        if (is_patrol != other.is_patrol) return false
        if (user_consumption_level != other.user_consumption_level) return false
        if (rtmUid != other.rtmUid) return false
        return true
    }

    /**
     * Folds each field in with a multiplier of 31. Int fields map null to 0 before hashing, so
     * followingCnt = null and followingCnt = 0 add the same term. equals still tells those two
     * cases apart, and unequal objects may share a hash. Nullable strings and tags also contribute
     * 0 when null.
     */
    override fun hashCode(): Int {
        var result = uid?.hashCode() ?: 0
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + (isFollow?.hashCode() ?: 0)
        result = 31 * result + (followingCnt ?: 0).hashCode()
        result = 31 * result + (followerCnt ?: 0).hashCode()
        result = 31 * result + (sign?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (chatConsumptionImg?.hashCode() ?: 0)
        result = 31 * result + (askConsumptionImg?.hashCode() ?: 0)
        result = 31 * result + (allConsumptionImg?.hashCode() ?: 0)
        result = 31 * result + ratio.hashCode()
        result = 31 * result + (is_ban ?: 0).hashCode()
        result = 31 * result + (is_black ?: 0).hashCode()
        result = 31 * result + (can_give_time ?: 0).hashCode()
        result = 31 * result + is_patrol.hashCode()
        result = 31 * result + user_consumption_level.hashCode()
        result = 31 * result + (rtmUid ?: 0).hashCode()
        return result
    }

    /**
     * Lists every property by name in declaration order.
     */
    override fun toString(): String {
        return "LiveUserResp(uid=$uid, avatar=$avatar, nickname=$nickname, isFollow=$isFollow, followingCnt=$followingCnt, followerCnt=$followerCnt, sign=$sign, tags=$tags, chatConsumptionImg=$chatConsumptionImg, askConsumptionImg=$askConsumptionImg, allConsumptionImg=$allConsumptionImg, ratio=$ratio, is_ban=$is_ban, is_black=$is_black, can_give_time=$can_give_time, is_patrol=$is_patrol, user_consumption_level=$user_consumption_level, rtmUid=$rtmUid)"
    }
}
