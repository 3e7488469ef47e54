/*
 * Maps a flat JSON object onto one ScoreEntity, each key going to one setter. The three double
 * values read 0.0 when missing, and "enableUseScore" becomes true only when it equals 1.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ScoreEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreParser extends ResponseParser<ScoreEntity> {

	@Override
	public ScoreEntity parse(String string) throws JSONException {
		JSONObject obj = new JSONObject(string);
		ScoreEntity score = new ScoreEntity();
		score.setPassed(obj.optInt("enableUseScore") == 1);
		score.setRank(obj.optInt("totalScore"));
		score.setAverage(obj.optDouble("scoreThreshold", 0.0d));
		score.setTotal(obj.optDouble("feeThreshold", 0.0d));
		score.setCount(obj.optInt("percent"));
		score.setBonus(obj.optInt("canUseScore"));
		score.setRatio(obj.optDouble("scoreFee", 0.0d));
		return score;
	}
}
