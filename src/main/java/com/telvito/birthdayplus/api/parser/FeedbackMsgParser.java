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
			// FeedbackMsg keeps the text in title, add_on (the time line) in content, type ("text" or
			// "img") in reply and is_response in read, as FeedbackActivity reads them.
			msg.setId(obj.optInt("id"));
			msg.setContent(obj.optString("add_on"));
			msg.setReply(obj.optString("type"));
			msg.setTitle(obj.optString("content"));
			// Only an is_response of exactly 1 marks the message as answered.
			msg.setRead(obj.optInt("is_response") == 1);
			resp.addMsg(msg);
		}
		return resp;
	}

}
