/*
 * Parses a mind-service response that may carry three independent sections, "card", "audio" and
 * "box". Each section is handed to its own public helper, and the result is stored on a
 * MindServiceResp. The helpers take an already parsed JSONObject, so they can also be called
 * directly on a sub-node. A section whose key is absent leaves the matching response field unset.
 * The box section nests two levels: categories under "cates", each holding its own "items".
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.MindServiceResp;
import com.telvito.birthdayplus.entity.MindBoxInfo;
import com.telvito.birthdayplus.entity.MindBoxStyle;
import com.telvito.birthdayplus.entity.MindCardEntity;
import com.telvito.birthdayplus.entity.MindCardInfo;
import com.telvito.birthdayplus.entity.MindGiftBoxEntity;
import com.telvito.birthdayplus.entity.MindVoiceEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MindServiceParser
        extends ResponseParser<MindServiceResp> {
    /**
     * 后台规定卡片名称为card
     *
     * @param root 服务端接口返回的卡片数据根节点
     * @return 卡片相关的数据
     */
    public MindCardEntity parseCard(JSONObject root) {
        MindCardEntity card = new MindCardEntity();
        card.setName(root.optString("name"));
        card.setSubtitle(root.optString("label"));
        card.setEnabled(root.optBoolean("enable"));
        JSONArray items = root.optJSONArray("items");
        // An absent or empty "items" array means setInfos is never called on the card.
        if (items != null && items.length() > 0) {
            ArrayList<MindCardInfo> infos = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                MindCardInfo info = new MindCardInfo();
                JSONObject item = items.optJSONObject(i);
                // Fields are mapped by key as written: the numeric "id" goes to setTitle, "cover"
                // to setSort, "img" to setIcon and "label" to setDescription. An absent "price"
                // gives NaN, as optDouble does.
                info.setTitle(item.optInt("id"));
                info.setSort(item.optString("cover"));
                info.setIcon(item.optString("img"));
                info.setName(item.optString("name"));
                info.setDescription(item.optString("label"));
                info.setPriceValue(item.optDouble("price"));
                infos.add(info);
            }
            card.setInfos(infos);
        }
        return card;
    }

    /**
     * 后台规定心灵盲盒的名称为:box
     *
     * @param root 服务端接口返回的盲盒数据根节点
     * @return 盲盒相关的数据
     */
    public MindGiftBoxEntity parseGiftBox(JSONObject root) {
        MindGiftBoxEntity box = new MindGiftBoxEntity();
        box.resetName(root.optString("name"));
        box.resetName(root.optString("label"));
        box.setEnabled(root.optBoolean("enable"));
        JSONArray cates = root.optJSONArray("cates");
        if (cates != null && cates.length() > 0) {
            ArrayList<MindBoxStyle> styles = new ArrayList<>();
            for (int i = 0; i < cates.length(); i++) {
                MindBoxStyle style = new MindBoxStyle();
                JSONObject cate = cates.optJSONObject(i);
                // The category id is kept as the style index and is copied into every info of this
                // category below.
                style.setIndex(cate.optInt("id"));
                style.setName(cate.optString("name"));
                JSONArray items = cate.optJSONArray("items");
                // A category without items is still added to the list, just with no infos set.
                if (items != null && items.length() > 0) {
                    ArrayList<MindBoxInfo> infos = new ArrayList<>();
                    for (int j = 0; j < items.length(); j++) {
                        MindBoxInfo info = new MindBoxInfo();
                        JSONObject item = items.optJSONObject(j);
                        info.setSort(item.optInt("id"));
                        // Each info records, through setCount, which category it came from. For
                        // example, a cate with id 4 gives all of its items a count of 4. This
                        // relies on setIndex having run before the loop.
                        info.setCount(style.getIndex());
                        info.setCode(item.optString("img"));
                        info.setName(item.optString("name"));
                        info.setDescription(item.optString("label"));
                        // As with the card, a missing "price" becomes NaN.
                        info.setPrice(item.optDouble("price"));
                        infos.add(info);
                    }
                    style.setInfos(infos);
                }
                styles.add(style);
            }
            box.setStyles(styles);
        }
        return box;
    }

    /**
     * 后台规定电子卡片语音的标记为:audio
     *
     * @param root 服务端返回的电子卡片语音节点信息
     * @return 电子卡片语音信息实体
     */
    public MindVoiceEntity parseVoice(JSONObject root) {
        MindVoiceEntity audio = new MindVoiceEntity();
        audio.setName(root.optString("name"));
        // The audio URL is read from the "label" key.
        audio.setAudioUrl(root.optString("label"));
        audio.setEnabled(root.optBoolean("enable"));
        return audio;
    }

    @Override
    public MindServiceResp parse(String data) throws JSONException {
        JSONObject root = new JSONObject(data);
        MindServiceResp resp = new MindServiceResp();
        // Each section is optional and parsed independently, so the order of these three checks
        // does not change the result.
        if (root.has("card")) {
            MindCardEntity card = parseCard(root.optJSONObject("card"));
            resp.setCard(card);
        }
        if (root.has("audio")) {
            MindVoiceEntity voice = parseVoice(root.optJSONObject("audio"));
            resp.setVoice(voice);
        }
        if (root.has("box")) {
            MindGiftBoxEntity box = parseGiftBox(root.optJSONObject("box"));
            resp.setGiftBox(box);
        }
        return resp;
    }
}
