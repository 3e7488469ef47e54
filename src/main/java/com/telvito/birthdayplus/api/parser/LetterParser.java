/*
 * Reads a letter's url and link_id, then appends one LetterText per element of the "text" array,
 * in order, through addText.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.LetterResp;

import app.forum.LetterText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterParser extends ResponseParser<LetterResp> {

	@Override
	public LetterResp parse(String string) throws JSONException {
		LetterResp resp = new LetterResp();
		JSONObject obj = new JSONObject(string);
		resp.setUrl(obj.optString("url"));
		resp.setLinkId(obj.optString("link_id"));
		JSONArray array = obj.optJSONArray("text");
		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws JSONException if an element is not an object, and that
				// aborts the whole parse.
				JSONObject json = array.getJSONObject(i);
				LetterText text = new LetterText();
				text.setId(json.optInt("id"));
				text.setContent(json.optString("content"));
				resp.addText(text);
			}

		}
		return resp;
	}

}
