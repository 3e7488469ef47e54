/*
 * Builds a FansContributionList from a response body string. parse turns the text into a
 * JSONObject, which throws JSONException on malformed input. It then hands the "week", "total" and
 * "month" objects to parseBean in that order. Each bucket is filled from the "bottom_copy" text
 * and the "items" array.
 */
package com.telvito.birthdayplus.mvp.fansContributionList.model;

import com.telvito.birthdayplus.api.parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansContributionParser extends ResponseParser<FansContributionList> {

    @Override
    public FansContributionList parse(String json) throws JSONException {
        FansContributionList fansContributionList = new FansContributionList();
        JSONObject jsonObject = new JSONObject(json);
        fansContributionList.setWeek(parseBean(jsonObject.optJSONObject("week")));
        fansContributionList.setTotal(parseBean(jsonObject.optJSONObject("total")));
        fansContributionList.setMonth(parseBean(jsonObject.optJSONObject("month")));
        return fansContributionList;
    }

    /**
     * Never returns null: a missing section, or one that is not a JSON object, comes back as an
     * empty bucket with an empty copy string and an empty list.
     */
    private FansContributionList.BaseBean parseBean(JSONObject object){
        FansContributionList.BaseBean baseBean = new FansContributionList.BaseBean();
        if(object == null){
            return baseBean;
        }
        baseBean.setCopy(object.optString("bottom_copy"));
        JSONArray array = object.optJSONArray("items");
        List<FansContributionList.ItemsBean> items = new ArrayList<>();
        if(array != null){
            for(int i = 0; i < array.length(); i++){
                JSONObject itemJson = array.optJSONObject(i);
                // A bean is added for every array slot, even one that is not an object, so list
                // positions match the array. Example: [obj, null, obj] gives three beans, the
                // middle one with empty strings and zeros.
                FansContributionList.ItemsBean bean = new FansContributionList.ItemsBean();
                if(itemJson != null){
                    bean.setAvatar(itemJson.optString("avatar"));
                    bean.setNickname(itemJson.optString("nickname"));
                    bean.setUri(itemJson.optString("uri"));
                    // optInt gives 0 when the key is missing or cannot be read as a number.
                    bean.setContributionValue(itemJson.optInt("contribution_value"));
                    bean.setChange(itemJson.optInt("change"));
                    bean.setRank(itemJson.optInt("rank"));
                }
                items.add(bean);
            }
        }
        baseBean.setItems(items);
        return baseBean;
    }
}
