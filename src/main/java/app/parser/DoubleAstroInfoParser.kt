/*
 * Converts a double-astro response into a DoubleAstroInfoResp holding the total grade and one
 * DoubleAstroInfo per object in the data array, copying each JSON key of an entry into one field
 * of that entry.
 */
package app.parser

import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.astro.api.DoubleAstroInfoResp
import org.json.JSONObject

class DoubleAstroInfoParser : ResponseParser<DoubleAstroInfoResp>() {

    override fun parse(s: String): DoubleAstroInfoResp {
        val resp = DoubleAstroInfoResp()
        val obj = JSONObject(s)
        // optInt yields 0 when total_grade is missing or not numeric.
        resp.total = obj.optInt("total_grade")
        val arrData = obj.optJSONArray("data")
        // With no data array, infos is left unset rather than set to an empty list.
        if (arrData != null) {
            val arrayList = ArrayList<DoubleAstroInfoResp.DoubleAstroInfo>()
            for (i in 0 until arrData.length()) {
                val dataObject = arrData.optJSONObject(i)
                // Non-object entries are skipped, so [obj, 5, obj] produces two entries and list
                // positions may not match the JSON indexes.
                if (dataObject != null) {
                    val astroInfo = DoubleAstroInfoResp.DoubleAstroInfo()
                    astroInfo.level = dataObject.optInt("planets_id")
                    astroInfo.score = dataObject.optInt("planets_sec_id")
                    astroInfo.label = dataObject.optString("title")
                    astroInfo.content = dataObject.optString("content")
                    // The star level is the heart count DoubleAstroAdapter draws.
                    astroInfo.number = dataObject.optInt("star_level")
                    astroInfo.desc = dataObject.optString("planets_name")
                    astroInfo.title = dataObject.optString("aspects")
                    astroInfo.extra = dataObject.optString("planets_sec_name")
                    arrayList.add(astroInfo)
                }
            }
            resp.infos = arrayList
        }
        return resp
    }
}
