/*
 * Turns a JSON body into an AdvisorySiftResp with two levels: each entry of the top-level items
 * array becomes an AdvisoryItem. That item carries its alias, its label and the AdvisoryOption
 * list built from its own options array.
 */
package app.api.parsers

import com.telvito.birthdayplus.api.AdvisorySiftResp
import com.telvito.birthdayplus.api.parser.ResponseParser
import org.json.JSONObject

class AdvisorySiftParser : ResponseParser<AdvisorySiftResp>() {
    override fun parse(s: String): AdvisorySiftResp {
        val resp = AdvisorySiftResp()
        val options = mutableListOf<AdvisorySiftResp.AdvisoryItem>()
        val root = JSONObject(s)
        val itemsArray = root.optJSONArray("items")
        val len = itemsArray.length()
        // Items and options keep their JSON order. A missing or non-numeric value becomes 0
        // through optInt, and a missing name becomes an empty string.
        for (i in 0 until len) {
            val item = itemsArray.optJSONObject(i)
            val optionsList = item.optJSONArray("options")
            val list = mutableListOf<AdvisorySiftResp.AdvisoryOption>()
            for (j in 0 until optionsList.length()) {
                val itemsBean = optionsList.optJSONObject(j)
                val advisoryName = itemsBean.optString("name")
                val advisoryValue = itemsBean.optInt("value")
                val itemBean = AdvisorySiftResp.AdvisoryOption(name = advisoryName, value = advisoryValue)
                list.add(itemBean)
            }
            val advisoryAlias = item.optString("alias")
            val adviceLabel = item.optString("label")
            val option = AdvisorySiftResp.AdvisoryItem(options = list, alias = advisoryAlias, label = adviceLabel)
            options.add(option)
        }
        // Clearing first means the response holds only the items parsed from this body.
        resp.items.clear()
        resp.items.addAll(options)
        return resp
    }
}
