/*
 * Turns a JSON response with an "items" array into a CommonArrayResp of AnswerEntity objects, one
 * per array element. Scalar fields are copied with JSONObject's opt accessors, so absent keys
 * become empty strings or 0. Nested "owner" and "circle" objects become OwnerEntity and
 * PostCircleEntity only when present. A missing "items" array returns a response whose items were
 * never set.
 */
package com.telvito.birthdayplus.api.parser;

import android.text.TextUtils;

import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.AnswerEntity;
import com.telvito.birthdayplus.entity.OwnerEntity;
import com.telvito.birthdayplus.entity.PostCircleEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerListParser extends
		ResponseParser<CommonArrayResp<AnswerEntity>> {
	/**
	 * Label copied onto every parsed answer; it is fixed at construction, so one instance labels
	 * all the responses it parses in the same way.
	 */
	private String defaultAnswerLabel;

	public AnswerListParser(String defaultAnswerLabel) {
		this.defaultAnswerLabel = defaultAnswerLabel;
	}

	@Override
	public CommonArrayResp<AnswerEntity> parse(String response)
			throws JSONException {
		CommonArrayResp<AnswerEntity> answers = new CommonArrayResp<>();
		JSONObject json = new JSONObject(response);
		JSONArray arr = json.optJSONArray("items");
		if (arr != null) {
			ArrayList<AnswerEntity> list = new ArrayList<>();
			for (int i = 0; i < arr.length(); i++) {
				AnswerEntity answer = new AnswerEntity();
				JSONObject obj = arr.optJSONObject(i);
				answer.setPostId(obj.optString("post_id"));
				// The built-in label is written first so that a null or empty defaultAnswerLabel
				// still leaves the answer labelled; TextUtils.isEmpty treats both null and "" as
				// empty.
				answer.setAnswerLabel("待解答");
				if (!TextUtils.isEmpty(defaultAnswerLabel))
				{
					answer.setAnswerLabel(defaultAnswerLabel);
				}
				answer.setType(obj.optInt("type"));
				answer.setTitle(obj.optString("title"));
				answer.setContent(obj.optString("content"));
				answer.setUid(obj.optString("uid"));
				answer.setStatus(obj.optInt("status"));
				answer.setCreatedAt(obj.optString("created_at_hm"));

				JSONObject owner = obj.optJSONObject("owner");
				if (owner != null) {
                    OwnerEntity ownerEntity = new OwnerEntity();
                    ownerEntity.setId(owner.optString("id"));
                    ownerEntity.setNickname(owner.optString("nickname"));
                    ownerEntity.setAnonymous(owner.optInt("is_anonymous"));
                    ownerEntity.setAvatar(owner.optString("avatar"));
                    ownerEntity.setGender(owner.optInt("gender"));
                    // The owner's "level" value is what ends up in the follow count.
                    ownerEntity.setFollowCount(owner.optInt("level"));
                    // An absent "badges" key leaves the owner's tags unset rather than setting an
                    // empty list.
                    JSONArray badgeArr = owner.optJSONArray("badges");
                    if (badgeArr != null) {
                        ArrayList<String> badges = new ArrayList<>();
                        for (int j = 0; j < badgeArr.length(); j++) {
                            badges.add(badgeArr.optString(j));
                        }
                        ownerEntity.setTags(badges);
                    }
                    answer.setOwner(ownerEntity);
				}

				JSONObject circle = obj.optJSONObject("circle");
				if (circle != null) {
                    PostCircleEntity circleEntity = new PostCircleEntity();
                    // Circle keys map onto the post-circle setters by position: id to title, name
                    // to author, logo_url to date, introduction to location, and announcement to
                    // content.
                    circleEntity.setTitle(circle.optString("id"));
                    circleEntity.setAuthor(circle.optString("name"));
                    circleEntity.setDate(circle.optString("logo_url"));
                    circleEntity.setLocation(circle.optString("introduction"));
                    circleEntity.setContent(circle.optString("announcement"));
                    answer.setCircle(circleEntity);
				}

				answer.setAnswerStatus(obj.optInt("answer_status"));
				list.add(answer);
			}

			// Set only inside the array check, so an empty "items" array gives an empty list while
			// a missing one gives none.
			answers.setItems(list);
		}

		return answers;
	}

}
