/*
 * Maps a top-level JSON array of saved profiles into an InformationListResp, one
 * InformationListEntity per object entry.
 */
package app.parser

import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.astro.api.InformationListResp
import com.telvito.birthdayplus.astro.entity.InformationListEntity
import org.json.JSONArray
import org.json.JSONObject

class InformationListParser : ResponseParser<InformationListResp>() {

    override fun parse(s: String): InformationListResp {
        val informationListResp = InformationListResp()
        // The body must be an array; a JSON object or malformed text makes the JSONArray
        // constructor throw.
        val jsonArray = JSONArray(s)
        val dataList = ArrayList<InformationListEntity>()
        for (i in 0 until jsonArray.length()) {
            val obj: JSONObject? = jsonArray.optJSONObject(i)
            // Non-object entries are dropped, so [obj, null, obj] yields two items.
            if (obj != null) {
                val information = InformationListEntity()
                information.pefect_id = obj.optInt("pefect_id")
                information.birthday = obj.optString("birthday")
                information.name = obj.optString("name")
                information.sex = obj.optInt("sex")
                information.city = obj.optString("city")
                // Unlike HomePageParser, optional keys such as now_city and time_zone are copied
                // unguarded and become empty strings when absent.
                information.now_city = obj.optString("now_city")
                information.is_natal = obj.optString("is_natal")
                information.lng = obj.optString("lng")
                information.lat = obj.optString("lat")
                information.now_lng = obj.optString("now_lng")
                information.now_lat = obj.optString("now_lat")
                information.time_zone = obj.optString("time_zone")
                dataList.add(information)
            }
        }
        // items is always assigned, as an empty list when the array is empty.
        informationListResp.items = dataList
        return informationListResp
    }
}
