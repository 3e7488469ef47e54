/*
 * Copies share content fields from a JSON object into a ShareEntity, and absent keys become empty
 * strings.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ShareEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareParser extends ResponseParser<ShareEntity> {

	@Override
	public ShareEntity parse(String data) throws JSONException {
		ShareEntity result = new ShareEntity();
		JSONObject json = new JSONObject(data);
		result.setMiniProgramPath(json.optString("miniProgramPath"));
		// miniProgramUserName is stored as the mini program id, and thumb_url as the thumbnail.
		result.setMiniProgramId(json.optString("miniProgramUserName"));
		result.setTitle(json.optString("title"));
		result.setDesc(json.optString("description"));
		result.setThumbnail(json.optString("thumb_url"));
		result.setUrl(json.optString("url"));
		return result;
	}

}
