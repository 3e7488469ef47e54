package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.PostVoteResp;

import vote.VoteDataParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the "data" object to VoteDataParser; it may be null when the key is missing or not an
 * object.
 */
public class PostVoteParser extends ResponseParser<PostVoteResp> {
    @Override
    public PostVoteResp parse(String response) throws JSONException {
        PostVoteResp resp = new PostVoteResp();
        JSONObject json = new JSONObject(response);
        resp.setVoteData(VoteDataParser.parse(json.optJSONObject("data")));
        return resp;
    }
}
