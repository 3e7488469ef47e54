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
        msg.setId(obj.optInt("id"));
        msg.setAddOnText(obj.optString("add_on"));
        msg.setType(obj.optString("type"));
        msg.setContent(obj.optString("content"));
        // Only the exact value 1 counts as a response.
        msg.setResponse(obj.optInt("is_response") == 1);
        return msg;
    }

}
