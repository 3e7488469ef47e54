package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.FeedbackMsgResp;
import com.telvito.birthdayplus.entity.FeedbackMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackMsgParser extends ResponseParser<FeedbackMsgResp> {

	@Override
	public FeedbackMsgResp parse(String ret) throws JSONException {
		FeedbackMsgResp resp = new FeedbackMsgResp();
		JSONArray array = new JSONArray(ret);
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = (JSONObject) array.get(i);
			FeedbackMsg msg = new FeedbackMsg();
			msg.setId(obj.optInt("id"));
			msg.setAddOn(obj.optString("add_on"));
			msg.setType(obj.optString("type"));
			msg.setContent(obj.optString("content"));
			// Only an is_response of exactly 1 marks the message as answered.
			msg.setResponse(obj.optInt("is_response") == 1);
			resp.addMsg(msg);
		}
		return resp;
	}

}
