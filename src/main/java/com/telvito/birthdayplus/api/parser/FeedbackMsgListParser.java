/*
 * Reads a feedback conversation from a JSON object: serviceNumber is stored on the response, then
 * each entry of "items" becomes a FeedbackMsg appended with addMessage, in array order.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.FeedbackMsgResp;
import com.telvito.birthdayplus.entity.FeedbackMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackMsgListParser extends ResponseParser<FeedbackMsgResp> {

    @Override
    public FeedbackMsgResp parse(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        JSONArray arr = obj.optJSONArray("items");
        FeedbackMsgResp feedbackMsgResp = new FeedbackMsgResp();
        feedbackMsgResp.setServiceNumber(obj.optString("serviceNumber"));
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = (JSONObject) arr.get(i);
            FeedbackMsg msg = new FeedbackMsg();
            msg.setId(item.optInt("id"));
            msg.setAddOn(item.optLong("add_on"));
            msg.setType(item.optString("type"));
            msg.setContent(item.optString("content"));
            // Only an is_response of exactly 1 marks the message as a response; 0, a missing key
            // or any other number gives false.
            msg.setResponse(item.optInt("is_response") == 1);
            feedbackMsgResp.addMessage(msg);
        }
        return feedbackMsgResp;
    }
}
