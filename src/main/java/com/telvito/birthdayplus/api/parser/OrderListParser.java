/*
 * Parses a page of orders into an OrderListResp, keeping "descUrl" as the next cursor and turning
 * each entry of "items" into a ShopInfo whose setters hold order fields, as the inline notes say.
 * Every goods entry becomes a ShopEntity, and the first one also supplies the order's banner,
 * image and link. A first "clientAction" entry, when present, adds the action's id, label and
 * link.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.OrderListResp;
import com.telvito.birthdayplus.entity.ShopEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.forum.ShopInfo;

public class OrderListParser
        extends ResponseParser<OrderListResp> {
    @Override
    public OrderListResp parse(String data) throws JSONException {
        OrderListResp resp = new OrderListResp();
        JSONObject root = new JSONObject(data);
        resp.setNextCursor(root.optString("descUrl"));
        JSONArray items = root.optJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            // getJSONObject throws JSONException for an entry that is not an object, so one such
            // order fails the whole parse rather than being skipped.
            JSONObject item = items.getJSONObject(i);
            ShopInfo shopInfo = new ShopInfo();
            shopInfo.onTagClick(item.optString("r"));
            shopInfo.setName(item.optString("id")); //订单编号
            shopInfo.setCity(item.optString("status"));//状态
            shopInfo.onItemCount(item.optInt("isWarning"));//是否提醒
            shopInfo.setPhone(item.optString("totalFee"));//总的金额
            shopInfo.setScore(item.optInt("statusColor"));//状态颜色
            shopInfo.setAddress(item.optString("statusIcon"));// 状态icon
            shopInfo.setDistance(item.optInt("cityId")); //城市
            shopInfo.setFavorite(item.optInt("canDelete") != 0); // 是否可以删除
            shopInfo.setOpen(item.optInt("isWxOrder") != 0);// 是否微信订单

            shopInfo.setCount(item.optInt("orderType")); //订单类型
            shopInfo.setUpdateTime(item.optLong("expired")); // 到期时间
            JSONArray goods = item.optJSONArray("goods");//商品
            if (goods != null) {
                ArrayList<ShopEntity> shops = new ArrayList<>();
                for (int j = 0; j < goods.length(); j++) {
                    JSONObject g = goods.getJSONObject(j);
                    if (j == 0) {
                        shopInfo.setBanner(g.optString("title"));//第一个商品的信息用作订单的主图和标题
                        shopInfo.setCode(g.optString("img"));
                        shopInfo.setTotal(g.optInt("id"));
                        shopInfo.setLogo(g.optString("desc"));
                        // This link is replaced by the first clientAction's uri further down when
                        // both exist, because that assignment runs later.
                        shopInfo.setTag(g.optString("uri"));
                    }
                    ShopEntity shop = new ShopEntity();
                    shop.setTitle(g.optString("title"));
                    shop.setImg(g.optString("img"));
                    // The numeric id is converted to text, so a missing id becomes "0".
                    shop.setId(String.valueOf(g.optInt("id")));
                    shop.setDesc(g.optString("desc"));
                    shop.setUri(g.optString("uri"));
                    shop.setPrice(g.optDouble("price", 0));
                    // This replaces the "desc" value set above, so the shop keeps "skuDesc", or an
                    // empty string when that key is absent.
                    shop.setDesc(g.optString("skuDesc"));
                    shop.setPrice(g.optDouble("price", 0));
                    shop.setOriPrice(g.optDouble("oriPrice", 0));
                    shop.setAmount(g.optInt("amount"));
                    shops.add(shop);
                }
                shopInfo.setShops(shops);
            }
            // An empty clientAction array leaves the rating, category and tag as they were.
            if (item.has("clientAction")) {
                JSONArray actions = item.optJSONArray("clientAction");
                if (actions.length() > 0) {
                    JSONObject button = actions.getJSONObject(0);
                    shopInfo.setRating(button.optInt("id"));
                    shopInfo.setCategory(button.optString("label"));
                    shopInfo.setTag(button.optString("uri"));
                }
            }
            resp.addOrder(shopInfo);
        }
        return resp;
    }
}
