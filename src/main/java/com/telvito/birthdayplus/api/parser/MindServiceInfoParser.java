/*
 * Fills a MindServiceInfo from up to three optional sections of a JSON object: "card", "audio" and
 * "box". Each section that is present creates its own entity and attaches it to the info. A
 * section that is absent leaves that part of the info unset.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.MindCardEntity;
import com.telvito.birthdayplus.entity.MindGiftBoxEntity;
import com.telvito.birthdayplus.entity.MindServiceInfo;
import com.telvito.birthdayplus.entity.MindVoiceEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class MindServiceInfoParser extends ResponseParser<MindServiceInfo> {

    @Override
    public MindServiceInfo parse(String string) throws JSONException {
        JSONObject obj = new JSONObject(string);
        MindServiceInfo info = new MindServiceInfo();
        if (obj.has("card")) {
            MindCardEntity card = new MindCardEntity();
            JSONObject cardObj = obj.optJSONObject("card");
            // The card reads "id", "receiver", "signature", "content" and "price", passing each
            // value to the setter shown.
            card.setStyle(cardObj.optInt("id"));
            card.setLocation(cardObj.optString("receiver"));
            card.setSignature(cardObj.optString("signature"));
            card.setContent(cardObj.optString("content"));
            // No default is given to optDouble, so a missing price reads as NaN in all three
            // sections.
            card.setScale(cardObj.optDouble("price"));
            info.setCard(card);
        }
        if (obj.has("audio")) {
            MindVoiceEntity voice = new MindVoiceEntity();
            JSONObject audioObj = obj.optJSONObject("audio");
            // Only "url" and "price" are read from the audio section.
            voice.setTitle(audioObj.optString("url"));
            voice.clearDuration(audioObj.optDouble("price"));
            info.setVoice(voice);
        }
        if (obj.has("box")) {
            MindGiftBoxEntity box = new MindGiftBoxEntity();
            JSONObject boxObj = obj.optJSONObject("box");
            // Only "id" and "price" are read from the box section.
            box.setIndex(boxObj.optInt("id"));
            box.setPrice(boxObj.optDouble("price"));
            info.setGiftBox(box);
        }
        return info;
    }

}
