/*
 * Maps one order-confirmation JSON object onto an OrderConfirmResp. Scalar fields are copied
 * first. After that, each optional block (goods, contact and consignee info, otherInfo, sections,
 * clientAction, ZTInfo, express, coupons, customer service, messages, accessory, vas, privilege,
 * invoice, shipping, score, present card, top menu, sender and receiver) is read only when its key
 * is present. Each block becomes its own entity, which is set on or added to resp. The blocks
 * share only the one resp instance and the reused ciJson variable. JSONException comes from a body
 * that is not a JSON object and from the get* reads used on goods elements, sections and
 * clientAction; the other blocks use opt* reads.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.api.OrderConfirmResp;
import com.telvito.birthdayplus.entity.AccessoryInfo;
import com.telvito.birthdayplus.entity.CouponItem;
import com.telvito.birthdayplus.entity.CustomerInfo;
import com.telvito.birthdayplus.entity.CustomerServiceInfo;
import com.telvito.birthdayplus.entity.ECardEntity;
import com.telvito.birthdayplus.entity.ExpressInfo;
import com.telvito.birthdayplus.entity.InfoEntity;
import com.telvito.birthdayplus.entity.OrderConfirmItem;
import com.telvito.birthdayplus.entity.OrderMessage;
import com.telvito.birthdayplus.entity.PayInfo;
import com.telvito.birthdayplus.entity.ScoreInfo;
import com.telvito.birthdayplus.entity.ShippingInfo;
import com.telvito.birthdayplus.entity.ShopItemIntro;
import com.telvito.birthdayplus.entity.TopMenuEntity;
import com.telvito.birthdayplus.entity.TopMenuInfo;
import com.telvito.birthdayplus.entity.VirtualInfo;
import com.telvito.birthdayplus.entity.WeixinAskPresent;
import com.telvito.birthdayplus.entity.ZTEntity;
import com.telvito.birthdayplus.sns.bean.ClientAction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmParser extends ResponseParser<OrderConfirmResp> {
    @Override
    public OrderConfirmResp parse(String response) throws JSONException {
        OrderConfirmResp resp = new OrderConfirmResp();
        JSONObject json = new JSONObject(response);
        // Absent scalar fields fall back to opt* defaults: an empty string for text, 0 for ints,
        // and an explicit 0L for sysTime and expiredTime.
        resp.setOrderId(json.optString("id"));
        resp.noopText(json.optString("time"));
        resp.setRemark(json.optString("number"));
        resp.setQuantity(json.optInt("orderType"));
        resp.setReceiver(json.optString("descUrl"));
        resp.setGiftMessage(json.optString("orderStatus"));
        // canLeaveMessage counts as true only when it equals 1.
        resp.noopFlag(json.optInt("canLeaveMessage") == 1);
        resp.setPayTime(json.optLong("sysTime", 0L));
        resp.setUpdateTime(json.optLong("expiredTime", 0L));
        resp.setStatus(json.optInt("status"));
        if (json.has("goods")) {
            ArrayList<ShopItemIntro> introList = new ArrayList<>();
            JSONArray array = json.optJSONArray("goods");
            for (int i = 0; i < array.length(); i++) {
                // Each goods element must be an object, because getJSONObject throws JSONException
                // for anything else.
                JSONObject object = array.getJSONObject(i);
                ShopItemIntro intro = new ShopItemIntro();
                intro.setId(object.optInt("id"));
                intro.setTitle(object.optString("title"));
                intro.setImg(object.optString("img"));
                intro.setCount(object.optInt("cnt"));
                // Price is set only when the key is present, because optDouble would otherwise
                // yield NaN for a missing key.
                if (object.has("price")) {
                    intro.setPrice(object.optDouble("price"));
                }
                // oriPrice has an explicit 0 default, so a missing or non-numeric value stores 0
                // instead of NaN.
                intro.setOriPrice(object.optDouble("oriPrice", 0));
                intro.setDesc(object.optString("desc"));
                if (object.has("hide")) {
                    intro.setHide(object.optInt("hide") == 1);
                }
                introList.add(intro);
            }
            resp.setShopItems(introList);
        }
        // contactInfo fills the primary InfoEntity with name, phone and an anonymous flag
        // (isAnonymous == 1). It carries no address.
        JSONObject ciJson = json.optJSONObject("contactInfo");
        if (ciJson != null) {
            InfoEntity entity = new InfoEntity();
            entity.setName(ciJson.optString("name"));
            entity.setPhone(ciJson.optString("phone"));
            entity.setAnonymous(ciJson.optInt("isAnonymous") == 1);
            resp.setPrimaryInfo(entity);
        }
        // ciJson is reused here for consigneeInfo, which adds address and region. It is
        // overwritten again with otherInfo below.
        ciJson = json.optJSONObject("consigneeInfo");
        if (ciJson != null) {
            InfoEntity entity = new InfoEntity();
            entity.setName(ciJson.optString("name"));
            entity.setPhone(ciJson.optString("phone"));
            entity.setAddress(ciJson.optString("address"));
            entity.setRegion(ciJson.optString("region"));
            resp.setSecondaryInfo(entity);
        }

        // otherInfo can hold two independent blocks, weixinAskPresent and virtual. Each is parsed
        // only if its key is present and ciJson is an object.
        if (json.has("otherInfo")) {
            ciJson = json.optJSONObject("otherInfo");
            if (ciJson != null && ciJson.has("weixinAskPresent")) {
                JSONObject askJson = ciJson.optJSONObject("weixinAskPresent");
                if (askJson != null) {
                    WeixinAskPresent present = new WeixinAskPresent();
                    present.setShareUrl(askJson.optString("shareUrl"));
                    present.setShareTips(askJson.optString("shareTips"));
                    present.setExpireAt(askJson.optLong("expireAt"));
                    present.setShareThumbUrl(askJson.optString("shareThumbUrl"));
                    present.setShareTitle(askJson.optString("shareTitle"));
                    // An empty or absent payInfo array leaves setPayInfos uncalled. Non-object
                    // elements are skipped rather than failing.
                    JSONArray ar = askJson.optJSONArray("payInfo");
                    if (ar != null && ar.length() > 0) {
                        ArrayList<PayInfo> payInfoList = new ArrayList<>();
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject one = ar.optJSONObject(i);
                            if (one != null) {
                                PayInfo info = new PayInfo();
                                // The keys map to differently named setters: name goes to setNote,
                                // avatar to setText, ts to setTime, and isSelf == 1 to setPay.
                                info.setNote(one.optString("name"));
                                info.setText(one.optString("avatar"));
                                info.setTime(one.optLong("ts"));
                                info.setAmount(one.optDouble("amount"));
                                info.setPay(one.optInt("isSelf") == 1);
                                payInfoList.add(info);
                            }
                        }
                        present.setPayInfos(payInfoList);
                    }
                    // The present is passed to noopPresent even when it has no pay infos.
                    resp.noopPresent(present);
                }
            }
            if (ciJson != null && ciJson.has("virtual")) {
                JSONObject virObj = ciJson.optJSONObject("virtual");
                VirtualInfo virtualInfo = new VirtualInfo();
                virtualInfo.setContent(virObj.optString("content"));
                virtualInfo.setTitle(virObj.optString("title"));
                virtualInfo.setUri(virObj.optString("uri"));
                virtualInfo.setLabel(virObj.optString("label"));
                resp.setVirtualInfo(virtualInfo);
            }
        }
        // Each section becomes one OrderConfirmItem, added in array order. Sections use get*
        // reads, so a non-array value or a non-object element throws JSONException.
        if (json.has("sections")) {
            JSONArray secArray = json.getJSONArray("sections");
            for (int i = 0; i < secArray.length(); i++) {
                JSONObject object = secArray.getJSONObject(i);
                OrderConfirmItem item = new OrderConfirmItem();
                item.setText(object.optString("title"));
                if (object.has("briefs")) {
                    ArrayList<String> briefs = new ArrayList<>();
                    // Every brief is read with getString. A section without "briefs" leaves the
                    // item's list unset.
                    JSONArray bArr = object.getJSONArray("briefs");
                    for (int j = 0; j < bArr.length(); j++) {
                        briefs.add(bArr.getString(j));
                    }
                    item.setList(briefs);
                }
                resp.addItem(item);
            }
        }

        // totalFee is stored through setCreateTime and clientDesc through setProductName, and both
        // are empty strings when absent.
        resp.setCreateTime(json.optString("totalFee"));
        resp.setProductName(json.optString("clientDesc"));
        if (json.has("clientAction")) {
            // Client actions are added one by one with addAction in array order, and a non-object
            // element throws JSONException.
            JSONArray actionArray = json.getJSONArray("clientAction");
            for (int i = 0; i < actionArray.length(); i++) {
                JSONObject object = actionArray.getJSONObject(i);
                ClientAction action = new ClientAction();
                action.setId(object.optInt("id"));
                action.setLabel(object.optString("label"));
                action.setUri(object.optString("uri"));
                resp.addAction(action);
            }
        }

        if (json.has("ZTInfo")) {
            JSONObject ztjson = json.optJSONObject("ZTInfo");
            ZTEntity entity = new ZTEntity();
            entity.setId(ztjson.optInt("id"));
            entity.setName(ztjson.optString("name"));
            entity.setAddress(ztjson.optString("address"));
            // The "point" value is written both to point and to position.
            entity.setPoint(ztjson.optString("point"));
            entity.setPosition(ztjson.optString("point"));
            entity.setPhone(ztjson.optString("phone"));
            entity.setGuidance(ztjson.optString("guidance"));
            resp.setZtInfo(entity);
        }

        if (json.has("expressInfo")) {
            JSONObject expressJson = json.optJSONObject("expressInfo");
            ExpressInfo info = new ExpressInfo();
            info.setExpressName(expressJson.optString("expressName"));
            info.setExpressNo(expressJson.optString("expressNo"));
            info.setUri(expressJson.optString("uri"));
            resp.setExpressInfo(info);
        }

        // An empty couponInfo array sets no coupons, and a missing coupon value comes through as
        // NaN from optDouble.
        if (json.has("couponInfo")) {
            JSONArray expressJson = json.optJSONArray("couponInfo");
            if (expressJson != null && expressJson.length() > 0) {
                ArrayList<CouponItem> couponItems = new ArrayList<>();
                for (int i = 0; i < expressJson.length(); i++) {
                    JSONObject express = expressJson.optJSONObject(i);
                    CouponItem item = new CouponItem();
                    item.setCouponName(express.optString("couponName"));
                    item.setValue(express.optDouble("value"));
                    couponItems.add(item);
                }
                resp.setCoupons(couponItems);
            }
        }

        if (json.has("customerServiceInfo")) {
            JSONObject customerServiceJson = json.optJSONObject("customerServiceInfo");
            CustomerServiceInfo info = new CustomerServiceInfo();
            info.setUri(customerServiceJson.optString("uri"));
            info.setTitle(customerServiceJson.optString("title"));
            resp.setServiceInfo(info);
        }

        // remark
        resp.setExtraInfo(json.optString("remark"));

        // Messages keep array order and isReply == 1 marks a reply. The timestamp is read as an
        // int, unlike the long reads used for sysTime and expiredTime.
        if (json.has("messageInfo")) {
            JSONArray expressJson = json.optJSONArray("messageInfo");
            if (expressJson != null && expressJson.length() > 0) {
                ArrayList<OrderMessage> items = new ArrayList<>();
                for (int i = 0; i < expressJson.length(); i++) {
                    JSONObject express = expressJson.optJSONObject(i);
                    OrderMessage item = new OrderMessage();
                    item.setContent(express.optString("content"));
                    item.setReply(express.optInt("isReply") == 1);
                    item.setTimestamp(express.optInt("timestamp"));
                    items.add(item);
                }
                resp.setMessages(items);
            }
        }

        // resp gets the accessory only when "detail" has at least one entry. Otherwise the parsed
        // value is not stored.
        if (json.has("accessoryInfo")) {
            JSONObject accJson = json.optJSONObject("accessoryInfo");
            AccessoryInfo accessoryInfo = new AccessoryInfo();
            accessoryInfo.setValue(accJson.optDouble("value"));
            JSONArray expressJson = accJson.optJSONArray("detail");
            if (expressJson != null && expressJson.length() > 0) {
                for (int i = 0; i < expressJson.length(); i++) {
                    String detail = expressJson.optString(i);
                    accessoryInfo.addDetail(detail);
                }
                resp.setAccessory(accessoryInfo);
            }
        }

        // vasInfo follows the same rule as accessoryInfo, with a non-empty detail array required,
        // but the result goes to setBonusAccessory.
        if (json.has("vasInfo")) {
            JSONObject accJson = json.optJSONObject("vasInfo");
            AccessoryInfo accessoryInfo = new AccessoryInfo();
            accessoryInfo.setValue(accJson.optDouble("value"));
            JSONArray expressJson = accJson.optJSONArray("detail");
            if (expressJson != null && expressJson.length() > 0) {
                for (int i = 0; i < expressJson.length(); i++) {
                    String detail = expressJson.optString(i);
                    accessoryInfo.addDetail(detail);
                }
                resp.setBonusAccessory(accessoryInfo);
            }
        }

        // 优惠信息列表
        if (json.has("privilegeInfo")) {
            // Each privilege entry becomes an AccessoryInfo titled from privilegeName, added to
            // resp in array order.
            JSONArray elems = json.optJSONArray("privilegeInfo");
            for (int i = 0; i < elems.length(); i++) {
                AccessoryInfo info = new AccessoryInfo();
                JSONObject elem = elems.optJSONObject(i);
                info.setTitle(elem.optString("privilegeName"));
                info.setValue(elem.optDouble("value"));
                resp.addAccessory(info);
            }
        }

        // 发票
        if (json.has("invoiceInfo")) {
            // headerName fills both the title and the headerName, and value defaults to 0 instead
            // of NaN.
            JSONObject elem = json.optJSONObject("invoiceInfo");
            AccessoryInfo info = new AccessoryInfo();
            info.setTitle(elem.optString("headerName"));
            info.setHeaderName(elem.optString("headerName"));
            info.setName(elem.optString("name"));
            info.setPhone(elem.optString("phone"));
            info.setValue(elem.optDouble("value", 0));
            info.setAddress(elem.optString("address"));
            resp.setExtraAccessory(info);
        }

        // 配送服务
        if (json.has("shippingInfo")) {
            // The shipping value is read with optDouble, so a missing value is stored as NaN.
            ShippingInfo info = new ShippingInfo();
            JSONObject elem = json.optJSONObject("shippingInfo");
            info.setTimeInfo(elem.optString("timeInfo"));
            info.setTip(elem.optString("tip"));
            info.setValue(elem.optDouble("value"));
            resp.setShippingInfo(info);
        }

        // 积分信息
        if (json.has("scoreInfo")) {
            JSONObject elem = json.optJSONObject("scoreInfo");
            ScoreInfo info = new ScoreInfo();
            info.setValue(elem.optDouble("value"));
            // The score is an int that is 0 when absent, kept apart from the double value.
            info.setScore(elem.optInt("score"));
            resp.setScoreInfo(info);
        }

        // 电子卡信息
        if (json.has("presentCardInfo")) {
            JSONObject elem = json.optJSONObject("presentCardInfo");
            ECardEntity info = new ECardEntity();
            info.setCode(elem.optString("code"));
            info.setValue(elem.optDouble("value"));
            info.setDescription(elem.optString("description"));
            resp.setPresentCard(info);
        }

        // An absent or non-array items list still yields a TopMenuInfo, holding an empty list.
        if (json.has("topMenu")) {
            JSONObject elem = json.optJSONObject("topMenu");
            TopMenuInfo info = new TopMenuInfo();
            info.setTitle(elem.optString("title"));
            ArrayList<TopMenuEntity> topMenu = new ArrayList<>();
            JSONArray items = elem.optJSONArray("items");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    TopMenuEntity one = new TopMenuEntity();
                    JSONObject item = items.optJSONObject(i);
                    one.setLabel(item.optString("label"));
                    one.setExtra(item.optString("extra"));
                    one.setAction(item.optInt("action"));
                    topMenu.add(one);
                }
            }
            info.setItems(topMenu);
            resp.setTopMenu(info);
        }

        // totalFeeValue is set only when present, so a missing key never stores NaN as the
        // discount.
        if (json.has("totalFeeValue")) {
            resp.setDiscount(json.optDouble("totalFeeValue"));
        }
        // orderTimestamp is stored through setCount as an int, 0 when absent.
        resp.setCount(json.optInt("orderTimestamp"));

        // 发送人和接受人信息
        if (json.has("srInfo")) {
            // sender and receiver are each optional. A present one becomes a CustomerInfo built
            // from its userid, name, avatar and msg.
            JSONObject sub = json.optJSONObject("srInfo");
            if (sub.has("sender")) {
                resp.setCustomer(parseSender(sub));
            }
            if (sub.has("receiver")) {
                resp.setSecondaryCustomer(parseReceiver(sub));
            }
        }
        return resp;
    }

    /**
     * Reads the receiver object under json after the caller has checked that the key exists.
     * Missing fields become empty strings.
     */
    private CustomerInfo parseReceiver(JSONObject json) {
        JSONObject rece = json.optJSONObject("receiver");
        return new CustomerInfo(
                rece.optString("userid"),
                rece.optString("name"),
                rece.optString("avatar"),
                rece.optString("msg"));
    }

    /**
     * Works the same way as parseReceiver but for the sender object, whose result the caller
     * passes to setCustomer.
     */
    private CustomerInfo parseSender(JSONObject json) {
        JSONObject send = json.optJSONObject("sender");
        return new CustomerInfo(
                send.optString("userid"),
                send.optString("name"),
                send.optString("avatar"),
                send.optString("msg"));
    }
}
