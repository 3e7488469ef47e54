/*
 * Reads the all array of a JSON body into a list of CityInfo2, copying index, cityName, shortName
 * and code as strings in array order. parseCities is reached through the companion, with no
 * instance needed.
 */
package app.api.parsers

import app.forum.CityInfo2
import org.json.JSONObject

class CityParsers {
    companion object CityListParser {
        fun parseCities(value: String): ArrayList<CityInfo2> {
            val result = ArrayList<CityInfo2>()
            val root = JSONObject(value)
            val items = root.optJSONArray("all")
            val size = items.length()
            for (i in 0 until size) {
                val info = CityInfo2()
                val item = items.optJSONObject(i)
                info.index = item.optString("index")
                info.cityName = item.optString("cityName")
                info.shortName = item.optString("shortName")
                info.code = item.optString("code")
                result.add(info)
            }
            return result
        }
    }
}
