/*
 * Builds an UpdateCareListBean from a type string and an items array. Each object entry becomes an
 * UpdateCareBeanItem with its id from recommend_id, plus uuid, name, avatar and the parts of a
 * birth date. Entries that are not objects are skipped. setItems runs even when items is missing,
 * which leaves an empty list.
 */
package app.api.parsers

import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.entity.vip.UpdateCareBeanItem
import com.telvito.birthdayplus.entity.vip.UpdateCareListBean
import org.json.JSONObject

/**
 * @description: 修改关注
 */
class UpdateCareListParser : ResponseParser<UpdateCareListBean>() {

    override fun parse(s: String): UpdateCareListBean {
        val bean = UpdateCareListBean()
        val root = JSONObject(s)
        bean.setType(root.optString("type"))
        val jsonArray = root.optJSONArray("items")
        val list = ArrayList<UpdateCareBeanItem>()
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val careItem = UpdateCareBeanItem()
                val item = jsonArray.optJSONObject(i)
                if (item != null) {
                    // Missing keys read as 0 for numbers and as empty strings for text, so an
                    // entry with no birth keys has year, month and day all set to 0.
                    careItem.setId(item.optInt("recommend_id"))
                    careItem.uuid = item.optString("uuid")
                    careItem.name = item.optString("name")
                    careItem.avatar = item.optString("avatar")
                    // Each key also fills one of the reserved fields; birth_l sets reserved4 and the
                    // calendar type alike.
                    careItem.reserved1 = item.optInt("birth_m")
                    careItem.month = item.optInt("birth_m")
                    careItem.reserved2 = item.optInt("birth_y")
                    careItem.year = item.optInt("birth_y")
                    careItem.reserved3 = item.optInt("birth_d")
                    careItem.day = item.optInt("birth_d")
                    careItem.reserved4 = item.optInt("birth_l")
                    careItem.calendarType = item.optInt("birth_l")
                    list.add(careItem)
                }
            }
        }
        bean.items.setItems(list)
        return bean
    }

}
