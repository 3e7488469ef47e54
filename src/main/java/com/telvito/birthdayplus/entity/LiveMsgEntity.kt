/*
 * Carries one live-room chat message for list display, with sender, gift, sticker and viewer data
 * in mutable fields. hasContent decides from the nested sender info whether there is sender detail
 * to show.
 */
package com.telvito.birthdayplus.entity

import android.text.TextUtils
import app.forum.GradeInfo
import adapter.AdapterItem
import java.io.Serializable
import java.util.ArrayList

class LiveMsgEntity : AdapterItem, Serializable {
    var type: Int = 0
    var name: String? = null
    var text: String? = null
    var level: Int = 0
    var giftName: String? = null
    var giftCount: Int = 0
    var avatar: String? = null
    var viewerCount: Int = 0
    var rank: Int = 0

    /**
     * 表情
     */
    var sticker: String? = null

    var owner: GradeInfo? = null

    var status: Int = 0
    var score: Int = 0//用户积分信息
    var info: LiveSenderInfo? = null

    var kind: Int = 0
    /**
     * Defaults to empty, so imageUrl is an empty string rather than null when no picture is set.
     */
    var extra = ""

    /** The picture a picture message carries (sent as "imgUrl"); the same value as extra. */
    val imageUrl: String
        get() = extra
    var viewers = ArrayList<LiveViewerEntity>()

    init {
        System.currentTimeMillis().toString()+"" + ""
    }


    fun setPlaceholder(placeholder: String?) {

    }


    /**
     * True when the sender info has a non-empty avatar or name; otherwise false without info, and
     * with info true only for a nonzero status.
     */
    fun hasContent(): Boolean {
        info?.let {
            if (!TextUtils.isEmpty(it.avatarUrl) or !TextUtils.isEmpty(it.name)) {
                return true
            }
        }
        if (info == null) {
            return false
        }

        return info != null && info!!.status != 0
    }

    class LiveSenderInfo : Serializable {
        var status: Int = 0
        var avatarUrl = ""
        var name = ""
        var code = ""
    }

    companion object

}
