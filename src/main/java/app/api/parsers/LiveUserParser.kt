/*
 * Maps a flat JSON user profile onto a LiveUserResp, one key per field. Missing numbers read as 0
 * and missing strings as empty. Some keys differ from their fields: user_id goes to uid and
 * signature to sign.
 */
package app.api.parsers

import com.telvito.birthdayplus.api.LiveUserResp
import com.telvito.birthdayplus.api.parser.ResponseParser
import org.json.JSONObject

class LiveUserParser : ResponseParser<LiveUserResp>() {
    override fun parse(s: String): LiveUserResp {
        val resp = LiveUserResp()
        val root = JSONObject(s)
        resp.uid = root.optInt("user_id")
        resp.rtmUid = root.optInt("rtm_uid")
        resp.avatar = root.optString("avatar")
        resp.nickname = root.optString("nickname")
        // isFollow is true only for the exact value 1; 0, 2 or a missing key give false.
        resp.isFollow = root.optInt("is_follow") == 1
        resp.followingCnt = root.optInt("following_cnt")
        resp.followerCnt = root.optInt("follower_cnt")
        resp.sign = root.optString("signature")
        resp.chatConsumptionImg = root.optString("chat_consumption_img")
        resp.askConsumptionImg = root.optString("ask_consumption_img")
        resp.allConsumptionImg = root.optString("all_consumption_img")
        resp.ratio = root.optString("ratio")
        resp.is_ban = root.optInt("is_ban")
        resp.is_black = root.optInt("is_black")
        resp.can_give_time = root.optInt("can_give_time")
        resp.user_consumption_level = root.optInt("user_consumption_level")
        resp.is_patrol = root.optInt("is_patrol")
        // tags is set only when the array is present and not empty; otherwise resp.tags keeps its
        // initial value. Elements are read as strings, so the number 5 becomes "5".
        if (root.has("tags")) {
            val tags = root.optJSONArray("tags")
            if (tags.length() > 0) {
                val list: ArrayList<String> = ArrayList()
                val size = tags.length()
                for (i in 0 until size) {
                    val tag = tags.optString(i)
                    list.add(tag)
                }
                resp.tags = list
            }
        }
        return resp
    }
}
