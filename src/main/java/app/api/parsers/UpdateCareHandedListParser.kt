/*
 * Reads count into totalCount and total into total. It collects the name of each items entry into
 * a list of strings, stored through bean.items.setItems.
 */
package app.api.parsers

import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.entity.vip.UpdateCareHandedListBean
import org.json.JSONObject

/**
 * @description: 关注人列表
 */
class UpdateCareHandedListParser : ResponseParser<UpdateCareHandedListBean>() {

    override fun parse(s: String): UpdateCareHandedListBean {
        val bean = UpdateCareHandedListBean()
        val root = JSONObject(s)
        bean.totalCount = root.optInt("count")
        bean.total = root.optInt("total")
        val jsonArray = root.optJSONArray("items")
        if (jsonArray != null) {
            val list = ArrayList<String>()
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.optJSONObject(i)
                // An entry that is not an object still adds an empty string, so the list stays as
                // long as the array.
                val name = item?.optString("name") ?: ""
                list.add(name)
            }
            bean.items.setItems(list)
        }
        return bean
    }

}
