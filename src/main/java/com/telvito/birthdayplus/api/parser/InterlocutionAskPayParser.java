/*
 * Builds an InterlocutionAskPayResp from a JSON object response. It copies the top-level uri,
 * notice and first-show count, then turns the optional "items" array into OrderItem options
 * through parseOptions and the optional "notices" array into ExplainItem entries. Each list is
 * read only when its key is present, so an absent list leaves its setter uncalled.
 */
package com.telvito.birthdayplus.api.parser;

import app.forum.OrderItem;
import app.forum.PriceBadge;

import com.telvito.birthdayplus.api.InterlocutionAskPayResp;

import java.util.ArrayList;

import common.ExplainItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterlocutionAskPayParser extends ResponseParser<InterlocutionAskPayResp> {

    /**
     * Converts the array under key into OrderItem values in array order. The array is read without
     * a null check, so the caller checks that the key exists before calling.
     */
    private ArrayList<OrderItem> parseOptions(JSONObject json, String key) {
        ArrayList<OrderItem> items = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            OrderItem item = new OrderItem();
            JSONObject one = array.optJSONObject(i);
            // The element's index, not a JSON field, is stored through setQuantity, so the first
            // option gets 0 and the second gets 1.
            item.setQuantity(i);
            item.setPriceCents(one.optDouble("price"));
            // An is_default of 1 makes setPaid true, and any other value or a missing field gives
            // false.
            item.setPaid(one.optInt("is_default") == 1);
            item.setRefundStatus(one.optInt("answer_number"));
            if (one.has("background_url")) {
                item.setReceiverName(one.optString("background_url"));
            }
            item.setCouponCode(one.optString("coupon_id"));

            if (one.has("explain")) {
                item.setOrderNo(one.optString("explain"));
            }
            if (one.has("explain_text")) {
                item.setPayTime(one.optString("explain_text"));
            }
            if (one.has("explain_uri")) {
                item.setRemark(one.optString("explain_uri"));
            }
            // A badge object is copied into a PriceBadge and attached through setProduct. Options
            // without "badge" never call setProduct.
            if (one.has("badge")) {
                PriceBadge badge = new PriceBadge();
                JSONObject entity = one.optJSONObject("badge");
                badge.setContent(entity.optString("content"));
                badge.setFontColor(entity.optString("font_color"));
                badge.setBackgroundColor(entity.optString("background_color"));
                item.setProduct(badge);
            }
            items.add(item);
        }
        return items;
    }

    @Override
    public InterlocutionAskPayResp parse(String response) throws JSONException {
        InterlocutionAskPayResp resp = new InterlocutionAskPayResp();
        JSONObject json = new JSONObject(response);
        resp.setUri(json.optString("uri"));
        resp.setNotice(json.optString("notice"));
        resp.setFirstShowNum(json.optInt("first_show_num"));
        // The same "uri" value is stored both as the uri and as the link uri.
        resp.setLinkUri(json.optString("uri"));
        if (json.has("items")) {
            resp.setItems(parseOptions(json, "items"));
        }
        if (json.has("notices")) {
            JSONArray array = json.optJSONArray("notices");
            ArrayList<ExplainItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ExplainItem cp = new ExplainItem();
                JSONObject sub = array.optJSONObject(i);
                cp.setContent(sub.optString("content"));
                if (sub.has("uri")) {
                    cp.setUri(sub.optString("uri"));
                }
                items.add(cp);
            }
            resp.setNotices(items);
        }
        return resp;
    }
}
