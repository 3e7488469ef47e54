package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.CardEntity;
import com.telvito.birthdayplus.entity.CardListEntity;
import com.telvito.birthdayplus.entity.CardText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a top-level JSON array of cards. Anything other than an array throws JSONException.
 */
public class CardListParser extends ResponseParser<CardListEntity> {
    @Override
    public CardListEntity parse(String json) throws JSONException {
        CardListEntity list = new CardListEntity();
        ArrayList<CardEntity> entityList = new ArrayList<>();

        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            CardEntity o = new CardEntity();
            // getJSONObject throws if an element is not an object, which fails the whole parse.
            JSONObject obj = array.getJSONObject(i);
            o.setId(obj.optInt("id"));
            o.setName(obj.optString("name"));
            o.setPreviewUrl(obj.optString("preview_url"));
            o.setThumbUrl(obj.optString("pic_url"));
            o.setImageUrl(obj.optString("bg_url"));
            o.setCardType(obj.optInt("can_diy"));
            // A card without a "text" object gets a null text, so consumers must null-check before
            // laying out text.
            JSONObject obj1 = obj.optJSONObject("text");
            if (obj1 != null) {
                CardText text = new CardText();
                text.setContent(obj1.optString("default"));
                text.setFontSize(obj1.optInt("font_size"));
                // Read as a long because a color value can exceed the int range.
                text.setColor((int) obj1.optLong("font_color"));
                text.setOffsetX(obj1.optInt("pos_x"));
                text.setOffsetY(obj1.optInt("pos_y"));
                text.setWidth(obj1.optInt("width"));
                text.setHeight(obj1.optInt("height"));
                text.setLimit(obj1.optInt("limit"));
                text.setFontAlign(obj1.optInt("font_align"));
                o.setText(text);
            } else {
                o.setText(null);
            }
            entityList.add(o);
        }
        list.setCards(entityList);
        return list;
    }
}
