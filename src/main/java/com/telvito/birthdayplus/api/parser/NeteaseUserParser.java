/*
 * Parses a user response whose data sits under a "user" object into a NeteaseUserResp. Basic
 * profile fields are read first. An optional "identities" object may then supply up to four parts:
 * a chat badge ("chat"), two order summaries ("divination" and "asker") and VIP data ("word"). The
 * single variable json is moved down from the root to "user" and then to "identities", so each
 * later has() check reads the current level.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.MasterOrderResp;
import com.telvito.birthdayplus.api.NeteaseUserResp;
import app.forum.AccompanyChatItem;
import app.forum.MasterOrderList;
import app.forum.VipStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeteaseUserParser extends ResponseParser<NeteaseUserResp> {
    @Override
    public NeteaseUserResp parse(String result) throws JSONException {
        NeteaseUserResp neteaseUserResp = new NeteaseUserResp();
        JSONObject json = new JSONObject(result);
        if (json.has("user")) {
            // From here on json refers to the "user" object. The profile setters take their values
            // from these keys as written, for example the nickname from "uri".
            json = json.optJSONObject("user");
            neteaseUserResp.setUserId(json.optInt("id"));
            neteaseUserResp.setSex(json.optInt("status"));
            neteaseUserResp.setAvatar(json.optString("avatar"));
            neteaseUserResp.setCity(json.optString("nickname"));
            neteaseUserResp.setNickname(json.optString("uri"));
            if (json.optJSONObject("identities") != null) {
                // If "identities" is missing or is not an object, optJSONObject returns null and
                // this block is skipped.
                json = json.optJSONObject("identities");
                // json now points at the "identities" object. The blocks for chat, divination,
                // asker and word each test their own key there and run independently of one
                // another.
                if (json.has("chat")) {
                    JSONObject chatJson = json.optJSONObject("chat");
                    AccompanyChatItem chatItem = new AccompanyChatItem();
                    // The badge is online only when status is exactly 1.
                    chatItem.setOnline(chatJson.optInt("status") == 1);
                    // The price is divided by 100. For example, 1999 becomes 19.99. A missing
                    // price stays NaN, because optDouble returns NaN and NaN / 100 is still NaN.
                    chatItem.setPrice(chatJson.optDouble("price") / 100.0d);
                    if (chatJson.has("tags")) {
                        ArrayList<String> tags = new ArrayList<>();
                        JSONArray tagsArray = chatJson.optJSONArray("tags");
                        for (int i = 0; i < tagsArray.length(); i++) {
                            tags.add(tagsArray.optString(i));
                        }
                        chatItem.setTags(tags);
                    }
                    neteaseUserResp.setBadge(chatItem);
                }
                if (json.has("divination")) {
                    // The divination summary is stored as the response's home address. Its time,
                    // service name, order id, status and message map to the timestamp, subtitle,
                    // URL, count and title fields.
                    MasterOrderList masterOrderList;
                    JSONObject divinationJson = json.optJSONObject("divination");
                    masterOrderList = new MasterOrderList();
                    masterOrderList.setTimestamp(divinationJson.optInt("end_time"));
                    masterOrderList.setSubtitle(divinationJson.optString("ser_name"));
                    masterOrderList.setUrl(divinationJson.optString("order_id"));
                    masterOrderList.setCount(divinationJson.optInt("status"));
                    masterOrderList.setTitle(divinationJson.optString("msg"));
                    // onLoaded receives true only when "is_mark" is exactly 1.
                    masterOrderList.onLoaded(divinationJson.optInt("is_mark") == 1);
                    if (divinationJson.has("asking_service")) {
                        JSONArray askingArray = divinationJson.optJSONArray("asking_service");
                        // Asking-service orders are attached only when "asking_service" is a
                        // non-empty array. Each order keeps just its order id and service name.
                        if (askingArray != null && askingArray.length() > 0) {
                            ArrayList<MasterOrderResp> orders = new ArrayList<>();
                            for (int i = 0; i < askingArray.length(); i++) {
                                MasterOrderResp masterOrderResp = new MasterOrderResp();
                                JSONObject orderJson = askingArray.optJSONObject(i);
                                masterOrderResp.setOrderId(orderJson.optString("order_id"));
                                masterOrderResp.setServiceName(orderJson.optString("ser_name"));
                                orders.add(masterOrderResp);
                            }
                            masterOrderList.setOrders(orders);
                        }
                    }
                    neteaseUserResp.setHomeAddress(masterOrderList);
                }
                // The asker summary uses the same field mapping as the divination one, but without
                // nested orders. It is stored as the work address.
                if (json.has("asker")) {
                    JSONObject askerJson = json.optJSONObject("asker");
                    MasterOrderList masterOrderList2 = new MasterOrderList();
                    masterOrderList2.setTimestamp(askerJson.optInt("end_time"));
                    masterOrderList2.setSubtitle(askerJson.optString("ser_name"));
                    masterOrderList2.setUrl(askerJson.optString("order_id"));
                    masterOrderList2.setCount(askerJson.optInt("status"));
                    masterOrderList2.setTitle(askerJson.optString("msg"));
                    masterOrderList2.onLoaded(askerJson.optInt("is_mark") == 1);
                    neteaseUserResp.setWorkAddress(masterOrderList2);
                }
                if (json.has("word")) {
                    JSONObject wordJson = json.optJSONObject("word");
                    VipStatus vipStatus = new VipStatus();
                    // Unlike the opt* reads elsewhere, getInt and getString throw JSONException
                    // when "pack_id" or "unique_key" is missing. The exception propagates out of
                    // parse, so no response is returned in that case.
                    vipStatus.packId = wordJson.getInt("pack_id");
                    vipStatus.uniqueKey = wordJson.getString("unique_key");
                    neteaseUserResp.setVipInfo(vipStatus);
                }
            }
        }
        return neteaseUserResp;
    }
}
