/*
 * Turns the JSON text of a cake product-detail response into one CakeDetailResp. parse builds a
 * JSONObject from the string and records the server clock and its offset from the device clock.
 * Then, for each top-level section key that is present, it hands that sub-object or array to the
 * matching section method and stores the entity it returns; absent sections leave that field of
 * the response unset. The section methods read scalars with org.json opt* getters, so a missing
 * key yields the library default ("" for strings, 0 for ints and longs, NaN for optDouble without
 * a default) instead of throwing. The methods declare no fields of their own, so calls do not
 * depend on each other's order except through the response object parse fills in.
 */
package com.telvito.birthdayplus.api.parser;

import com.telvito.birthdayplus.entity.AccessoryInfo;
import com.telvito.birthdayplus.entity.CakeAction;
import com.telvito.birthdayplus.entity.CakeBrandInfo;
import com.telvito.birthdayplus.entity.CakeCoopInfo;
import com.telvito.birthdayplus.entity.CakeCouponInfo;
import com.telvito.birthdayplus.entity.CakeDetailResp;
import com.telvito.birthdayplus.entity.CakeMetaData;
import com.telvito.birthdayplus.entity.CakeOperationInfo;
import com.telvito.birthdayplus.entity.CakeOperationItem;
import com.telvito.birthdayplus.entity.CakeProductInfo;
import com.telvito.birthdayplus.entity.CakeShippingInfo;
import com.telvito.birthdayplus.entity.CakeShippingNotice;
import com.telvito.birthdayplus.entity.CakeSkuInfo;
import com.telvito.birthdayplus.entity.CakeSkusItem;
import com.telvito.birthdayplus.entity.CakeValueDetail;
import com.telvito.birthdayplus.entity.CakeValueEntity;
import com.telvito.birthdayplus.entity.CakelabelInfo;
import com.telvito.birthdayplus.entity.Cakeprops;
import com.telvito.birthdayplus.entity.CouponInfo;
import com.telvito.birthdayplus.entity.DetailParamsInfo;
import com.telvito.birthdayplus.entity.OrderInfo;
import com.telvito.birthdayplus.entity.ProductParamsInfo;
import com.telvito.birthdayplus.entity.ProductParamsMessage;
import com.telvito.birthdayplus.entity.PromiseInfo;
import com.telvito.birthdayplus.entity.PromiseMessage;
import com.telvito.birthdayplus.entity.ShopConsultInfo;
import com.telvito.birthdayplus.entity.ShopItemVerbalizeEntity;
import com.telvito.birthdayplus.entity.TBKCouponInfo;
import com.telvito.birthdayplus.entity.TBKCouponItem;
import com.telvito.birthdayplus.entity.TBKShopInfo;
import com.telvito.birthdayplus.fragement.CakeCommentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for the detail response; parse is the entry point, and the public section methods can
 * each be called on their own with the matching JSON fragment.
 */
public class CakeDetailParser extends ResponseParser<CakeDetailResp> {

    /**
     * Copies three link strings from the "orderInfo" section; each is "" when its key is missing,
     * because optString is used without a default.
     */
    private OrderInfo parseOrderInfo(JSONObject jObj) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setAskPresentUri(jObj.optString("askPresentUri"));
        // The order title field receives the value stored under the "orderUri" key.
        orderInfo.setOrderTitle(jObj.optString("orderUri"));
        orderInfo.setWeixinPresentUri(jObj.optString("weixinPresentUri"));
        return orderInfo;
    }

    /**
     * Builds the brand section: id, name, title and image, an optional action button and an
     * optional grade list; the action and grade fields stay unset when their keys are absent or
     * not of the expected JSON type.
     */
    public CakeBrandInfo parseBrandInfo(JSONObject brandInfo) {
        CakeBrandInfo cakeBrandInfo = new CakeBrandInfo();
        cakeBrandInfo.setId(brandInfo.optInt("id"));
        cakeBrandInfo.setName(brandInfo.optString("name"));
        cakeBrandInfo.setTitle(brandInfo.optString("title"));
        cakeBrandInfo.setImg(brandInfo.optString("img"));
        JSONArray grade = brandInfo.optJSONArray("grade");
        JSONObject jsonAction = brandInfo.optJSONObject("action");
        if (jsonAction != null) {
            CakeAction cakeAction = new CakeAction();
            cakeAction.setLabel(jsonAction.optString("label"));
            // The color is read as a long, so a value such as 4294901760 that exceeds int range
            // still fits; a missing color gives 0 here, unlike parseShippingInfo, which defaults
            // to -1.
            cakeAction.setColor(jsonAction.optLong("color"));
            cakeAction.setUri(jsonAction.optString("uri"));
            cakeBrandInfo.setAction(cakeAction);
        }

        // Grade entries keep their JSON order; each becomes a key/number pair, and a missing
        // "value" becomes NaN through optDouble.
        if (grade != null) {
            ArrayList<CakeValueEntity> entities = new ArrayList<>();
            for (int i = 0; i < grade.length(); i++) {
                CakeValueEntity entity = new CakeValueEntity();
                JSONObject jsonValueEntity = grade.optJSONObject(i);
                entity.setKey(jsonValueEntity.optString("key"));
                entity.setValue(jsonValueEntity.optDouble("value"));
                entities.add(entity);
            }
            cakeBrandInfo.setGrade(entities);
        }


        return cakeBrandInfo;
    }

    /**
     * Builds the comment section: an overall score (NaN when absent), a count (0 when absent) and,
     * when "items" is an array, one entity per review in array order.
     */
    public CakeCommentInfo parseCommentInfo(JSONObject commentInfo) {
        CakeCommentInfo cakeCommentInfo = new CakeCommentInfo();
        cakeCommentInfo.setScore(commentInfo.optDouble("score"));
        cakeCommentInfo.setCount(commentInfo.optInt("count"));
        JSONArray items = commentInfo.optJSONArray("items");
        if (items != null) {
            ArrayList<ShopItemVerbalizeEntity> verbalizeEntities = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                ShopItemVerbalizeEntity verbalizeEntity = new ShopItemVerbalizeEntity();
                JSONObject item = items.optJSONObject(i);
                verbalizeEntity.setId(item.optString("id"));
                verbalizeEntity.setContent(item.optString("content"));
                verbalizeEntity.setResponse(item.optString("response"));
                verbalizeEntity.setAddOn(item.optString("addOn"));
                verbalizeEntity.setAddBy(item.optString("addBy"));
                verbalizeEntity.setAvatar(item.optString("avatar"));
                verbalizeEntity.setRate(item.optString("rate"));
                // Photos are attached only when the review has a "photos" array; otherwise the
                // entity's photo list is left as its default, not set to an empty list.
                JSONArray photosArray = item.optJSONArray("photos");
                if (photosArray != null) {
                    ArrayList<String> photo = new ArrayList<>();
                    for (int j = 0; j < photosArray.length(); j++) {
                        photo.add(photosArray.optString(j));
                    }
                    verbalizeEntity.setPhotos(photo);
                }
                verbalizeEntities.add(verbalizeEntity);
            }
            cakeCommentInfo.setItems(verbalizeEntities);
        }
        return cakeCommentInfo;
    }

    /**
     * Copies the cooperation name, description and link with an explicit "" default, and maps
     * "isFine" to a boolean.
     */
    public CakeCoopInfo parseCoopInfo(JSONObject coopInfo) {
        CakeCoopInfo cakeCoopInfo = new CakeCoopInfo();
        cakeCoopInfo.setCoopName(coopInfo.optString("coopName", ""));
        cakeCoopInfo.setCoopDesc(coopInfo.optString("coopDesc", ""));
        cakeCoopInfo.setCoopUri(coopInfo.optString("coopUri", ""));
        // Only the integer 1 counts as true; 0, any other number or a missing key gives false.
        cakeCoopInfo.setFine(coopInfo.optInt("isFine") == 1);
        return cakeCoopInfo;
    }

    /**
     * Turns the "labelInfo" array into label/color pairs in array order; an empty array yields a
     * label info holding an empty list rather than no list.
     */
    public CakelabelInfo parseLabelInfo(JSONArray labelInfo) {
        CakelabelInfo cakelabelInfo = new CakelabelInfo();
        ArrayList<CakeValueEntity> entities = new ArrayList<>();
        for (int i = 0; i < labelInfo.length(); i++) {
            CakeValueEntity entity = new CakeValueEntity();
            JSONObject jObj = labelInfo.optJSONObject(i);
            entity.setLabel(jObj.optString("label"));
            entity.setColor(jObj.optLong("color"));
            entities.add(entity);

        }
        cakelabelInfo.setLabels(entities);
        return cakelabelInfo;
    }


    /**
     * Maps the metadata section, which switches parts of the detail screen on or off, into
     * CakeMetaData.
     */
    public CakeMetaData parseMetaData(JSONObject meta) {
        CakeMetaData cakeMetaData = new CakeMetaData();
        // Each flag follows the same rule: true only when the value is exactly 1, so a missing key
        // reads as 0 and leaves the flag false.
        cakeMetaData.setAutoExpandBrand(meta.optInt("autoExpandBrand") == 1);
        cakeMetaData.setAutoExpandComment(meta.optInt("autoExpandComment") == 1);
        cakeMetaData.setAutoExpandDetail(meta.optInt("autoExpandDetail") == 1);
        cakeMetaData.setAutoExpandSku(meta.optInt("autoExpandSku") == 1);
        cakeMetaData.setShowPriceChart(meta.optInt("showPriceChart") == 1);
        cakeMetaData.setShowPriceCalendar(meta.optInt("showPriceCalendar") == 1);
        cakeMetaData.setShowShipping(meta.optInt("showShipping") == 1);
        cakeMetaData.setPriceCalendarLabel(meta.optString("priceCalendarLabel"));

        cakeMetaData.setWeixinPresent(meta.optInt("weixinPresent") == 1);
        cakeMetaData.setDescUrl(meta.optString("descUrl"));
        cakeMetaData.setAskPresent(meta.optInt("askPresent") == 1);
        cakeMetaData.setShowStrategy(meta.optInt("showStrategy") == 1);
        cakeMetaData.setShowSimilarProduct(meta.optInt("showSimilarProduct") == 1);
        cakeMetaData.setSupportVAS(meta.optInt("supportVAS") == 1);
        // selfBusinessType and fromType are kept as raw integers rather than flags, with 0 when
        // missing.
        cakeMetaData.setSelfBusinessType(meta.optInt("selfBusinessType"));
        cakeMetaData.setSpecialRemind(meta.optString("specialRemind"));
        cakeMetaData.setFromType(meta.optInt("fromType"));
        return cakeMetaData;
    }


    /**
     * Converts the "operationInfo" array into operation items in array order; value and color are
     * read as longs and type as an int, each 0 when missing.
     */
    public CakeOperationInfo parseOperationInfo(JSONArray operationInfo) {
        CakeOperationInfo cakeOPInfo = new CakeOperationInfo();
        ArrayList<CakeOperationItem> operations = new ArrayList<>();
        for (int i = 0; i < operationInfo.length(); i++) {
            CakeOperationItem operation = new CakeOperationItem();
            JSONObject jObj = operationInfo.optJSONObject(i);
            operation.setLabel(jObj.optString("label"));
            operation.setValue(jObj.optLong("value"));
            operation.setColor(jObj.optLong("color"));
            operation.setUri(jObj.optString("uri"));
            operation.setIcon(jObj.optString("icon"));
            operation.setType(jObj.optInt("type"));
            operations.add(operation);
        }
        cakeOPInfo.setItems(operations);
        return cakeOPInfo;
    }


    /**
     * Returns the product detail entries as a list that is never null: it is empty when "items" is
     * missing, and otherwise has one titled entity per item.
     */
    public ArrayList<CakeValueEntity> parseDetailItems(JSONObject detail) {
        ArrayList<CakeValueEntity> detailItems = new ArrayList<>();
        JSONArray items = detail.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {

                CakeValueEntity valueEntity = new CakeValueEntity();
                JSONObject item = items.optJSONObject(i);
                valueEntity.setTitle(item.optString("title"));
                JSONArray details = item.optJSONArray("detail");
                // Items without a "detail" array are still added to the result, but their details
                // field is left unset.
                if (details != null) {
                    ArrayList<CakeValueDetail> valueDetail = new ArrayList<>();
                    for (int j = 0; j < details.length(); j++) {
                        CakeValueDetail valueItemDetail = new CakeValueDetail();
                        JSONObject detailJObj = details.optJSONObject(j);

                        valueItemDetail.setKey(detailJObj.optString("key"));
                        valueItemDetail.setValue(detailJObj.optString("value"));
                        valueItemDetail.setType(detailJObj.optInt("type"));
                        valueItemDetail.setBindUri(detailJObj.optString("bindUri"));

                        // The same list object is attached to the entity on every pass and once
                        // more after the loop, so the entity always ends up referring to the fully
                        // filled list.
                        valueEntity.setDetails(valueDetail);
                        valueDetail.add(valueItemDetail);
                    }
                    valueEntity.setDetails(valueDetail);
                }
                detailItems.add(valueEntity);
            }
        }
        return detailItems;
    }


    /**
     * Builds the core product section: identifiers, texts, cart and sale state, image list,
     * favourite count, category, mobile link and share text.
     */
    public CakeProductInfo parseProductInfo(JSONObject productInfo) {
        CakeProductInfo cakeProductInfo = new CakeProductInfo();
        cakeProductInfo.setId(productInfo.optInt("id"));
        cakeProductInfo.setName(productInfo.optString("name"));
        cakeProductInfo.setTitle(productInfo.optString("title"));
        cakeProductInfo.setBrief(productInfo.optString("brief"));
        cakeProductInfo.setRootCate(productInfo.optString("rootCate"));

        // Cart is enabled only when "cartStatus" equals 1.
        cakeProductInfo.setCartEnabled(productInfo.optInt("cartStatus") == 1);

        // The image list is set only when the "imgs" key exists; images keep their array order,
        // and each element is read with optString, so non-string values become their string form.
        if (productInfo.has("imgs")) {
            JSONArray imgArray = productInfo.optJSONArray("imgs");
            ArrayList<String> cakeImages = new ArrayList<>();
            for (int i = 0; i < imgArray.length(); i++) {
                cakeImages.add(imgArray.optString(i));
            }
            cakeProductInfo.setImgs(cakeImages);
        }
        cakeProductInfo.setSaleStatus(productInfo.optInt("saleStatus"));
        cakeProductInfo.setFavoCnt(productInfo.optInt("favoCnt"));

        cakeProductInfo.setCategoryId(productInfo.optInt("categoryId"));

        cakeProductInfo.setMUrl(productInfo.optString("mUrl"));
        cakeProductInfo.setShareDesc(productInfo.optString("shareDesc"));
        return cakeProductInfo;
    }


    /**
     * Builds the product parameter groups; a null argument returns null, so the caller's field
     * becomes null when "productParamsInfo" is present but is not a JSON object.
     */
    public ProductParamsInfo parseProductParams(JSONObject productParams) {
        // Writes the received JSON to standard output before the null check, so a null argument
        // prints "json:null".
        System.out.println("json:" + productParams);
        if (productParams == null)
            return null;
        ProductParamsInfo productParamsInfo = new ProductParamsInfo();
        ArrayList<ProductParamsMessage> productParamsMessages = new ArrayList<>();
        JSONArray items = productParams.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                ProductParamsMessage paramsMessage = new ProductParamsMessage();
                JSONObject item = items.optJSONObject(i);
                paramsMessage.setTitle(item.optString("title"));
                // Each group always gets a details list, which is empty when the item has no
                // "detail" array.
                ArrayList<DetailParamsInfo> detailParamsInfo = new ArrayList<>();
                JSONArray details = item.optJSONArray("detail");
                if (details != null) {
                    for (int j = 0; j < details.length(); j++) {
                        DetailParamsInfo info = new DetailParamsInfo();
                        JSONObject detail = details.optJSONObject(j);
                        info.setType(detail.optInt("type"));
                        info.setKey(detail.optString("key"));
                        info.setValue(detail.optString("value"));
                        detailParamsInfo.add(info);
                    }
                }
                paramsMessage.setDetails(detailParamsInfo);
                productParamsMessages.add(paramsMessage);
            }
            // The item list is set only when "items" is an array; with no items the returned info
            // keeps its default item list.
            productParamsInfo.setItems(productParamsMessages);
        }
        return productParamsInfo;
    }


    /**
     * Builds the service-promise section; a null argument returns null before any field is read,
     * and the object created just before that check is discarded.
     */
    public PromiseInfo parsePromise(JSONObject promiseInfo) {
        PromiseInfo pi = new PromiseInfo();
        if (promiseInfo == null)
            return null;
        pi.setLabel(promiseInfo.optString("label"));
        pi.setUri(promiseInfo.optString("uri"));
        pi.setGuaranteeLabel(promiseInfo.optString("guaranteeLabel"));
        ArrayList<PromiseMessage> messages = new ArrayList<>();
        JSONArray items = promiseInfo.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                PromiseMessage message = new PromiseMessage();
                JSONObject jObj = items.optJSONObject(i);
                message.setLabel(jObj.optString("label"));
                message.setUri(jObj.optString("uri"));
                message.setContent(jObj.optString("content"));
                // Each promise message is enabled only when its "enable" value is exactly 1.
                message.setEnable(jObj.optInt("enable") == 1);
                messages.add(message);
            }
            pi.setItems(messages);
        }
        return pi;
    }


    /**
     * Reads a label and an optional action; parse uses this for both the "shippingInfo" and the
     * "shippingTimeInfo" sections, which therefore share one shape.
     */
    public CakeShippingInfo parseShippingInfo(JSONObject shippingInfo) {
        CakeShippingInfo cakeShipping = new CakeShippingInfo();
        cakeShipping.setLabel(shippingInfo.optString("label"));

        JSONObject jsonAction = shippingInfo.optJSONObject("action");
        if (jsonAction != null) {
            CakeAction cakeAction = new CakeAction();
            cakeAction.setLabel(jsonAction.optString("label"));
            // A missing action color becomes -1 here rather than 0, so a color of 0 from the
            // server can be told apart from no color at all.
            cakeAction.setColor(jsonAction.optLong("color", -1));
            cakeAction.setUri(jsonAction.optString("uri"));
            cakeShipping.setAction(cakeAction);
        }
        return cakeShipping;
    }


    /**
     * Copies the shipping notice text and its link, each "" when missing.
     */
    public CakeShippingNotice parseShippingNotice(JSONObject notice) {
        CakeShippingNotice cakeNotice = new CakeShippingNotice();
        cakeNotice.setUri(notice.optString("uri"));
        cakeNotice.setNotice(notice.optString("notice"));
        return cakeNotice;
    }


    /**
     * Consult info keeps only its link, "" when missing.
     */
    public ShopConsultInfo parseConsultInfo(JSONObject object) {
        ShopConsultInfo shopConsultInfo = new ShopConsultInfo();
        shopConsultInfo.setUri(object.optString("uri"));
        return shopConsultInfo;
    }


    /**
     * Builds stock and SKU data. Every SKU created here gets the given productId, since the SKU
     * JSON itself carries no product id in the fields read here.
     */
    public CakeSkuInfo parseSkuInfo(JSONObject skuInfo, long productId) {
        CakeSkuInfo cakeSkuInfo = new CakeSkuInfo();
        cakeSkuInfo.setTotalSoldCnt(skuInfo.optInt("totalSoldCnt"));
        cakeSkuInfo.setTotalStockCnt(skuInfo.optInt("totalStockCnt"));
        cakeSkuInfo.setDefaultUnitId(skuInfo.optString("defaultUnitId"));
        if (skuInfo.has("skus")) {
            // SKUs are keyed by their JSON object key, for example "1001" maps to that SKU's item;
            // the HashMap does not keep the server's key order.
            HashMap<String, CakeSkusItem> skus = new HashMap<>();
            JSONObject o = skuInfo.optJSONObject("skus");
            Iterator keys = o.keys();
            while (keys.hasNext()) {
                String id = keys.next().toString();
                JSONObject jObj = o.optJSONObject(id);
                CakeSkusItem item = new CakeSkusItem();
                item.setUnitId(jObj.optString("unitId"));
                item.setSkuDescription(jObj.optString("skuDescription"));
                // The privilege list is always set on the item, and is empty when "skuPrivilege"
                // is missing or has no entries.
                JSONArray privilegeArr = jObj.optJSONArray("skuPrivilege");
                ArrayList<AccessoryInfo> ai = new ArrayList<>();
                if (privilegeArr != null && privilegeArr.length() > 0) {
                    for (int i = 0; i < privilegeArr.length(); i++) {
                        AccessoryInfo accessory = new AccessoryInfo();
                        JSONObject privilege = privilegeArr.optJSONObject(i);
                        accessory.setTitle(privilege.optString("title"));
                        accessory.setValue(privilege.optDouble("value"));
                        accessory.setUri(privilege.optString("uri"));
                        accessory.setPrivilegeId(privilege.optInt("privilegeId"));
                        accessory.setPrivilegeType(privilege.optString("privilegeType"));
                        ai.add(accessory);
                    }
                }
                item.setSkuPrivilege(ai);

                // Price, original price and promotion price default to 0 when missing or not
                // numeric, not NaN, because an explicit default is passed.
                item.setPrice(jObj.optDouble("price", 0d));
                item.setImg(jObj.optString("img"));
                item.setOriPrice(jObj.optDouble("oriPrice", 0d));
                item.setSupportCustom(jObj.optInt("supportCustom") == 1);
                item.setStockCnt(jObj.optInt("stockCnt"));
                // Promotion start and expiry timestamps default to 0 when absent.
                item.setPromotionExpireAt(jObj.optLong("promotionExpireAt", 0));
                item.setPromotionStartAt(jObj.optLong("promotionStartAt", 0));
                item.setPromotionExpireDescription(jObj.optString("promotionExpireDescription"));
                item.setPromotionStartDescription(jObj.optString("promotionStartDescription"));
                item.setPromotionPrice(jObj.optDouble("promotionPrice", 0d));
                item.setProductId(productId);
                // Order count limits are set only when their keys are present, so an absent limit
                // leaves the item's own default in place.
                if (jObj.has("maxOrderCnt"))
                    item.setMaxOrderCnt(jObj.optInt("maxOrderCnt"));
                if (jObj.has("minOrderCnt"))
                    item.setMinOrderCnt(jObj.optInt("minOrderCnt", 1));
                skus.put(id, item);
            }
            cakeSkuInfo.setSkus(skus);
        }

        // Property definitions, such as a size with its selectable values, keep array order; each
        // value's "valueName" is stored as the entity's label, next to its "valueId".
        if (skuInfo.has("props")) {
            JSONArray props = skuInfo.optJSONArray("props");
            ArrayList<Cakeprops> properties = new ArrayList<>();
            for (int i = 0; i < props.length(); i++) {
                JSONObject jObj = props.optJSONObject(i);
                Cakeprops prop = new Cakeprops();
                prop.setPropId(jObj.optInt("propId"));
                prop.setPropName(jObj.optString("propName"));

                JSONArray propValues = jObj.optJSONArray("values");
                if (propValues != null) {
                    ArrayList<CakeValueEntity> valueEntities = new ArrayList<>();
                    for (int j = 0; j < propValues.length(); j++) {
                        CakeValueEntity entity = new CakeValueEntity();
                        JSONObject value = propValues.optJSONObject(j);
                        entity.setValueId(value.optInt("valueId"));
                        entity.setLabel(value.optString("valueName"));

                        valueEntities.add(entity);
                    }
                    prop.setValues(valueEntities);
                }
                properties.add(prop);
            }
            cakeSkuInfo.setProps(properties);
        }
        return cakeSkuInfo;
    }

    @Override
    public CakeDetailResp parse(String ret) throws JSONException {
        JSONObject json = new JSONObject(ret);
        CakeDetailResp cakeDetail = new CakeDetailResp();
        cakeDetail.setSysTime(json.optLong("sysTime"));
        // Local time is converted to whole seconds so that it can be compared with "sysTime",
        // which this subtraction treats as seconds.
        long now = System.currentTimeMillis() / 1000L;
        // difference between server time and local time, in seconds
        cakeDetail.setTimeOffset(cakeDetail.getSysTime() - now);
        cakeDetail.setR(json.optString("r"));

        if (json.has("metadata")) {
            cakeDetail.setMetaData(parseMetaData(json.optJSONObject("metadata")));
        }

        if (json.has("productInfo")) {
            cakeDetail.setProductInfo(parseProductInfo(json.optJSONObject("productInfo")));
        }

        if (json.has("labelInfo")) {
            cakeDetail.setLabelInfo(parseLabelInfo(json.optJSONArray("labelInfo")));
        }

        if (json.has("operationInfo")) {
            cakeDetail.setOperationInfo(parseOperationInfo(json.optJSONArray("operationInfo")));
        }

        if (json.has("skuInfo")) {
            // Every SKU receives whatever getProductId returns on the partly built response at
            // this point; that value is passed in rather than read from the SKU JSON.
            cakeDetail.setSkuInfo(parseSkuInfo(json.optJSONObject("skuInfo"), cakeDetail.getProductId()));
        }

        if (json.has("brandInfo")) {
            cakeDetail.setBrandInfo(parseBrandInfo(json.optJSONObject("brandInfo")));
        }
        if (json.has("coopInfo")) {
            cakeDetail.setCoopInfo(parseCoopInfo(json.optJSONObject("coopInfo")));
        }
        if (json.has("shippingInfo")) {
            cakeDetail.setShippingInfo(parseShippingInfo(json.optJSONObject("shippingInfo")));
        }

        if (json.has("shippingNotice")) {
            cakeDetail.setShippingNotice(parseShippingNotice(json.optJSONObject("shippingNotice")));
        }

        // Shipping time info reuses the shipping-info parser, so it carries the same label and
        // action fields.
        if (json.has("shippingTimeInfo")) {
            cakeDetail.setShippingTimeInfo(parseShippingInfo(json.optJSONObject("shippingTimeInfo")));
        }

        if (json.has("commentInfo")) {
            cakeDetail.setCommentInfo(parseCommentInfo(json.optJSONObject("commentInfo")));
        }

        if (json.has("productDetailInfo")) {
            // The detail section is stored twice: once parsed into entities and once as its raw
            // JSON text, so both forms stay available from the response.
            cakeDetail.setDetailItems(parseDetailItems(json.optJSONObject("productDetailInfo")));
            cakeDetail.setProductDetailJson(json.optJSONObject("productDetailInfo").toString());
        }

        if (json.has("consultInfo")) {
            cakeDetail.setConsultInfo(parseConsultInfo(json.optJSONObject("consultInfo")));
        }
        if (json.has("orderInfo")) {
            cakeDetail.setOrderInfo(parseOrderInfo(json.optJSONObject("orderInfo")));
        }

        if (json.has("promiseInfo")) {
            cakeDetail.setPromiseInfo(parsePromise(json.optJSONObject("promiseInfo")));
        }

        if (json.has("productParamsInfo")) {
            cakeDetail.setProductParamsInfo(parseProductParams(json.optJSONObject("productParamsInfo")));
        }

        // The shipping fare section is parsed inline, keeping a label and a description in a
        // CakeShippingInfo with no action.
        if (json.has("shippingFareInfo")) {
            JSONObject shippingFareInfo = json.optJSONObject("shippingFareInfo");
            CakeShippingInfo cakeShipping = new CakeShippingInfo();
            cakeShipping.setLabel(shippingFareInfo.optString("label"));
            cakeShipping.setDescription(shippingFareInfo.optString("description"));
            cakeDetail.setShippingFareInfo(cakeShipping);
        }
        // The coupon info object is stored whenever the key exists, but its item list is set only
        // when "items" is a non-empty array.
        if (json.has("couponInfo")) {
            CakeCouponInfo couponInfo = new CakeCouponInfo();
            JSONObject coupon = json.optJSONObject("couponInfo");
            JSONArray items = coupon.optJSONArray("items");
            if (items != null && items.length() > 0) {
                ArrayList<CouponInfo> infoList = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    CouponInfo info = new CouponInfo();
                    JSONObject item = items.optJSONObject(i);
                    info.setName(item.optString("name"));
                    // Coupon values are read as doubles (NaN when missing) and ids as ints (0 when
                    // missing).
                    info.setValue(item.optDouble("value"));
                    info.setCouponId(item.optInt("couponId"));
                    infoList.add(info);
                }
                couponInfo.setItems(infoList);
            }
            cakeDetail.setCouponInfo(couponInfo);
        }
        // The shop section stores a price label, item id and click link, plus coupon data only
        // when "tbkCouponInfo" is a JSON object.
        if (json.has("tbkInfo")) {
            TBKShopInfo shopInfo = new TBKShopInfo();
            JSONObject tbkInfo = json.optJSONObject("tbkInfo");
            shopInfo.setPriceLabel(tbkInfo.optString("priceLabel"));
            shopInfo.setTbItemId(tbkInfo.optString("tbItemId"));
            shopInfo.setTbkClickUrl(tbkInfo.optString("tbkClickUrl"));

            JSONObject obj = tbkInfo.optJSONObject("tbkCouponInfo");
            if (obj != null) {
                TBKCouponInfo couponInfo = new TBKCouponInfo();
                JSONArray items = obj.optJSONArray("items");
                if (items != null && items.length() > 0) {
                    ArrayList<TBKCouponItem> couponItems = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        TBKCouponItem couponItem = new TBKCouponItem();
                        JSONObject item = items.optJSONObject(i);
                        couponItem.setInfo(item.optString("info"));
                        couponItem.setStartTime(item.optString("start_time"));
                        couponItem.setEndTime(item.optString("end_time"));
                        couponItem.setTotal(item.optInt("total"));
                        couponItem.setRemain(item.optInt("remain"));
                        // Here the coupon value is read as an int, unlike the double used for the
                        // regular coupons above, so a value such as 5.5 becomes 5.
                        couponItem.setValue(item.optInt("value"));
                        couponItem.setUrl(item.optString("url"));
                        couponItems.add(couponItem);
                    }
                    couponInfo.setItems(couponItems);
                }
                shopInfo.setCouponInfo(couponInfo);
            }

            cakeDetail.setTbkInfo(shopInfo);
        }
        return cakeDetail;
    }

}
