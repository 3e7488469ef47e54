package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.PostVoteResp;

import app.api.parsers.VoteParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the "data" object to VoteParser; it may be null when the key is missing or not an
 * object, which gives an empty vote.
 */
public class PostVoteParser extends ResponseParser<PostVoteResp> {
    @Override
    public PostVoteResp parse(String response) throws JSONException {
        PostVoteResp resp = new PostVoteResp();
        JSONObject json = new JSONObject(response);
        resp.setVote(VoteParser.parseVote(json.optJSONObject("data")));
        return resp;
    }
}
