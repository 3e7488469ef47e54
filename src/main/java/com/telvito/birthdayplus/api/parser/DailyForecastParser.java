/*
 * Maps a flat daily horoscope JSON object onto a DailyForecastInfo and adds an optional list of
 * tab links. Text fields come through optString and read as empty strings when absent. Numeric
 * fields such as star counts, the lucky number and the score come through optInt and read as 0
 * when absent. The "tabs" array, if present and non-empty, becomes a list of LuckyTabItem entries,
 * each with an image, a name and a uri.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.DailyForecastInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.LuckyTabItem;

/**
 * 每日星座解析
 *
 */

public class DailyForecastParser extends ResponseParser<DailyForecastInfo> {

    @Override
    public DailyForecastInfo parse(String res) throws JSONException {
        DailyForecastInfo dailyForecastInfo = new DailyForecastInfo();
        JSONObject json = new JSONObject(res);
        dailyForecastInfo.setDate(json.optString("date"));
        dailyForecastInfo.setAstro(json.optString("astro"));
        dailyForecastInfo.setBrief(json.optString("brief"));
        // The star ratings for the overall, love, career and wealth sections are read as plain
        // integers, one per section, each followed by its detail text.
        dailyForecastInfo.setAllStars(json.optInt("all_stars"));
        dailyForecastInfo.setAllDetail(json.optString("all_detail"));
        dailyForecastInfo.setLoveStars(json.optInt("love_stars"));
        dailyForecastInfo.setLoveDetail(json.optString("love_detail"));
        dailyForecastInfo.setCareerStars(json.optInt("career_stars"));
        dailyForecastInfo.setCareerDetail(json.optString("career_detail"));
        dailyForecastInfo.setWealthStars(json.optInt("wealth_stars"));
        dailyForecastInfo.setWealthDetail(json.optString("wealth_detail"));
        dailyForecastInfo.setRankAstro(json.optString("rank_astro"));
        dailyForecastInfo.setLuckyNum(json.optInt("lucky_num"));
        dailyForecastInfo.setLuckyColor(json.optString("lucky_color"));
        dailyForecastInfo.setLuckyDirection(json.optString("lucky_direction"));
        // The two huangli fields are copied as raw strings under their own keys.
        dailyForecastInfo.setHuangliY(json.optString("huangli_y"));
        dailyForecastInfo.setHuangliJ(json.optString("huangli_j"));
        dailyForecastInfo.setScore(json.optInt("score"));
        dailyForecastInfo.setBgImg(json.optString("bg_img"));
        dailyForecastInfo.setWealthGodTitle(json.optString("wealth_god_title"));
        dailyForecastInfo.setWealthGodDetail(json.optString("wealth_god_detail"));
        dailyForecastInfo.setColor(json.optString("color"));
        dailyForecastInfo.setBgColor(json.optString("bg_color"));
        dailyForecastInfo.setTodayLuckUri(json.optString("todayLuckUri"));
        dailyForecastInfo.setDateWithoutYear(json.optString("lunar_data_without_year"));
        dailyForecastInfo.setDateWithoutYear(json.optString("solar_data_without_year"));
        // Tabs are set only when "tabs" exists, is an array and is non-empty; otherwise the tab
        // list stays unset.
        if (json.has("tabs")) {
            JSONArray tabs = json.optJSONArray("tabs");
            if (tabs != null && tabs.length() > 0) {
                ArrayList<LuckyTabItem> luckyTabItemList = new ArrayList<>();
                for (int i = 0; i < tabs.length(); i++) {
                    JSONObject tabObject = tabs.optJSONObject(i);
                    // Each tab carries only image, name and uri, in the same order as the array.
                    LuckyTabItem tabItem = new LuckyTabItem();
                    tabItem.setImage(tabObject.optString("image"));
                    tabItem.setName(tabObject.optString("name"));
                    tabItem.setUri(tabObject.optString("uri"));
                    luckyTabItemList.add(tabItem);
                }
                dailyForecastInfo.setTabs(luckyTabItemList);
            }
        }
        return dailyForecastInfo;
    }
}
