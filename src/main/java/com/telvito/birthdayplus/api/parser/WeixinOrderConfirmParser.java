/*
 * Builds a WeixinOrderConfirmResp from a JSON object for an order confirmation page. parse copies
 * scalar fields straight onto the response and reads the optional goods, sections, clientAction,
 * topMenu and ZTInfo blocks only when their keys are present. It hands the two share objects and
 * the friends array to the private helpers. Blocks read with get methods pass a JSONException to
 * the caller and end the parse, while those read with opt methods fall back to defaults.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.WeixinOrderConfirmResp;
import com.telvito.birthdayplus.entity.OrderConfirmItem;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.ShopItemIntro;
import com.telvito.birthdayplus.entity.TopMenuEntity;
import com.telvito.birthdayplus.entity.TopMenuInfo;
import com.telvito.birthdayplus.entity.WeixinFriend;
import com.telvito.birthdayplus.entity.ZTEntity;
import com.telvito.birthdayplus.sns.bean.ClientAction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeixinOrderConfirmParser extends ResponseParser<WeixinOrderConfirmResp> {

    /**
     * Returns null, not an empty list, when friends is missing, not an array, or empty; otherwise
     * it returns one WeixinFriend per entry in array order.
     */
    private ArrayList<WeixinFriend> parseFriends(JSONArray arr) {
        if (arr == null || arr.length() == 0) {
            return null;

        }
        ArrayList<WeixinFriend> list = new ArrayList<>();

        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.optJSONObject(i);
            WeixinFriend friend = new WeixinFriend();
            friend.setMessage(obj.optString("message"));
            // The time is read as a long and stored unchanged, or 0 when missing.
            friend.setTime(obj.optLong("time"));
            friend.setColor(obj.optInt("color"));
            friend.setStatus(obj.optInt("status"));
            friend.setName(obj.optString("name"));
            friend.setAvatar(obj.optString("avatar"));
            friend.setReceiverOrderId(obj.optString("receiverOrderId"));
            list.add(friend);
        }
        return list;
    }

    @Override
    public WeixinOrderConfirmResp parse(String data) throws JSONException {
        WeixinOrderConfirmResp resp = new WeixinOrderConfirmResp();
        JSONObject obj = new JSONObject(data);
        resp.setHint(obj.optString("expireTips"));
        resp.setOrderNo(obj.optString("id"));
        resp.setErrorMsg(obj.optString("time"));
        resp.setPayUrl(obj.optString("number"));
        resp.setSubtitle(obj.optString("descUrl"));
        resp.setErrorCode(obj.optInt("shippingFare"));
        resp.setType(obj.optInt("status"));
        // enableEdit counts as true only when it is exactly 1.
        resp.setStub(obj.optInt("enableEdit") == 1);
        resp.setAddress(obj.optString("orderStatus"));
        // Both share objects go to parseShare, which returns null when "share" is absent, even if
        // "shareWxapp" is present.
        ShareEntity entity = parseShare(obj.optJSONObject("share"), obj.optJSONObject("shareWxapp"));
        resp.setShare(entity);
        // Shop items are set only when goods is present; they are collected into a fresh list that
        // is set once the loop ends.
        if (obj.has("goods")) {
            ArrayList<ShopItemIntro> shopItems = new ArrayList<>();
            JSONArray arr = obj.optJSONArray("goods");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                ShopItemIntro shopItem = new ShopItemIntro();
                shopItem.setId(item.optInt("id"));
                shopItem.setTitle(item.optString("title"));
                shopItem.setImg(item.optString("img"));
                shopItem.setPrice(item.optDouble("price"));
                shopItem.setDesc(item.optString("desc"));
                shopItem.setCnt(item.optInt("cnt"));
                shopItems.add(shopItem);
            }
            resp.setShopItems(shopItems);
        }
        if (obj.has("sections")) {
            JSONArray arr = obj.getJSONArray("sections");
            // Each section becomes an OrderConfirmItem appended through addOrderItem; a section
            // without briefs is still added, just with no list set.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                OrderConfirmItem orderItem = new OrderConfirmItem();
                orderItem.setText(item.optString("title"));
                if (item.has("briefs")) {
                    ArrayList<String> list = new ArrayList<>();
                    JSONArray brefs = item.getJSONArray("briefs");
                    for (int j = 0; j < brefs.length(); j++) {
                        // If getString throws, the exception ends the whole parse rather than
                        // skipping that brief.
                        list.add(brefs.getString(j));
                    }
                    orderItem.setList(list);
                }
                resp.addOrderItem(orderItem);
            }
        }
        resp.setPayMessage(obj.optString("totalFee"));
        resp.setShareText(obj.optString("clientDesc"));
        if (obj.has("clientAction")) {
            JSONArray arr = obj.getJSONArray("clientAction");
            // Client actions are appended one by one with addAction, in array order.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                ClientAction action = new ClientAction();
                action.setId(item.optInt("id"));
                action.setLabel(item.optString("label"));
                action.setUri(item.optString("uri"));
                resp.addAction(action);
            }
        }
        if (obj.has("topMenu")) {
            JSONObject top_obj = obj.optJSONObject("topMenu");
            TopMenuInfo topMenuInfo = new TopMenuInfo();
            topMenuInfo.setTitle(top_obj.optString("title"));
            ArrayList<TopMenuEntity> topMenuList = new ArrayList<>();
            // Menu items are optional: without an "items" array the top menu is still set, with an
            // empty list.
            JSONArray topMenuArray = top_obj.optJSONArray("items");
            if (topMenuArray != null) {
                for (int i = 0; i < topMenuArray.length(); i++) {
                    TopMenuEntity topMenuEntity = new TopMenuEntity();
                    JSONObject menu_obj = topMenuArray.optJSONObject(i);
                    topMenuEntity.setLabel(menu_obj.optString("label"));
                    topMenuEntity.setExtra(menu_obj.optString("extra"));
                    topMenuEntity.setAction(menu_obj.optInt("action"));
                    topMenuList.add(topMenuEntity);
                }
            }
            topMenuInfo.setItems(topMenuList);
            resp.setTopMenu(topMenuInfo);
        }
        if (obj.has("ZTInfo")) {
            JSONObject zt_obj = obj.optJSONObject("ZTInfo");
            ZTEntity zt = new ZTEntity();
            zt.setId(zt_obj.optInt("id"));
            zt.setName(zt_obj.optString("name"));
            zt.setAddress(zt_obj.optString("address"));
            zt.setPoint(zt_obj.optString("point"));
            zt.setPointSecondary(zt_obj.optString("point"));
            zt.setPhone(zt_obj.optString("phone"));
            zt.setGuidance(zt_obj.optString("guidance"));
            resp.setEntity(zt);
        }
        // Both flags need exactly 1 to become true; 0, other numbers or a missing key give false.
        resp.setPayable(obj.optInt("showPrice") == 1);
        resp.setNeedLogin(obj.optInt("hideGoodsInfo") == 1);
        resp.setMessage(obj.optString("message"));
        resp.setStatus(obj.optInt("totalCnt"));
        resp.setCount(obj.optInt("receivedCnt"));
        // expired is kept as a raw long, or 0 when absent.
        resp.setExpireTime(obj.optLong("expired"));
        resp.setFriends(parseFriends(obj.optJSONArray("friends")));
        return resp;
    }

    private ShareEntity parseShare(JSONObject h5, JSONObject xcx) {
        ShareEntity entity = new ShareEntity();
        // The entity is built before this check but dropped when h5 is null, so a shareWxapp
        // object on its own is ignored.
        if (h5 == null) return null;
        entity.setTitle(h5.optString("title"));
        entity.setText(h5.optString("text"));
        entity.setThumbUrl(h5.optString("thumb_url"));
        entity.setPicUrl(h5.optString("pic_url"));
        entity.setUrl(h5.optString("url"));
        if (xcx != null) {
            entity.setPath(xcx.optString("path"));
            entity.setUserName(xcx.optString("userName"));
            // When shareWxapp is present, its webpageUrl replaces the url read from share, even
            // with an empty string when webpageUrl is missing.
            entity.setUrl(xcx.optString("webpageUrl"));
            entity.setTicket(xcx.optString("ticket"));
        }
        return entity;
    }

}
