/*
 * Turns a ranking response into a BroadcasterRankListBean. The JSON is walked with org.json, and
 * each array entry is handed to Gson. Entries of "current" map straight to
 * BroadcasterRankListCurrentBean. Entries of "last_week" map to BroadcasterRankListLastWeekBean
 * and then get their nested "user" object decoded separately. Both lists keep the order of the
 * source arrays.
 */
package com.telvito.birthdayplus.api.parser

import com.google.gson.Gson
import com.telvito.birthdayplus.mvvm.ranklist.model.BroadcasterRankListBean
import com.telvito.birthdayplus.mvvm.ranklist.model.BroadcasterRankListCurrentBean
import com.telvito.birthdayplus.mvvm.ranklist.model.BroadcasterRankListLastWeekBean
import com.telvito.birthdayplus.mvvm.ranklist.model.BroadcasterRankListUserBean
import org.json.JSONArray
import org.json.JSONObject

class BroadcasterRankListParser : ResponseParser<BroadcasterRankListBean?>() {

    override fun parse(s: String?): BroadcasterRankListBean {
        val bean = BroadcasterRankListBean()
        // A null or empty body returns an empty bean without reaching the JSON parser.
        if(s.isNullOrEmpty()){
            return bean
        }

        val root = JSONObject(s)
        // Both "current" and "last_week" are read as arrays; if either is missing, it is treated
        // as an empty array.
        val currentArray = root.optJSONArray("current") ?: JSONArray()
        for(i in 0 until currentArray.length()){
            val item = currentArray.optJSONObject(i)
            val itemBean = Gson().fromJson(item.toString(), BroadcasterRankListCurrentBean::class.java)
            bean.current.add(itemBean)
        }

        val lastWeekArray = root.optJSONArray("last_week") ?: JSONArray()
        for(i in 0 until lastWeekArray.length()){
            val item = lastWeekArray.optJSONObject(i)
            val itemBean = Gson().fromJson(item.toString(), BroadcasterRankListLastWeekBean::class.java)
            // When "user" is absent or not an object, itemBean.user keeps whatever the first Gson
            // pass gave it.
            val user = item.optJSONObject("user")
            if(user != null){
                itemBean.user = Gson().fromJson(user.toString(), BroadcasterRankListUserBean::class.java)
            }
            bean.lastWeek.add(itemBean)
        }

        return bean
    }
}
