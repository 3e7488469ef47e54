/*
 * Builds a LiveMsgEntity from one live-room message in JSON, reading the top-level scalars first
 * and then optional nested blocks. Each key fills one entity field, often under a different name:
 * "uid" fills level and "lmAvatar" fills giftName, so the code rather than the field names shows
 * where data comes from. Missing scalar keys fall back to org.json defaults, which are 0 for ints
 * and an empty string for strings.
 */
package com.telvito.birthdayplus.api.parser

import com.telvito.birthdayplus.entity.LiveMsgEntity
import com.telvito.birthdayplus.entity.LiveViewerEntity
import app.forum.GradeInfo
import org.json.JSONObject

internal class LiveMsgParser : ResponseParser<LiveMsgEntity?>() {
    override fun parse(content: String): LiveMsgEntity {
        val ret = LiveMsgEntity()
        val json = JSONObject(content)
        ret.type = json.optInt("type")
        ret.name = json.optString("name")
        ret.text = json.optString("text")
        ret.extra = json.optString("imgUrl")
        ret.level = json.optInt("uid")
        ret.giftName = json.optString("lmAvatar")
        ret.giftCount = json.optInt("identifier")
        ret.avatar = json.optString("avatar")
        ret.viewerCount = json.optInt("targetUid")
        ret.rank = json.optInt("lmId")
        ret.sticker = json.optString("lmChannel")
        ret.score = json.optInt("liveLMDuartionTime")
        // When "gift" is an object, it fills a LiveSenderInfo stored in info: svgUrl goes to name,
        // giftUrl to avatarUrl, giftCnt to status and giftName to code.
        val giftJson = json.optJSONObject("gift")
        if (giftJson != null) {
            val senderInfo = LiveMsgEntity.LiveSenderInfo()
            senderInfo.name = giftJson.optString("svgUrl")
            senderInfo.avatarUrl = giftJson.optString("giftUrl")
            senderInfo.status = giftJson.optInt("giftCnt")
            senderInfo.code = giftJson.optString("giftName")
            ret.info = senderInfo
        }
        // owner stays unset when "userInfo" is absent or not an object.
        if (json.optJSONObject("userInfo") != null) {
            val gradeInfo = GradeInfo()
            val userInfo = json.optJSONObject("userInfo")
            gradeInfo.lvImageUrl = userInfo.optString("lvImageUrl")
            gradeInfo.level = userInfo.optInt("fanLevel")
            ret.owner = gradeInfo
        }
        // viewers is replaced only when "audience" is an array, and an empty array yields an empty
        // list.
        if (json.optJSONArray("audience") != null) {
            val jarr = json.optJSONArray("audience")
            val list = ArrayList<LiveViewerEntity>()
            // A non-object entry in "audience" is skipped.
            for (i in 0 until jarr.length()) {
                val viewer = LiveViewerEntity()
                val ja = jarr.optJSONObject(i) ?: continue
                viewer.uid = ja.optInt("uid")
                viewer.avatar = ja.optString("avatar")
                list.add(viewer)
            }
            ret.viewers = list
        }
        // status is set only if the key exists, so otherwise the entity's own default remains; a
        // present but non-numeric value gives 0.
        if (json.has("liveLMFreeTime")) {
            ret.status = json.optInt("liveLMFreeTime")
        }
        return ret
    }
}
