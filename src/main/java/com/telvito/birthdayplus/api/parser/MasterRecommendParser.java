/*
 * Parses a JSON object into a MasterRecommendBean. Entries of the "items" array become a list of
 * MasterServicesBean, and an optional "more" object becomes a badge summary. A JSON error ends
 * parsing early instead of reaching the caller.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ChatMarkEntity;
import com.telvito.birthdayplus.entity.MasterRecommendBean;
import com.telvito.birthdayplus.entity.MasterServicesBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterRecommendParser extends ResponseParser<MasterRecommendBean> {

    private String tag = MasterRecommendParser.class.getName();

    @Override
    public MasterRecommendBean parse(String raw) throws JSONException {
        MasterRecommendBean masterRecommendBean = new MasterRecommendBean();
        // Any JSONException in this block is caught below and not rethrown, so unparsable text
        // returns the bean as filled so far, possibly with no services and no badge.
        try {
            JSONObject json = new JSONObject(raw);

            JSONArray itemsArray = json.optJSONArray("items");
            if (itemsArray != null) {
                List<MasterServicesBean> services = new ArrayList<>();
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject jo = itemsArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the items array.
                    if (jo != null) {
                        MasterServicesBean servicesBean = new MasterServicesBean();
                        // Each service takes its name from "uri" and its description from "img".
                        servicesBean.setName(jo.optString("uri"));
                        servicesBean.setDescription(jo.optString("img"));
                        services.add(servicesBean);
                    }
                }
                masterRecommendBean.setServices(services);
            }


            // The badge's desc comes from "uri" and its word from "name"; without a more object no
            // badge is set.
            JSONObject moreObject = json.optJSONObject("more");
            if (moreObject != null) {
                ChatMarkEntity.MarkSummary markSummary = new ChatMarkEntity.MarkSummary();
                markSummary.setDesc(moreObject.optString("uri"));
                markSummary.setWord(moreObject.optString("name"));
                masterRecommendBean.setBadge(markSummary);
            }
        } catch (JSONException e) {
            e.getMessage();
        }

        return masterRecommendBean;
    }
}
