/*
 * Turns one vote JSON object into a CartGroup, with one CartItem per entry of its options array.
 * Each key is read with an org.json opt getter, so missing keys fall back to defaults.
 */
package app.api.parsers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.forum.CartGroup;
import app.forum.CartItem;

/**
 * 投票数据解析器
 */
public class VoteParser {

	// 解析投票数据
	public static CartGroup parseVote(JSONObject jsonData) {
		CartGroup vote = new CartGroup();
		// Null input yields an empty CartGroup rather than null.
		if (jsonData == null) {
			return vote;
		}

		vote.setName(jsonData.optString("vote_id"));                                        //投票ID
		// optInt returns 0 for a missing key, so a flag reads true only when the JSON holds 1; for
		// example, no is_multiple key gives false.
		vote.ignoreFlag(jsonData.optInt("is_multiple") == 1 ? true : false);    //是否多选
		vote.setQuantity(jsonData.optInt("multiple_num"));                                                //多选数量
		vote.setStock(jsonData.optInt("vote_result_type"));                                         //投票结果类型
		vote.ignoreNote(jsonData.optString("end_time"));                                                //投票结束时间
		vote.setExpanded((jsonData.optInt("has_vote") == 1));                                //是否投票
		vote.setCode(jsonData.optString("title"));                                              //投票标题
		vote.setChecked(jsonData.optInt("is_over") == 1);                                       //投票是否结束

		if (jsonData.has("options")) {
			JSONArray optionsJSONArray = jsonData.optJSONArray("options");
			// setItems is called only for a non-empty array, so an absent or empty options list
			// leaves the group's items untouched.
			if (optionsJSONArray != null && optionsJSONArray.length() > 0) {
				ArrayList<app.forum.CartItem> voteOptions = new ArrayList<>();
				for (int i = 0; i < optionsJSONArray.length(); i++) {
					CartItem voteOption = new CartItem();
					JSONObject optionJSONObject = optionsJSONArray.optJSONObject(i);
					voteOption.setName(optionJSONObject.optString("option_id"));                         // 选项ID
					voteOption.setCode(optionJSONObject.optString("description"));                      // 选项内容
					voteOption.ignoreQuantity(optionJSONObject.optInt("poll"));                                // 得票数
					// optDouble returns NaN when percent is missing.
					voteOption.setPrice(optionJSONObject.optDouble("percent"));                      // 百分比
					voteOption.setChecked(optionJSONObject.optInt("is_choose") == 1 ? true : false);    // 是否选中
					// Options keep their JSON order.
					voteOptions.add(voteOption);
				}
				vote.setItems(voteOptions);
			}
		}

		return vote;
	}
}
