/*
 * Turns the "items" array of a notice response into a list of BannerEntity, leaving out show-once
 * banners whose id AppPrefs reports as ignored. The first item's "hw_rate" also sets the
 * response's display duration. Without a non-empty items array the response comes back with no
 * banners and no duration set.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.NotifyBannerResp;
import com.telvito.birthdayplus.entity.BannerEntity;
import com.telvito.birthdayplus.utils.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局消息公告解析器
 *
 */
public class NotifyBannerParser extends ResponseParser<NotifyBannerResp> {
    @Override
    public NotifyBannerResp parse(String r) throws JSONException {
        NotifyBannerResp rs = new NotifyBannerResp();
        JSONObject json = new JSONObject(r);
        if (json.has("items")) {
            JSONArray items = json.optJSONArray("items");
            if (items != null && items.length() > 0) {
                JSONObject item;
                ArrayList<BannerEntity> list = new ArrayList<BannerEntity>();
                for (int i = 0; i < items.length(); i++) {
                    item = items.optJSONObject(i);
                    if (i == 0) {
                        // Only index 0 supplies hw_rate, even when that banner is filtered out
                        // below.
                        rs.setDisplayDuration(item.optDouble("hw_rate"));
                    }
                    // Each banner is fully built before the filter, since the check needs its id
                    // and show_one flag.
                    BannerEntity banner = new BannerEntity();
                    banner.setId(item.optInt("id"));
                    banner.setUri(item.optString("uri"));
                    banner.setImgUrl(item.optString("img_url"));
                    banner.setShowOne(item.optInt("show_one") == 1);
                    // 判断show one参数是否为1，如果为1判断是否展示过
                    if (!banner.isShowOne() || !AppPrefs.isIgnoredBanner(String.valueOf(banner.getId())))
                        list.add(banner);
                }
                // Set even when every banner was filtered; e.g. a single show-once banner that was
                // already ignored gives an empty list.
                rs.setBanners(list);
            }
        }
        return rs;
    }
}
