/*
 * Parses a ranking response into a MasterRankList with two lists: "current", made of tabs that
 * each hold ranked items, and "last_week", a flat list of entries. parse hands each array to its
 * helper, and both helpers return an empty list for a null array, so parse always sets non-null
 * lists. Both helpers keep one bean per array position, leaving non-object entries as beans with
 * default fields, and both fill the same UserBean type from a nested "user" object.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.MasterRankList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterRankParser extends ResponseParser<MasterRankList> {

    /**
     * Never returns null; each list is empty, not null, when its key is missing or not an array.
     */
    @Override
    public MasterRankList parse(String result) throws JSONException {
        MasterRankList rank = new MasterRankList();
        JSONObject jsonObj = new JSONObject(result);

        rank.setCurrent(parseCurrent(jsonObj.optJSONArray("current")));
        rank.setLastWeek(parseLastWeek(jsonObj.optJSONArray("last_week")));
        return rank;
    }

    /**
     * Public, so it can be called directly on a "current"-shaped array; a null array gives an
     * empty list.
     */
    public List<MasterRankList.CurrentBean> parseCurrent(JSONArray array) {
        List<MasterRankList.CurrentBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject itemObj = array.optJSONObject(i);
            MasterRankList.CurrentBean bean = new MasterRankList.CurrentBean();
            // A non-object tab is still added to the list, with no name and no items list set.
            if (itemObj != null) {
                bean.setTabName(itemObj.optString("tab_name"));
                // is_default is stored as an int, 0 when missing.
                bean.setDefault(itemObj.optInt("is_default"));
                JSONArray itemsArr = itemObj.optJSONArray("items");
                List<MasterRankList.CurrentBean.ItemsBean> items = new ArrayList<>();
                if (itemsArr != null) {
                    for (int j = 0; j < itemsArr.length(); j++) {
                        JSONObject itemsObj = itemsArr.optJSONObject(j);
                        MasterRankList.CurrentBean.ItemsBean itemBean = new MasterRankList.CurrentBean.ItemsBean();
                        // A non-object item still becomes an ItemsBean, only without a user set.
                        if (itemsObj != null) {
                            itemBean.setFollow(itemsObj.optInt("is_follow"));
                            itemBean.setLiving(itemsObj.optInt("is_living"));
                            itemBean.setUri(itemsObj.optString("uri"));
                            JSONObject userObj = itemsObj.optJSONObject("user");
                            MasterRankList.CurrentBean.ItemsBean.UserBean userBean = new MasterRankList.CurrentBean.ItemsBean.UserBean();
                            // A missing user keeps the empty UserBean, so setUser still gets a
                            // non-null bean.
                            if (userObj != null) {
                                userBean.setAvatar(userObj.optString("avatar"));
                                userBean.setNickname(userObj.optString("nickname"));
                                userBean.setSignature(userObj.optString("signature"));
                                userBean.setUserId(userObj.optInt("user_id"));
                                userBean.setRank(userObj.optInt("rank"));
                                // user_id, rank and change are plain ints, each 0 when missing.
                                userBean.setChange(userObj.optInt("change"));
                            }
                            itemBean.setUser(userBean);
                        }

                        items.add(itemBean);
                    }
                }

                // For object tabs items is always set, empty when "items" is missing or not an
                // array.
                bean.setItems(items);
            }
            list.add(bean);
        }

        return list;
    }

    /**
     * Each entry has the fields of a current item plus its own tab_name, and its user bean reuses
     * CurrentBean.ItemsBean.UserBean.
     */
    private List<MasterRankList.LastWeekBean> parseLastWeek(JSONArray array) {
        List<MasterRankList.LastWeekBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            MasterRankList.LastWeekBean lastWeekBean = new MasterRankList.LastWeekBean();
            // Non-object entries are kept as default beans so positions still match the JSON
            // array.
            if (object != null) {
                lastWeekBean.setTabName(object.optString("tab_name"));
                lastWeekBean.setUri(object.optString("uri"));
                lastWeekBean.setFollow(object.optInt("is_follow"));
                lastWeekBean.setLiving(object.optInt("is_living"));
                JSONObject userObj = object.optJSONObject("user");
                MasterRankList.CurrentBean.ItemsBean.UserBean userBean = new MasterRankList.CurrentBean.ItemsBean.UserBean();
                if (userObj != null) {
                    userBean.setAvatar(userObj.optString("avatar"));
                    userBean.setNickname(userObj.optString("nickname"));
                    userBean.setSignature(userObj.optString("signature"));
                    userBean.setUserId(userObj.optInt("user_id"));
                    userBean.setRank(userObj.optInt("rank"));
                    userBean.setChange(userObj.optInt("change"));
                }
                lastWeekBean.setUser(userBean);
            }
            list.add(lastWeekBean);
        }
        return list;
    }

}
