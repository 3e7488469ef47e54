/*
 * Turns a moments response into a MomentResp whose groups hold one MomentResp per section present,
 * each with that section's label, type and rows. parse looks for four sections in a fixed order
 * (today, upcoming, lately, future) and hands each section's "content" array, with the section
 * name, to parseItems. parseItems dispatches each row on its "type" to one of four builders, and
 * each builder fills a MomentShareData through its setters. Every builder stores the row's kind
 * through setAvatarUrl.
 */
package com.telvito.birthdayplus.api;

import app.forum.MomentShareData;
import com.telvito.birthdayplus.api.parser.ResponseParser;
import com.telvito.birthdayplus.entity.MomentResp;
import com.telvito.birthdayplus.entity.MomentShareInfo;
import com.telvito.birthdayplus.entity.ShareEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MomentParser2 extends ResponseParser<MomentResp> {

    @Override
    public MomentResp parse(String string) throws JSONException {
        // The groups list follows the order of the four checks below, not the key order in the
        // JSON. A section that is absent or not an object is left out. For example, a response
        // holding only "future" and "today" yields two groups, with today first.
        ArrayList<MomentResp> items = new ArrayList<>();
        JSONObject item = new JSONObject(string);
        if (item.optJSONObject("today") != null) {
            JSONObject children = item.optJSONObject("today");
            String label = children.optString("label");
            JSONArray content = children.optJSONArray("content");
            // A section without a "content" array gets null from parseItems, so that group's items
            // are null rather than an empty list.
            ArrayList<MomentShareData> list = parseItems(content, "today");
            MomentResp resp = new MomentResp();
            resp.setLabel(label);
            resp.setItems(list);
            resp.setType("today");
            items.add(resp);
        }

        if (item.optJSONObject("upcoming") != null) {
            JSONObject children = item.optJSONObject("upcoming");
            String label = children.optString("label");
            JSONArray content = children.optJSONArray("content");
            ArrayList<MomentShareData> list = parseItems(content, "upcoming");
            MomentResp resp = new MomentResp();
            resp.setLabel(label);
            resp.setItems(list);
            resp.setType("upcoming");
            items.add(resp);

        }

        if (item.optJSONObject("lately") != null) {
            JSONObject children = item.optJSONObject("lately");
            String label = children.optString("label");
            JSONArray content = children.optJSONArray("content");
            ArrayList<MomentShareData> list = parseItems(content, "lately");
            MomentResp resp = new MomentResp();
            resp.setLabel(label);
            resp.setItems(list);
            resp.setType("lately");
            items.add(resp);

        }

        if (item.optJSONObject("future") != null) {
            JSONObject children = item.optJSONObject("future");
            String label = children.optString("label");
            JSONArray content = children.optJSONArray("content");
            ArrayList<MomentShareData> list = parseItems(content, "future");
            MomentResp resp = new MomentResp();
            resp.setLabel(label);
            resp.setItems(list);
            resp.setType("future");
            items.add(resp);

        }
        // The returned MomentResp acts as a container: only its groups are set here, and its own
        // label, type and items stay unset.
        MomentResp momentResp = new MomentResp();
        momentResp.setGroups(items);
        return momentResp;
    }

    /**
     * nickName is the section name. It is handed to each builder and then applied to every row
     * after the dispatch loop.
     */
    public ArrayList<MomentShareData> parseItems(JSONArray jsonArray, String nickName) {
        if (jsonArray == null) {
            return null;
        }
        ArrayList<MomentShareData> items = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            // Each element must be a JSON object. Rows whose type is not birthday, festival, fact
            // or banner are dropped, so three rows typed birthday, video and banner give two
            // items.
            String type = object.optString("type");
            if ("birthday".equals(type)) {
                items.add(parseBirthday(object, nickName));
            } else if ("festival".equals(type)) {
                items.add(parseFestival(object, nickName));
            } else if ("fact".equals(type)) {
                items.add(parseFact(object, nickName));
            } else if ("banner".equals(type)) {
                items.add(parseBanner(object, nickName));
            }
        }
        // BirthMovementModule lays out each row by its section, which it reads as the short url.
        for (MomentShareData m : items) {
            m.setShortUrl(nickName);
        }
        return items;
    }

    /**
     * Fills a birthday row from the person and label fields, then adds the optional wishNews image
     * and the optional share data.
     */
    public MomentShareData parseBirthday(JSONObject object, String nickName) {
        MomentShareData item = new MomentShareData();
        item.setAvatarUrl(object.optString("type"));
        item.setCoverUrl(object.optString("uuid"));
        item.setTagLine(object.optString("name"));
        item.setShareType(object.optInt("gender"));
        item.setAvatar(object.optString("avatar"));
        item.setShareContent(object.optString("dayLabel"));
        item.setShareUrl(object.optString("textLabel"));
        item.setCommentCount(object.optInt("nextAge"));
        item.setLocation(object.optString("zodiacName"));
        item.setMomentId(object.optString("astroName"));
        item.setWebsiteTitle(object.optString("unionId"));
        item.setLikeCount(object.optInt("days"));
        item.setContent(object.optString("wishUri"));
        item.setNickname(nickName);
        // optJSONObject gives null for a missing or non-object value, so a malformed "wishNews"
        // is skipped.
        if (object.optJSONObject("wishNews") != null) {
            JSONObject wishNews = object.optJSONObject("wishNews");
            MomentShareData newsItem = new MomentShareData();
            MomentShareData.ShareImage shareImage = newsItem.new ShareImage();
            // The wish-news note becomes the image's imageUrl. The share image is attached even
            // without an "avatars" array, in which case extraUrls is left unset.
            shareImage.imageUrl = wishNews.optString("note");
            ArrayList<String> extraUrls = new ArrayList<>();
            // Avatars are kept in array order, and each entry is converted by optString.
            if (wishNews.has("avatars")) {
                JSONArray avatars = wishNews.optJSONArray("avatars");
                if (avatars != null) {
                    for (int i = 0; i < avatars.length(); i++) {
                        extraUrls.add(avatars.optString(i));
                    }
                    shareImage.extraUrls = extraUrls;
                }
            }
            item.setShareImage(shareImage);
        }

        // Presence is checked with has, so a "shareInfo" value must be a JSON object: for anything
        // else optJSONObject returns null and the next read fails.
        if (object.has("shareInfo")) {
            JSONObject shareObject = object.optJSONObject("shareInfo");
            MomentShareInfo shareInfo = new MomentShareInfo();
            shareInfo.setText(shareObject.optString("shareLabel"));
            // Without a "params" object, the share info carries only its label text and no
            // ShareEntity.
            if (shareObject.optJSONObject("params") != null) {
                JSONObject params = shareObject.optJSONObject("params");
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setType(params.optString("type"));
                shareEntity.setTitle(params.optString("title"));
                shareEntity.setText(params.optString("text"));
                shareEntity.setThumbUrl(params.optString("thumb_url"));
                shareEntity.setPicUrl(params.optString("pic_url"));
                shareEntity.setUrl(params.optString("url"));
                shareEntity.setPhone(params.optString("phone"));
                shareEntity.setMiniProgramPath(params.optString("miniProgramPath"));
                shareEntity.setMiniProgramUserName(params.optString("miniProgramUserName"));
                shareInfo.setShareEntity(shareEntity);
            }
            item.setShareInfo(shareInfo);
        }
        return item;
    }

    /**
     * label is the section name passed in by parseItems.
     */
    public MomentShareData parseFestival(JSONObject object, String label) {
        MomentShareData item = new MomentShareData();
        // In the "today" section a festival is shown as a banner
        if ("today".equals(label)) {
            // This early return sets only the kind, background image and uri; name, days and
            // nickname stay unset, although parseItems still sets the short url afterwards.
            item.setAvatarUrl("banner");
            item.setExtra(object.optString("bgImg"));
            item.setSign(object.optString("uri"));
            return item;
        }
        // Outside "today", a festival keeps its own type and copies its name, label, image, day
        // label, days and uri.
        item.setAvatarUrl(object.optString("type"));
        item.setTagLine(object.optString("name"));
        item.setLabel(object.optString("label"));
        item.setExtra(object.optString("img"));
        item.setShareContent(object.optString("dayLabel"));
        item.setLikeCount(object.optInt("days"));
        item.setSign(object.optString("uri"));
        item.setNickname(label);
        return item;
    }

    /**
     * Builds a fact row. Besides the fields shared with festivals, it copies title, content, years
     * and the background image.
     */
    public MomentShareData parseFact(JSONObject object, String label) {
        MomentShareData item = new MomentShareData();
        item.setAvatarUrl(object.optString("type"));
        item.setCoverUrl(object.optString("uuid"));
        item.showError(object.optString("cate"));
        item.setLabel(object.optString("label"));
        item.setExtra(object.optString("img"));
        item.setShareContent(object.optString("dayLabel"));
        item.setLikeCount(object.optInt("days"));
        item.setTagLine(object.optString("name"));
        item.setSign(object.optString("uri"));
        item.setTip(object.optString("title"));
        item.setVideoUrl(object.optString("content"));
        // years is read with optInt, so a missing or non-numeric value gives 0.
        item.setPageIndex(object.optInt("years"));
        item.setWechatTitle(object.optString("bgImg"));
        item.setNickname(label);
        return item;
    }

    /**
     * Banner rows carry only the kind, image and uri, plus the section name as nickname.
     */
    public MomentShareData parseBanner(JSONObject object, String label) {
        MomentShareData item = new MomentShareData();
        item.setAvatarUrl(object.optString("type"));
        item.setExtra(object.optString("img"));
        item.setSign(object.optString("uri"));
        item.setNickname(label);
        return item;
    }
}
