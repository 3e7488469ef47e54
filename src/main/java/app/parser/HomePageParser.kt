/*
 * Builds a HomePageResp from the home-page JSON object in three parts: the user's profile from
 * user_astro_info into an InformationListEntity, a set of top-level strings, and a GraphInfo
 * assembled from the graph object with its week entries and three integer series. String reads use
 * optString, so absent keys become empty strings, while the optional profile keys are guarded with
 * has so they keep their defaults.
 */
package app.parser

import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.astro.api.HomePageResp
import com.telvito.birthdayplus.astro.entity.InformationListEntity
import org.json.JSONObject

class HomePageParser : ResponseParser<HomePageResp>() {

    override fun parse(s: String): HomePageResp {
        val homePageResp = HomePageResp()
        val obj = JSONObject(s)
        val userObject = obj.optJSONObject("user_astro_info")
        val user = InformationListEntity()
        // information is set even without user_astro_info, to a blank entity, so it is never null
        // in the result.
        if (userObject != null) {
            user.pefect_id = userObject.optInt("pefect_id")
            user.birthday = userObject.optString("birthday")
            user.name = userObject.optString("name")
            user.sex = userObject.optInt("sex")
            user.lng = userObject.optString("lng")
            user.lat = userObject.optString("lat")
            user.city = userObject.optString("city")
            // These three keys are copied only when present, leaving the entity's own defaults
            // otherwise.
            if (userObject.has("now_city")) {
                user.now_city = userObject.optString("now_city")
            }
            if (userObject.has("time_zone")) {
                user.time_zone = userObject.optString("time_zone")
            }
            if (userObject.has("describe")) {
                user.describe = userObject.optString("describe")
            }
        }
        homePageResp.information = user
        homePageResp.summary = obj.optString("ephemeris_pic")
        homePageResp.luck = obj.optString("ephemeris")
        homePageResp.date = obj.optString("astro_pic")
        homePageResp.week = obj.optString("constellation")
        homePageResp.sign = obj.optString("constellation_en")
        homePageResp.tip = obj.optString("lucky_num")
        homePageResp.hint = obj.optString("lucky_direction")
        homePageResp.time = obj.optString("brief")
        homePageResp.advice = obj.optString("todayLuckUri")

        // graph and its week, love, career and wealth arrays are read with no null checks, so a
        // response lacking any of them ends in an exception instead of a partial result.
        val graphObject = obj.optJSONObject("graph")
        val graphInfo = HomePageResp.GraphInfo()
        graphInfo.note = graphObject.optString("year")
        graphInfo.label = graphObject.optString("month")

        //weeks
        val weekJsonArr = graphObject.optJSONArray("week")
        val weekList = ArrayList<HomePageResp.GraphInfo.WeekInfo>()
        // Each week entry takes day and en_name, and the list keeps the JSON order.
        for (i in 0 until weekJsonArr.length()) {
            val week = HomePageResp.GraphInfo.WeekInfo()
            val weekObject = weekJsonArr.optJSONObject(i)
            week.weekDay = weekObject.optString("day")
            week.weekSummary = weekObject.optString("en_name")
            weekList.add(week)
        }
        graphInfo.weeks = weekList
        // Each series is copied item by item with optInt, so a non-numeric entry becomes 0: love
        // [80, "x", 60] gives closeDays [80, 0, 60]. Series lengths are not compared with each
        // other or with weeks.
        val loveJsonArr = graphObject.optJSONArray("love")
        val loveList = ArrayList<Int>()
        for (i in 0 until loveJsonArr.length()) {
            val integerObj = loveJsonArr.optInt(i)
            loveList.add(integerObj)
        }
        graphInfo.closeDays = loveList
        val careerJsonArr = graphObject.optJSONArray("career")
        val careerList = ArrayList<Int>()
        for (i in 0 until careerJsonArr.length()) {
            val integerObj = careerJsonArr.optInt(i)
            careerList.add(integerObj)
        }
        graphInfo.openDays = careerList
        val wealthJsonArr = graphObject.optJSONArray("wealth")
        val wealthList = ArrayList<Int>()
        for (i in 0 until wealthJsonArr.length()) {
            val integerObj = wealthJsonArr.optInt(i)
            wealthList.add(integerObj)
        }
        graphInfo.repeatDays = wealthList
        homePageResp.graphInfo = graphInfo
        return homePageResp
    }
}
