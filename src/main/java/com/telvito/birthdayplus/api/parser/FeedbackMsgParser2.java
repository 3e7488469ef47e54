package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.FeedbackMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-message variant: "add_on" is kept as text, while the list parser reads it as a long.
 */
public class FeedbackMsgParser2 extends ResponseParser<FeedbackMsg> {

    @Override
    public FeedbackMsg parse(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        FeedbackMsg msg = new FeedbackMsg();
        // FeedbackMsg keeps the text in title, add_on (the time line) in content, type ("text" or
        // "img") in reply and is_response in read, as FeedbackActivity reads them.
        msg.setId(obj.optInt("id"));
        msg.setContent(obj.optString("add_on"));
        msg.setReply(obj.optString("type"));
        msg.setTitle(obj.optString("content"));
        // Only the exact value 1 counts as a response.
        msg.setRead(obj.optInt("is_response") == 1);
        return msg;
    }

}
