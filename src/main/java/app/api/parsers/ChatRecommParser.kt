/*
 * Builds a ChatRecommBean from a JSON body. Gson maps each object in items to a
 * ChatRecommItemsBean, and the item's evaluates list is then rebuilt by deserializing each entry
 * of its evaluates array one at a time. Null or empty input returns an empty bean without any
 * parsing.
 */
package app.api.parsers

import com.google.gson.Gson
import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommBean
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.ChatRecommItemsBean
import com.telvito.birthdayplus.mvvm.chatRec.viewModels.Evaluate
import org.json.JSONObject

class ChatRecommParser : ResponseParser<ChatRecommBean>() {
    override fun parse(s: String?): ChatRecommBean {
        val result = ChatRecommBean()
        if (s == null || s.isEmpty()) return result
        try {
            val root = JSONObject(s)
            val itemsArray = root.optJSONArray("items")
            val len = itemsArray.length()
            for (i in 0 until len) {
                val item = itemsArray.optJSONObject(i)
                val itemsBean = Gson().fromJson(item.toString(), ChatRecommItemsBean::class.java)
                val evaluates = item.optJSONArray("evaluates")
                val evaluateItemList = ArrayList<Evaluate>()
                // When an item has no evaluates array, it still gets an empty list instead of
                // whatever Gson set.
                if (evaluates != null) {
                    for (j in 0 until evaluates.length()) {
                        val jsonObject = evaluates.get(j)
                        val evaluateItem = Gson().fromJson(jsonObject.toString(), Evaluate::class.java)
                        // Entries that Gson turns into null are dropped, so the list can be
                        // shorter than the array.
                        if (null != evaluateItem) {
                            evaluateItemList.add(evaluateItem)
                        }
                    }
                }
                itemsBean.evaluates = evaluateItemList
                result.items.add(itemsBean)
            }
        } catch (e: Exception) {
            throw e
        }
        return result
    }
}
