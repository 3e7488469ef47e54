/*
 * Parses a wish-message response: the two top-level append texts go into the response's error and
 * status messages, and each object in "items" becomes an SmsEntity.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.WishSmsResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.SmsEntity;

public class WishSmsParser extends ResponseParser<WishSmsResp> {
    @Override
    public WishSmsResp parse(String data) throws JSONException {
        WishSmsResp result = new WishSmsResp();
        JSONObject json = new JSONObject(data);
        // "append_head_content" is stored as the error message and "append_tail_content" as the
        // status message; both become "" when absent.
        result.setErrorMsg(json.optString("append_head_content"));
        result.setStatusMsg(json.optString("append_tail_content"));
        if (json.has("items")) {
            ArrayList<SmsEntity> list = new ArrayList<>();
            JSONArray ja = json.optJSONArray("items");
            // The null check in the loop condition means a non-array "items" still sets an empty
            // list.
            for (int i = 0; ja != null && i < ja.length(); i++) {
                JSONObject object = ja.optJSONObject(i);
                // Non-object elements are skipped, so the list can be shorter than the array.
                if (object == null) {
                    continue;
                }
                SmsEntity wishSmsItem = new SmsEntity();
                wishSmsItem.setId(object.optInt("id"));
                wishSmsItem.setUuid(object.optString("to_uuid"));
                wishSmsItem.setReceiverName(object.optString("to_nickname"));
                wishSmsItem.setContent(object.optString("content"));
                wishSmsItem.setSenderName(object.optString("sender_signature"));
                // Marked sent only when "sended" is 1.
                wishSmsItem.setSended(1 == object.optInt("sended"));
                // The send timestamp (seconds) is read with optInt, so it is kept as a 32-bit int.
                wishSmsItem.setSendTime(object.optInt("send_time_stamp"));
                list.add(wishSmsItem);
            }
            result.setMessages(list);
        }
        return result;
    }
}
