/*
 * Parses the "items" array of a JSON response into MasterMyAnswerItem objects, added one by one to
 * a CommonArrayResp. Each item gets its order and service fields, plus a UserInfo2 when a "user"
 * object is present. A missing "items" array returns a response with no items added.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.MasterMyAnswerItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterMyAnswerParser extends
		ResponseParser<CommonArrayResp<MasterMyAnswerItem>> {

	private String logTag = MasterMyAnswerParser.class.getName();

	@Override
	public CommonArrayResp<MasterMyAnswerItem> parse(String response)
			throws JSONException {

		// JSON errors are passed on to the caller below.
		CommonArrayResp<MasterMyAnswerItem> result = new CommonArrayResp<MasterMyAnswerItem>();

		try {
			JSONObject js = new JSONObject(response);
			JSONArray ja = js.optJSONArray("items");
			if (ja != null) {
				int length = ja.length();
				MasterMyAnswerItem item = null;
				for (int i = 0; i < length; i++) {
					JSONObject memberObject = ja.optJSONObject(i);
					// The variable is declared outside the loop, but a new item is created on
					// every pass, so no fields carry over between elements.
					item = new MasterMyAnswerItem();
					// user
					JSONObject userObject = memberObject.optJSONObject("user");
					if (userObject != null) {
						UserInfo2 user = new UserInfo2();
						user.setNickname(userObject.optString("nickname"));
						user.setAvatar(userObject.optString("avatar"));
						// The "user_id" value is stored as the user's id.
						user.setId(userObject.optInt("user_id"));
						item.setUser(user);
					}
					// sername
					item.setServiceName(memberObject.optString("ser_name"));
					// price
					item.setPrice(memberObject.optInt("price"));
					// created_at
					item.setCreatedAt(memberObject.optString("created_at"));
					// The end time is read as an integer, unlike the string creation time above
					// it.
					item.setEndTime(memberObject.optInt("end_time"));
					item.setUri(memberObject.optString("uri"));
					item.setStatus(memberObject.optInt("status"));
					item.setOrderId(memberObject.optInt("order_id"));
					item.setAccid(memberObject.optString("accid"));
					// Items are appended in array order.
					result.addItem(item);
				}

			}
		} catch (JSONException e) {
			// Invalid JSON is reported to the caller as an exception.
			throw e;
		}

		return result;
	}
}
