/*
 * Reads recommended questions from the items array into a RecommendQuestionResp, each with its
 * title as text and its content array as a list of tag strings.
 */
package app.parser

import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.astro.api.parser.RecommendQuestionResp
import org.json.JSONObject

class RecommendQuestionParser : ResponseParser<RecommendQuestionResp>() {

    override fun parse(s: String): RecommendQuestionResp {
        val rst = RecommendQuestionResp()
        val obj = JSONObject(s)

        // Without an items array, questions stays unset; an empty array gives an empty list.
        if (obj.has("items")) {
            val itemsArray = obj.optJSONArray("items")
            if (itemsArray != null) {
                val items = ArrayList<RecommendQuestionResp.Question2>()
                for (i in 0 until itemsArray.length()) {
                    val itemsObj = itemsArray.optJSONObject(i)
                    if (itemsObj != null) {
                        val item = RecommendQuestionResp.Question2()
                        item.text = itemsObj.optString("title")
                        val tagsObj = itemsObj.optJSONArray("content")
                        // Tags are set only when content is an array; optString turns numbers into
                        // text, so ["a", 3] becomes ["a", "3"].
                        if (tagsObj != null) {
                            val tags = ArrayList<String>()
                            for (j in 0 until tagsObj.length()) {
                                tags.add(tagsObj.optString(j))
                            }
                            item.tags = tags
                        }
                        items.add(item)
                    }
                }
                rst.questions = items
            }
        }

        return rst
    }
}
