/*
 * Turns a JSON response into a ChatMarkResp with three optional sections: the user's keyword
 * marks, the chat rating block with its individual marks and summary link, and the live gift block
 * with gift records and summary link. Each section is read only when its key holds the expected
 * JSON type. Otherwise the matching setter is never called, and that field keeps whatever
 * ChatMarkResp starts with. Text that is not a JSON object makes the JSONObject constructor throw
 * JSONException, which parse passes on. Every lookup after that uses opt accessors, so a missing
 * scalar takes the library default instead of failing.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ChatGiftEntity;
import com.telvito.birthdayplus.entity.ChatMarkEntity;
import com.telvito.birthdayplus.entity.ChatMarkResp;
import com.telvito.birthdayplus.entity.KeyWordsEntity;

import com.telvito.birthdayplus.api.parser.UserInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMarkParser extends ResponseParser<ChatMarkResp> {

    @Override
    public ChatMarkResp parse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        ChatMarkResp data = new ChatMarkResp();
        // status, can_live and chat_status become 0 when absent, because optInt falls back to 0.
        data.setStatus(json.optInt("status"));
        data.setCanLive(json.optInt("can_live"));
        data.setChatStatus(json.optInt("chat_status"));
        // optJSONArray gives null both when user_marks is missing and when it holds a non-array
        // value, so either case leaves the user marks unset rather than empty.
        JSONArray tagsArray = json.optJSONArray("user_marks");
        if (tagsArray != null) {
            List<KeyWordsEntity> mKeywords = new ArrayList<>();
            for (int i = 0; i < tagsArray.length(); i++) {
                KeyWordsEntity keyword = new KeyWordsEntity();
                JSONObject object = tagsArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the keyword list can be
                // shorter than the array; for example, [{"id":1},"x"] yields one keyword.
                if (object != null) {
                    keyword.setId(object.optInt("id"));
                    keyword.setKeyword(object.optString("keyword"));
                    keyword.setCount(object.optInt("count"));
                    mKeywords.add(keyword);
                }
            }
            data.setUserMarks(mKeywords);
        }
        JSONObject mark = json.optJSONObject("chat_mark");
        if (mark != null) {
            ChatMarkEntity markEntity = new ChatMarkEntity();
            markEntity.setGoodCount(mark.optInt("good_count"));
            markEntity.setChatTime(mark.optInt("chat_time"));
            // ratio is kept as the raw string, with no numeric conversion.
            markEntity.setRatio(mark.optString("ratio"));

            // The marks list is set only when "marks" is an array; an empty array gives an empty
            // list.
            JSONArray itemArray = mark.optJSONArray("marks");
            if (itemArray != null) {
                List<ChatMarkEntity.ChatMarkItem> mTag = new ArrayList<>();
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject object = itemArray.optJSONObject(i);
                    if (object != null) {
                        ChatMarkEntity.ChatMarkItem item = new ChatMarkEntity.ChatMarkItem();
                        item.setStar(object.optInt("star"));
                        item.setMarkTime(object.optString("mark_time"));
                        item.setContent(object.optString("content"));
                        item.setReplyContent(object.optString("reply_content"));
                        // can_reply counts as true only when it equals 1; a value of 2 or a
                        // missing key both give false.
                        item.setCanReply(object.optInt("can_reply") == 1);
                        // The mark id is read as a string, while the keyword ids above are read
                        // with optInt.
                        item.setId(object.optString("id"));

                        JSONObject userObject = object.optJSONObject("user");
                        // Without a "user" object the item keeps no user; uid is filled here but
                        // not for the gift senders below.
                        if (userObject != null) {
                            UserInfo2 user = new UserInfo2();
                            user.setAvatar(userObject.optString("avatar"));
                            user.setNickname(userObject.optString("nickname"));
                            user.setUid(userObject.optInt("uid"));
                            item.setUser(user);
                        }

                        JSONArray keywordArray = object.optJSONArray("keywords");
                        if (keywordArray != null) {
                            List<String> keywords = new ArrayList<>();
                            for (int k = 0; k < keywordArray.length(); k++) {
                                keywords.add(keywordArray.optString(k));
                            }
                            item.setKeywords(keywords);
                        }
                        mTag.add(item);
                    }
                }
                markEntity.setMarks(mTag);
            }

            // all_mark supplies only a name and uri, stored as the summary entry.
            JSONObject all = mark.optJSONObject("all_mark");
            if (all != null) {
                ChatMarkEntity.MarkSummary summary = new ChatMarkEntity.MarkSummary();
                summary.setName(all.optString("name"));
                summary.setUri(all.optString("uri"));
                markEntity.setAllMark(summary);
            }
            // The entity is attached even when marks and all_mark were both absent, so a bare
            // chat_mark object still gives counts and ratio.
            data.setChatMark(markEntity);
        }

        JSONObject gift = json.optJSONObject("live_gift");
        if (gift != null) {
            ChatGiftEntity giftEntity = new ChatGiftEntity();
            JSONArray itemArray = gift.optJSONArray("lists");
            // The gift list is created before the null check but attached only when "lists" is an
            // array, so a missing lists key leaves gifts unset.
            List<ChatGiftEntity.GiftRecord> giftRecords = new ArrayList<>();
            if (itemArray != null) {
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject object = itemArray.optJSONObject(i);
                    if (object != null) {
                        ChatGiftEntity.GiftRecord record = new ChatGiftEntity.GiftRecord();
                        record.setGiftId(object.optInt("gift_id"));
                        record.setGiftCount(object.optInt("gift_count"));
                        record.setImg(object.optString("img"));
                        record.setCreatedAt(object.optString("created_at"));

                        JSONObject userObject = object.optJSONObject("user");
                        if (userObject != null) {
                            // Gift senders get only avatar and nickname; uid is not read for them.
                            UserInfo2 user = new UserInfo2();
                            user.setAvatar(userObject.optString("avatar"));
                            user.setNickname(userObject.optString("nickname"));
                            record.setUser(user);
                        }
                        giftRecords.add(record);
                    }
                }
                giftEntity.setGifts(giftRecords);
            }

            JSONObject all = gift.optJSONObject("all_gift");
            if (all != null) {
                ChatGiftEntity.GiftAllInfo summary = new ChatGiftEntity.GiftAllInfo();
                summary.setName(all.optString("name"));
                summary.setUri(all.optString("uri"));
                giftEntity.setAllGift(summary);
            }
            // live_gift is attached even if both lists and all_gift are missing, giving an entity
            // with neither set.
            data.setLiveGift(giftEntity);
        }
        return data;
    }

}
