/*
 * Builds an AstroInfoResp from a JSON array string, turning each object element into one AstroInfo
 * in array order and storing the list in infos. Elements that are not objects are skipped, and
 * missing keys give 0 or an empty string.
 */
package app.parser

import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.astro.api.AstroInfoResp
import org.json.JSONArray

class AstroInfoParser : ResponseParser<AstroInfoResp>() {
    override fun parse(s: String?): AstroInfoResp {
        val rt = AstroInfoResp()
        val ary = JSONArray(s)
        val l = ArrayList<AstroInfoResp.AstroInfo>()
        for (i in 0 until ary.length()) {
            val obj = ary.optJSONObject(i) ?: continue
            val a = AstroInfoResp.AstroInfo()
            a.number = obj.optInt("planets_id")
            a.title = obj.optString("title")
            a.content = obj.optString("content")
            a.label = obj.optString("explain")
            a.name = obj.optString("name")
            a.desc = obj.optString("check_icon")
            a.extra = obj.optString("uncheck_icon")
            l.add(a)
        }
        rt.infos = l
        return rt
    }
}
