package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.ScoreEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field has a fallback, so missing keys give 0 or false instead of an exception.
 */
public class ScoreParser extends ResponseParser<ScoreEntity> {

	@Override
	public ScoreEntity parse(String string) throws JSONException {
		JSONObject obj = new JSONObject(string);
		ScoreEntity score = new ScoreEntity();
		// Only the integer 1 enables score use.
		score.setEnableUseScore(obj.optInt("enableUseScore") == 1);
		score.setTotalScore(obj.optInt("totalScore"));
		score.setScoreThreshold(obj.optDouble("scoreThreshold", 0.0d));
		score.setFeeThreshold(obj.optDouble("feeThreshold", 0.0d));
		score.setPercent(obj.optInt("percent"));
		score.setCanUseScore(obj.optInt("canUseScore"));
		score.setScoreFee(obj.optDouble("scoreFee", 0.0d));
		return score;
	}
}
