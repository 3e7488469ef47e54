/*
 * Reads a wish-moment response into WishDynamicResp in three independent parts. The optional
 * userInfo object yields a Person plus two flags on the response, momentList yields the dynamics
 * list, and shareParams yields a ShareEntity. makeCardUri is always copied into the content, as an
 * empty string if missing.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.WishDynamicResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.WishDynamicEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心愿动态列表响应解析器，
 * 解析 Person 用户信息、今日生日/寿星标记、动态列表（WishDynamicEntity）以及分享参数（ShareEntity）。
 */
public class WishMomentParser extends ResponseParser<WishDynamicResp> {

    @Override
    public WishDynamicResp parse(String response) throws JSONException {
        WishDynamicResp resp = new WishDynamicResp();
        JSONObject obj = new JSONObject(response);
        resp.setContent(obj.optString("makeCardUri"));
        // userInfo must be a JSON object. Any other value skips the person and leaves both flags
        // unset.
        if (obj.optJSONObject("userInfo") != null) {
            JSONObject p = obj.optJSONObject("userInfo");
            Person person = new Person();
            person.setAvatar(p.optString("avatar"));
            person.setCityName(p.optString("nickname"));
            person.setBirthdayText(p.optString("day_label"));
            person.setDisplayName(p.optString("astro"));
            person.setIntroduction(p.optString("wish_msg"));
            person.setUuid(p.optString("uuid"));
            person.setBirthPartsFromString(p.optString("phone"));
            // is_today_birthday and is_shou_xing count as true only for 1. They are stored on the
            // response through setPinned and setHasMore, not on the Person.
            resp.setPinned(p.optInt("is_today_birthday") == 1);
            resp.setHasMore(p.optInt("is_shou_xing") == 1);
            resp.setPerson(person);
        }
        if (obj.has("momentList")) {
            JSONArray list = obj.optJSONArray("momentList");
            // An empty momentList leaves the dynamics unset rather than storing an empty list.
            if (list != null && list.length() > 0) {
                ArrayList<WishDynamicEntity> items = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    WishDynamicEntity item = new WishDynamicEntity();
                    JSONObject o = list.optJSONObject(i);
                    item.setType(o.optInt("type"));
                    // The blessing, red packet and card texts are spread across the entity's time,
                    // location, video, photo, comment, theme and background fields, in that order.
                    item.setTime(o.optString("blessing_title"));
                    item.setLocation(o.optString("blessing_content"));
                    item.setVideo(o.optString("redpacket_title"));
                    // redpacket_amount is kept as a string, so no numeric parsing happens here.
                    item.setPhoto(o.optString("redpacket_amount"));
                    item.setComment(o.optString("card_title"));
                    item.setTheme(o.optString("card_image"));
                    item.setBackground(o.optString("card_uri"));
                    item.setAvatar(o.optString("avatar"));
                    item.setName(o.optString("nickname"));
                    item.setExtra(o.optString("alert_title"));
                    items.add(item);
                }
                resp.setDynamics(items);
            }
        }
        if (obj.optJSONObject("shareParams") != null) {
            JSONObject shareParams = obj.optJSONObject("shareParams");
            ShareEntity share = new ShareEntity();
            share.setLink(shareParams.optString("url"));
            share.setTitle(shareParams.optString("title"));
            // thumbUrl goes into the share text, miniProgramPath into the type and
            // miniProgramUserName into the preview.
            share.setShareText(shareParams.optString("thumbUrl"));
            share.setType(shareParams.optString("miniProgramPath"));
            share.setPreview(shareParams.optString("miniProgramUserName"));
            resp.setShare(share);
        }
        return resp;
    }
}
