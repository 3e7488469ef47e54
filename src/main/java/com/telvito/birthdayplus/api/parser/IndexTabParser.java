/*
 * Reads a "tabs" JSON object into an IndexTabResp. The overall begin and expiry times are stored
 * first, then parseTab turns each named tab key present into an IndexTabEntity. Each tab uses
 * those overall times as defaults and goes into the response slot picked by its key.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.IndexTabEntity;
import com.telvito.birthdayplus.entity.IndexTabResp;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexTabParser extends ResponseParser<IndexTabResp> {
    @Override
    public IndexTabResp parse(String raw) throws JSONException {
        IndexTabResp indexTabResp = new IndexTabResp();

        JSONObject wrapperObject = new JSONObject(raw);

        JSONObject tabsObject = wrapperObject.optJSONObject("tabs");

        // Without a tabs object the response comes back with no times and no tabs set.
        if (tabsObject == null) {
            return indexTabResp;
        }

        // These must be set before any parseTab call, because each tab reads them back as its
        // fallback times.
        indexTabResp.setStartTime(tabsObject.optLong("beginTime"));
        indexTabResp.setEndTime(tabsObject.optLong("expiredTime"));

        // A key that is present but holds no JSON object is ignored inside parseTab, which leaves
        // that tab unset.
        if (tabsObject.has("home")) {
            parseTab("home", indexTabResp, tabsObject);
        }
        if (tabsObject.has("birth")) {
            parseTab("birth", indexTabResp, tabsObject);
        }
        if (tabsObject.has("gift")) {
            parseTab("gift", indexTabResp, tabsObject);
        }
        if (tabsObject.has("center")) {
            parseTab("center", indexTabResp, tabsObject);
        }
        if (tabsObject.has("activity")) {
            parseTab("activity", indexTabResp, tabsObject);
        }

        return indexTabResp;
    }

    /**
     * Builds one tab entity from jsonObject's child named tab and stores it on indexTabResp; a
     * null object or a missing child changes nothing.
     */
    public void parseTab(String tab, IndexTabResp indexTabResp, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONObject target = jsonObject.optJSONObject(tab);
        if (target != null) {
            IndexTabEntity birthdayTab = new IndexTabEntity();
            // tab times fall back to the overall times
            birthdayTab.setStartTime(target.optLong("beginTime", indexTabResp.getStartTime()));
            // For example, if the overall expiredTime is 2000 and the tab has none, the tab's end
            // time becomes 2000.
            birthdayTab.setEndTime(target.optLong("expiredTime", indexTabResp.getEndTime()));
            birthdayTab.setTitle(target.optString("normal"));
            birthdayTab.setImageUrl(target.optString("selected"));
            birthdayTab.setLinkUrl(target.optString("uri"));
            // The mapping is "home" to the birthday tab, "birth" to the horoscope tab, "gift" to
            // the love tab, "center" to the luck tab and "activity" to the mall tab; any other key
            // builds the entity but stores nothing.
            if ("home".equals(tab)) {
                indexTabResp.setBirthdayTab(birthdayTab);
            } else if ("birth".equals(tab)) {
                indexTabResp.setHoroscopeTab(birthdayTab);
            } else if ("gift".equals(tab)) {
                indexTabResp.setLoveTab(birthdayTab);
            } else if ("center".equals(tab)) {
                indexTabResp.setLuckTab(birthdayTab);
            } else if ("activity".equals(tab)) {
                indexTabResp.setMallTab(birthdayTab);
            }
        }

    }
}
