package app.api.parsers

import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.entity.vip.UpdateCareBeanItem
import com.telvito.birthdayplus.entity.vip.UpdateCareListBean
import org.json.JSONObject

/**
 * @description: 修改关注
 */
class UpdateCareListParser : ResponseParser<UpdateCareListBean>() {

    /**
     * Each non-object entry of "items" is skipped; the list is always set, empty when the array is
     * missing.
     */
    override fun parse(s: String): UpdateCareListBean {
        val bean = UpdateCareListBean()
        val root = JSONObject(s)
        bean.type = root.optString("type")
        val jsonArray = root.optJSONArray("items")
        val list = ArrayList<UpdateCareBeanItem>()
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val careItem = UpdateCareBeanItem()
                val item = jsonArray.optJSONObject(i)
                if (item != null) {
                    careItem.recommendId = item.optInt("recommend_id")
                    careItem.uuid = item.optString("uuid")
                    careItem.name = item.optString("name")
                    careItem.avatar = item.optString("avatar")
                    // Both field pairs are filled from the same key so either name reads the same
                    // value; birth_l sets birthL and birthLunar alike.
                    careItem.birthM = item.optInt("birth_m")
                    careItem.birthMonth = item.optInt("birth_m")
                    careItem.birthY = item.optInt("birth_y")
                    careItem.birthYear = item.optInt("birth_y")
                    careItem.birthD = item.optInt("birth_d")
                    careItem.birthDay = item.optInt("birth_d")
                    careItem.birthL = item.optInt("birth_l")
                    careItem.birthLunar = item.optInt("birth_l")
                    list.add(careItem)
                }
            }
        }
        bean.items.list = list
        return bean
    }

}
