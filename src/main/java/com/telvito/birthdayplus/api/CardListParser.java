/*
 * Turns a top-level JSON array of card records into a CardListEntity, building one CardEntity per
 * element in server order. Each card gets an optional CardText holding its default text and
 * layout. The list is filled completely before setCards is called once, so an exception on any
 * element means no result is returned.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.CardEntity;
import com.telvito.birthdayplus.entity.CardListEntity;
import com.telvito.birthdayplus.entity.CardText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListParser extends ResponseParser<CardListEntity> {
    @Override
    public CardListEntity parse(String json) throws JSONException {
        CardListEntity list = new CardListEntity();
        ArrayList<CardEntity> entityList = new ArrayList<>();

        // The body must be a JSON array; an object or malformed text makes this constructor throw
        // JSONException out of parse.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            CardEntity card = new CardEntity();
            // getJSONObject throws when an element is not an object, which aborts the whole list
            // rather than skipping that card.
            JSONObject cardJson = array.getJSONObject(i);
            card.setId(cardJson.optInt("id"));
            card.setName(cardJson.optString("name"));
            card.setPreviewUrl(cardJson.optString("preview_url"));
            card.setThumbUrl(cardJson.optString("pic_url"));
            card.setImageUrl(cardJson.optString("bg_url"));
            card.setCardType(cardJson.optInt("can_diy"));
            JSONObject textJson = cardJson.optJSONObject("text");
            if (textJson != null) {
                CardText text = new CardText();
                text.setContent(textJson.optString("default"));
                text.setFontSize(textJson.optInt("font_size"));
                // Read as long and then narrowed to int, which keeps the low 32 bits: 4294901760
                // (0xFFFF0000) becomes -65536.
                text.setColor((int) textJson.optLong("font_color"));
                text.setOffsetX(textJson.optInt("pos_x"));
                text.setOffsetY(textJson.optInt("pos_y"));
                text.setWidth(textJson.optInt("width"));
                text.setHeight(textJson.optInt("height"));
                text.setLimit(textJson.optInt("limit"));
                text.setFontAlign(textJson.optInt("font_align"));
                card.setText(text);
            } else {
                card.setText(null);
            }
            entityList.add(card);
        }
        list.setCards(entityList);
        return list;
    }
}
