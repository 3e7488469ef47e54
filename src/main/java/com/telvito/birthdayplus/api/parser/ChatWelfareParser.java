/*
 * Turns a chat-welfare JSON response into a ChatWelfareResp, reading flags and counters from the
 * "welfare" object and an optional tip button inside it; when "welfare" is missing or not an
 * object, the response is returned with nothing set.
 */
package com.telvito.birthdayplus.api.parser;

import android.util.Log;

import com.talnedor.framework.network.model.result.TipButton;
import com.telvito.birthdayplus.api.ChatWelfareResp;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatWelfareParser extends ResponseParser<ChatWelfareResp> {
    @Override
    public ChatWelfareResp parse(String data) throws JSONException {
        // Logs the raw response text at info level before any parsing.
        Log.i("===v===", "===b===="+data);
        ChatWelfareResp result = new ChatWelfareResp();
        JSONObject json = new JSONObject(data);
        if(json.optJSONObject("welfare") != null){
            JSONObject welfare = json.optJSONObject("welfare");
            // Only an is_show of exactly 1 counts as shown; a missing field reads as 0, so hidden.
            result.setShow(welfare.optInt("is_show")==1);
            result.setTime(welfare.optInt("time"));
            result.setGiveTime(welfare.optInt("give_time"));
            // The tip button is attached only when "tip_button" is an object; a missing name or uri
            // becomes "".
            if(welfare.optJSONObject("tip_button") != null){
                TipButton button = new TipButton();
                JSONObject jb = welfare.optJSONObject("tip_button");
                button.name=jb.optString("name");
                button.uri=jb.optString("uri");
                result.setTipButton(button);
            }
        }
        return result;
    }
}
