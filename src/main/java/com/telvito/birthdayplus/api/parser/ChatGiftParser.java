/*
 * Reads a list of gift records and an optional "all gifts" link from a JSON response into one
 * ChatGiftEntity. Each object in "items" becomes a GiftRecord with an optional UserInfo2 sender.
 * When "items" is absent the records are never set, while an empty array sets an empty list.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ChatGiftEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatGiftParser extends ResponseParser<ChatGiftEntity> {
    @Override
    public ChatGiftEntity parse(String response) throws JSONException {

        JSONObject json  = new JSONObject(response);
        ChatGiftEntity chatGiftEntity = new ChatGiftEntity();
        JSONArray items = json.optJSONArray("items");
        // The list is created up front but is handed to the entity only inside the items check
        // below.
        List<ChatGiftEntity.GiftRecord> giftRecords = new ArrayList<>();
        if (items != null) {
            for (int i=0;i<items.length();i++) {
                JSONObject item = items.optJSONObject(i);
                // Elements that are not objects are skipped, so the records can be fewer than the
                // array elements; for example, ["x", {...}] yields one record.
                if (item != null) {
                    ChatGiftEntity.GiftRecord giftRecord = new ChatGiftEntity.GiftRecord();
                    giftRecord.setGiftId(item.optInt("gift_id"));
                    giftRecord.setGiftCount(item.optInt("gift_count"));
                    giftRecord.setImg(item.optString("img"));
                    giftRecord.setCreatedAt(item.optString("created_at"));
                    JSONObject user = item.optJSONObject("user");
                    // A record without a "user" object keeps no user, so consumers must allow a
                    // null sender.
                    if (user != null) {
                        UserInfo2 u  = new UserInfo2();
                        u.setAvatar(user.optString("avatar"));
                        u.setNickname(user.optString("nickname"));
                        giftRecord.setUser(u);
                    }
                 giftRecords.add(giftRecord);
                }
            }

            chatGiftEntity.setRecords(giftRecords);

        }



        // The link is set only when "all_gift" is an object; any other value leaves it unset.
        JSONObject giftall = json.optJSONObject("all_gift");
        if (giftall != null) {
            ChatGiftEntity.GiftAllInfo giftAllInfo = new ChatGiftEntity.GiftAllInfo();
            giftAllInfo.setName(giftall.optString("name"));
            giftAllInfo.setUri(giftall.optString("uri"));
            chatGiftEntity.setAllGift(giftAllInfo);
        }




        return chatGiftEntity;
    }
}
