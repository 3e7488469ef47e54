/*
 * Builds an AstroTypeResp from a JSON array string, one AstroType per object element in array
 * order, stored in types; non-object elements are skipped.
 */
package app.parser

import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.astro.api.AstroTypeResp
import org.json.JSONArray

class AstroTypeParser : ResponseParser<AstroTypeResp>() {

    override fun parse(s: String?): AstroTypeResp {
        val o = AstroTypeResp()
        val ary = JSONArray(s)
        val l = ArrayList<AstroTypeResp.AstroType>()
        for (i in 0 until ary.length()) {
            val obj = ary.optJSONObject(i) ?: continue
            val a = AstroTypeResp.AstroType()
            a.name = obj.optString("name")
            // From here most fields take keys with unrelated names, such as description from href,
            // image from date_param and count from show; missing keys give an empty string or 0.
            a.title = obj.optString("all_name")
            a.typeId = obj.optInt("astro_type")
            a.description = obj.optString("href")
            a.image = obj.optString("date_param")
            a.count = obj.optInt("show")
            a.rank = obj.optInt("turn")
            a.sort = obj.optInt("return_planet")
            a.status = obj.optInt("date_cycle")
            a.remark = obj.optString("post_title")
            l.add(a)
        }
        o.types = l
        return o
    }
}
