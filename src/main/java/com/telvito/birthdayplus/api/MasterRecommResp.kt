/*
 * Mutable recommendation record for adapter lists, with equality, hashing and text over all ten
 * properties. The three entity parameters are plain constructor arguments copied into body
 * properties. They therefore take part in equals, hashCode and toString just like the properties
 * declared in the constructor.
 */
package com.telvito.birthdayplus.api

import com.telvito.birthdayplus.entity.ProfileButtonEntity
import adapter.AdapterItem

class MasterRecommResp(
    var uid: Int = 0,
    var nickname: String = "",
    var avatar: String = "",
    var label: String = "",
    var followerCnt: Int = 0,
    askEntity: ProfileButtonEntity? = null,
    chatEntity: ProfileButtonEntity? = null,
    answerEntity: ProfileButtonEntity? = null,
    var leftAction: ProfileButtonEntity? = null,
    var rightAction: ProfileButtonEntity? = null
) : AdapterItem {

    /**
     * Initialised from the constructor argument of the same name and freely reassignable
     * afterwards.
     */
    var askEntity: ProfileButtonEntity? = askEntity
    var chatEntity: ProfileButtonEntity? = chatEntity
    var answerEntity: ProfileButtonEntity? = answerEntity

    /**
     * Entity fields are compared with ProfileButtonEntity's own equals, and two nulls count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MasterRecommResp) return false

        if (uid != other.uid) return false
        if (nickname != other.nickname) return false
        if (avatar != other.avatar) return false
        if (label != other.label) return false
        if (followerCnt != other.followerCnt) return false
        if (askEntity != other.askEntity) return false
        if (chatEntity != other.chatEntity) return false
        if (answerEntity != other.answerEntity) return false
        if (leftAction != other.leftAction) return false
        if (rightAction != other.rightAction) return false
        return true
    }

    override fun hashCode(): Int {
        // Starts from uid itself, and followerCnt is added directly as an Int. Each null entity
        // adds 0 after the multiply. For example, when all five entities are null, the hash
        // depends only on uid, nickname, avatar, label and followerCnt.
        var result = uid
        result = 31 * result + nickname.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + followerCnt
        result = 31 * result + (askEntity?.hashCode() ?: 0)
        result = 31 * result + (chatEntity?.hashCode() ?: 0)
        result = 31 * result + (answerEntity?.hashCode() ?: 0)
        result = 31 * result + (leftAction?.hashCode() ?: 0)
        result = 31 * result + (rightAction?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MasterRecommResp(uid=$uid, nickname=$nickname, avatar=$avatar, label=$label, followerCnt=$followerCnt, askEntity=$askEntity, chatEntity=$chatEntity, answerEntity=$answerEntity, leftAction=$leftAction, rightAction=$rightAction)"
    }
}
