/*
 * Converts the items array of a JSON body into a CommonArrayResp of LiveLimitListBean, one bean
 * per element, in order. Each bean takes limit from type and reason from time. Its user is a
 * FileSize whose size, suffix and path hold the user's id, nickname and avatar.
 */
package app.api.parsers

import app.forum.FileSize
import com.telvito.birthdayplus.api.CommonArrayResp
import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.entity.LiveLimitListBean
import org.json.JSONObject

class LiveLimitListParser : ResponseParser<CommonArrayResp<LiveLimitListBean>>() {
    override fun parse(s: String): CommonArrayResp<LiveLimitListBean> {
        val resp = CommonArrayResp<LiveLimitListBean>()
        val root = JSONObject(s)
        val items = root.optJSONArray("items")
        // Without an items array, setItems is never called and the response keeps its initial
        // items.
        if (items != null) {
            val list: ArrayList<LiveLimitListBean> = ArrayList()
            val size = items.length()
            for (i in 0 until size) {
                val item = items.optJSONObject(i)
                val liveLimitListBean = LiveLimitListBean()
                liveLimitListBean.limit = item.optInt("type")
                liveLimitListBean.reason = item.optString("time")
                val user = item.optJSONObject("user")
                // A FileSize is attached even when user is missing, left at its defaults.
                val userInfo = FileSize()
                if (user != null) {
                    userInfo.size = user.optInt("id")
                    userInfo.setSuffix(user.optString("nickname"))
                    userInfo.path = user.optString("avatar")
                }
                liveLimitListBean.user = userInfo
                list.add(liveLimitListBean)
            }
            resp.setItems(list)
        }
        return resp
    }
}
