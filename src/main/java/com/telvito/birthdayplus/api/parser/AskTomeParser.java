/*
 * Turns a JSON text into an AskTomeResp whose "items" groups each hold a time, integer answer, exp
 * and credit totals, and a nested "list" of entries. parse walks the outer array and fills each
 * group's own fields before building its entries, because every entry copies those totals from the
 * finished group. Missing keys fall back to org.json defaults: empty text for strings and 0 for
 * integers. Malformed text throws JSONException from the JSONObject constructor.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.AskTomeResp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskTomeParser extends ResponseParser<AskTomeResp> {
    /**
     * Never returns null. When "items" is missing or not an array, setItems is skipped and
     * AskTomeResp keeps its own default items value.
     */
    @Override
    public AskTomeResp parse(String result) throws JSONException {
        AskTomeResp askTomeResp = new AskTomeResp();
        JSONObject jsonObject = new JSONObject(result);

        List<AskTomeResp.ItemsBean> itemsBeanList = new ArrayList<>();
        JSONArray items = jsonObject.optJSONArray("items");
        if (items != null) {
            AskTomeResp.ItemsBean itemsBean;
            for (int i = 0; i < items.length(); i++) {
                itemsBean = new AskTomeResp.ItemsBean();
                JSONObject itemJson = items.optJSONObject(i);
                if (itemJson != null) {
                    itemsBean.setTime(itemJson.optString("time"));
                    itemsBean.setTotalAnswer(itemJson.optInt("total_answer"));
                    itemsBean.setTotalExp(itemJson.optInt("total_exp"));
                    itemsBean.setTotalCredit(itemJson.optInt("total_credit"));

                    JSONArray list = itemJson.optJSONArray("list");
                    if (list != null) {
                        List<AskTomeResp.ItemsBean.ListBean> listBeans = new ArrayList<>();
                        for (int j = 0; j < list.length(); j++) {
                            JSONObject listJson = list.optJSONObject(j);
                            AskTomeResp.ItemsBean.ListBean listBean = new AskTomeResp.ItemsBean.ListBean();
                            // Non-object entries are dropped, unlike groups, so a list of [{...},
                            // 7] yields a single ListBean.
                            if (listJson != null) {
                                listBean.setImage(listJson.optString("image"));
                                listBean.setAskAlias(listJson.optString("ask_alias"));
                                listBean.setPostId(listJson.optString("post_id"));
                                listBean.setCreatedAtHm(listJson.optString("created_at_hm"));
                                listBean.setContent(listJson.optString("content"));
                                listBean.setPrice(listJson.optInt("price"));
                                listBean.setIsComment(listJson.optInt("is_comment"));
                                listBean.setStar(listJson.optInt("star"));
                                // credit and exp are read as text for each entry, while the
                                // matching group totals are integers.
                                listBean.setCredit(listJson.optString("credit"));
                                listBean.setExp(listJson.optString("exp"));

                                // each entry also carries its group's totals
                                listBean.setTime(itemsBean.getTime());
                                listBean.setTotalAnswer(itemsBean.getTotalAnswer());
                                listBean.setTotalExp(itemsBean.getTotalExp());
                                listBean.setTotalCredit(itemsBean.getTotalCredit());

                                listBeans.add(listBean);
                            }
                        }
                        // Only set when "list" is an array; otherwise the group keeps ItemsBean's
                        // default list.
                        itemsBean.setList(listBeans);
                    }
                }
                // Added whatever itemJson was, so the result has one group per position in
                // "items"; e.g. [{...}, 5] gives two groups, the second with default fields and no
                // list.
                itemsBeanList.add(itemsBean);
            }
            askTomeResp.setItems(itemsBeanList);
        }

        return askTomeResp;
    }
}
