/*
 * Parses a category of message texts into an SmsResp. The category id is read first, then each
 * "items" element becomes a Post with an id, content and popularity.
 */
package com.telvito.birthdayplus.api.parser;

import app.forum.Post;
import com.telvito.birthdayplus.entity.SmsResp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsListParser extends ResponseParser<SmsResp> {
    @Override
    public SmsResp parse(String raw) throws JSONException {
        SmsResp smsResp = new SmsResp();
        JSONObject json = new JSONObject(raw);
        // The category id is set before the early return, so a response with no items still
        // carries it. In that case the message list is left unset.
        smsResp.setCategoryId(json.optInt("categoryId"));
        JSONArray items = json.optJSONArray("items");
        if (items == null || items.length() == 0) {
            return smsResp;
        }
        ArrayList<Post> posts = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject itemJson = items.optJSONObject(i);
            Post post = new Post();
            post.setId(itemJson.optString("id"));
            // Post content comes from "message" and the hot score from "popularity".
            post.setContent(itemJson.optString("message"));
            post.setHot(itemJson.optInt("popularity"));
            posts.add(post);
        }
        smsResp.setMessages(posts);
        return smsResp;
    }
}
