/*
 * Parses a top-level JSON array, not an object, into a MessageBoxResp, adding one MessageBox per
 * element in array order. Each box may also collect BoxTag entries from its own "attrs" array,
 * each tag taking a color number and a text.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.MessageBoxResp;
import com.telvito.birthdayplus.entity.MessageBox;

import app.forum.BoxTag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBoxParser extends ResponseParser<MessageBoxResp> {

	@Override
	public MessageBoxResp parse(String string) throws JSONException {
		MessageBoxResp messageBoxResp = new MessageBoxResp();
		JSONArray array = new JSONArray(string);
		int len = array.length();
		for (int i = 0; i < len; i++) {
			// getJSONObject throws JSONException on a non-object element, so one bad entry fails
			// the whole parse instead of being skipped.
			JSONObject obj = array.getJSONObject(i);
			MessageBox box = new MessageBox();
			box.clearExtra(obj.optString("id"));
			box.setType(obj.optInt("thread_id"));
			box.setTitle(obj.optString("title"));
			box.setIcon(obj.optString("icon"));
			box.setContent(obj.optString("content"));
			box.setUnreadCount(obj.optInt("unread_cnt"));
			// The "ts" value is read as a long and reads 0 when absent.
			box.setTime(obj.optLong("ts"));
			box.resetUnread(obj.optInt("other_id"));
			box.setSubtitle(obj.optString("uri"));
			if (obj.has("attrs")) {
				JSONArray attrsArray = obj.optJSONArray("attrs");
				int attrsLen = attrsArray.length();
				for (int j = 0; j < attrsLen; j++) {
					JSONObject item = attrsArray.getJSONObject(j);
					BoxTag tag = new BoxTag();
					tag.setColor(item.optInt("color"));
					tag.setText(item.optString("text"));
					box.addMessage(tag);
				}
			}
			messageBoxResp.addBox(box);
		}
		return messageBoxResp;
	}

}
