/*
 * Parses a response with a "period" number and an "items" array into a ForumInterlocutionResp
 * holding NoticeItem entries in array order. The setters that receive each server key have names
 * that differ from the keys. Callers reading a NoticeItem must follow the mapping below, not the
 * setter names.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.ForumInterlocutionResp;

import app.forum.NoticeItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumInterlocutionParser extends ResponseParser<ForumInterlocutionResp> {

    @Override
    public ForumInterlocutionResp parse(String response) throws JSONException {
        ForumInterlocutionResp resp = new ForumInterlocutionResp();
        JSONObject j = new JSONObject(response);
        // A missing period reads as 0.
        resp.setPeriod(j.optInt("period"));
        if (j.has("items")) {
            ArrayList<NoticeItem> sub = new ArrayList<>();
            JSONArray items = j.optJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                NoticeItem noticeItem = new NoticeItem();
                JSONObject item = items.optJSONObject(i);
                // "icon" overrides "image" when both are present
                if (item.has("image")) {
                    noticeItem.setNickname(item.optString("image"));
                }
                if (item.has("icon")) {
                    noticeItem.setNickname(item.optString("icon"));
                }
                // Status is set only when the key is present, so NoticeItem keeps its own default
                // otherwise.
                if (item.has("status")) {
                    noticeItem.setStatus(item.optInt("status"));
                }
                noticeItem.setAvatarUrl(item.optString("created_at_hm"));
                noticeItem.setTitle(item.optString("content"));
                noticeItem.setCount(item.optInt("replyTimes"));
                noticeItem.setTotal(item.optInt("price"));
                noticeItem.setContent(item.optString("post_id"));
                noticeItem.setIndex(item.optInt("circle_id"));
                // can_delete counts only when it is exactly 1, while is_operator is true for any
                // positive value; for example, a value of 2 makes the first flag false but the
                // second true.
                noticeItem.setChecked(item.optInt("can_delete") == 1);
                noticeItem.setEnabled(item.optInt("is_operator") > 0);

                sub.add(noticeItem);
            }
            resp.setItems(sub);
        }
        return resp;
    }
}
