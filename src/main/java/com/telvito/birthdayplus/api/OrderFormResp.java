/*
 * Holds the data of one order form: recipient and delivery choices, pickup day, prices and a
 * service fee, quantity, points, remark and flags, a coupons response, a cake accessory entity,
 * and string-keyed maps of counts, price adjustments and nested count maps. A second block of
 * fields further down covers consignee, contact, shipping texts, thresholds, score values and zt
 * details, each filled through its setter. Several setters write a field under a second name, so
 * when both names are called the later call decides what the getter returns.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.CakeAccessoryEntity;
import com.telvito.birthdayplus.entity.ConsigneeEntity;
import com.telvito.birthdayplus.entity.ContactEntity;
import com.telvito.birthdayplus.entity.PdType;
import com.telvito.birthdayplus.entity.ZTEntity;
import adapter.AdapterItem;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class OrderFormResp implements AdapterItem {
    private String recipientName;
    private String recipientPhone;
    /**
     * deliveryType is a bare int and selfPickup a separate boolean, each set by its own setter.
     */
    private int deliveryType;
    private boolean selfPickup;
    private String deliveryAddress;
    private String cardText;
    /**
     * pickupDay is an int with no range check; getPickupDay returns whatever setPickupDay stored.
     */
    private int pickupDay;
    private double totalPrice;
    private double originalPrice;
    private PdType productType;
    private int quantity;
    private int points;
    /**
     * urgent, giftWrapped and selfPickup are plain booleans that default to false; giftWrapped
     * states that default explicitly.
     */
    private boolean urgent;
    private String remark;
    private boolean giftWrapped = false;
    /**
     * Starts at -1; getServiceFee passes that value through and maps only NaN to 0.
     */
    private double serviceFee = -1;
    /**
     * Holds a whole CouponsResp rather than a list; getCoupons returns null until setCoupons runs.
     */
    private CouponsResp coupons;

    /**
     * These linked maps keep keys in the order they were first put; putting an existing key again
     * replaces its value but keeps its position.
     */
    private LinkedHashMap<String, Integer> accessoryCounts = new LinkedHashMap<String, Integer>();
    private LinkedHashMap<String, Integer> decorationCounts = new LinkedHashMap<String, Integer>();
    private LinkedHashMap<String, Integer> toppingCounts = new LinkedHashMap<String, Integer>();
    /**
     * Values here are doubles, unlike the Integer counts in the maps above.
     */
    private LinkedHashMap<String, Double> priceAdjustments = new LinkedHashMap<String, Double>();
    private LinkedHashMap<String, HashMap<String, Integer>> nestedCounts = new LinkedHashMap<String, HashMap<String, Integer>>();
    /**
     * Written by both setCakeAccessory and setAccessory, so getCakeAccessory returns whichever
     * value was set last.
     */
    private CakeAccessoryEntity cakeAccessory;

    public void setCoupons(CouponsResp coupons) {
        this.coupons = coupons;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setGiftWrapped(boolean giftWrapped) {
        this.giftWrapped = giftWrapped;
    }

    public void setPickupDay(int pickupDay) {
        this.pickupDay = pickupDay;
    }

    public void setSelfPickup(boolean selfPickup) {
        this.selfPickup = selfPickup;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setCardText(String cardText) {
        this.cardText = cardText;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void putAccessoryCount(String id, int count) {
        this.decorationCounts.put(id, count);
    }

    /**
     * Stores the caller's map itself under pdId and replaces any map already there; later edits
     * the caller makes to that map show through nestedCounts.
     */
    public void putNestedCount(String pdId, HashMap<String, Integer> decorationCountMap) {
        this.nestedCounts.put(pdId, decorationCountMap);
    }

    /**
     * A second put for the same id replaces the earlier count; the int is boxed to Integer on the
     * way in.
     */
    public void putToppingCount(String id, int count) {
        this.toppingCounts.put(id, count);
    }

    /**
     * Stores one double per id and replaces any earlier adjustment for that id.
     */
    public void putPriceAdjustment(String id, double priceEntry) {
        this.priceAdjustments.put(id, priceEntry);
    }

    public void putDecorationCount(String id, int count) {
        this.accessoryCounts.put(id, count);
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public CakeAccessoryEntity getCakeAccessory() {
        return cakeAccessory;
    }

    public CouponsResp getCoupons() {
        return coupons;
    }

    public void setProductType(PdType productType) {
        this.productType = productType;
    }

    public String getRemark() {
        return remark;
    }

    public void noopProductType(PdType pdType) {

    }

    public int getPickupDay() {
        return pickupDay;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getRecipientName() {
        return recipientName;
    }

    /**
     * Accepts any double, including NaN, which getServiceFee later reads as 0.
     */
    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getCardText() {
        return cardText;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getPoints() {
        return points;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public PdType getProductType() {
        return productType;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public double getServiceFee() {
        // Example: with no setServiceFee call the result is -1; after setServiceFee(Double.NaN) it
        // is 0; after setServiceFee(8.5) it is 8.5. Only NaN is mapped, so other negative values
        // also pass through.
        return Double.isNaN(serviceFee) ? 0 : serviceFee;
    }

    public boolean isGiftWrapped() {
        return giftWrapped;
    }

    public boolean isSelfPickup() {
        return selfPickup;
    }

    public void setCakeAccessory(CakeAccessoryEntity accessory) {
        this.cakeAccessory = accessory;
    }

    public void noopCountD(int i) {

    }

    public void noopConsignee(ConsigneeEntity o) {

    }

    public void noopCountG(int i) {

    }

    public void noopZtInfo(ZTEntity ztEntity) {

    }

    public void noopCountJ(int i) {

    }

    public void noopCountL(int i) {

    }

    public void noopTextN(String str) {

    }

    public void noopFlagP(boolean z) {

    }

    public void noopTextR(String str) {

    }

    public void noopTextT(String str) {

    }

    public void noopTextX(String str) {

    }

    public void noopTextY(String str) {

    }

    public void noopTextZ(String str) {

    }

    public void noopTextA(String str) {

    }

    public void noopFlagB(boolean z) {

    }

    public void noopFlagC(boolean z) {

    }

    public void noopFlagD(boolean z) {

    }

    public void noopAmount(double d2) {

    }

    public void noopTextY2(String str) {

    }

    public void noopContact(ContactEntity o) {

    }

    private ConsigneeEntity consignee;
    private String consigneeTip;
    private ContactEntity contact;
    private String descUrl;
    private boolean enableCompleteInfo;
    /**
     * enableInvoice is an int while enableCompleteInfo is a boolean; each keeps whatever its
     * setter was given.
     */
    private int enableInvoice;
    /**
     * feeThreshold and scoreThreshold are ints, while skuPrice and userScoreRatio below are
     * doubles.
     */
    private int feeThreshold;
    private int goodsId;
    private int nonLocal;
    private String notice;
    private int orderType;
    private String pdTypeTip;
    private String pic;
    private boolean presale;
    private String productName;
    private String r;
    private String rootCate;
    private int scoreThreshold;
    /**
     * shippingFare is an int, whereas totalPrice, originalPrice, serviceFee and skuPrice are
     * doubles, so a fare holds no fractional part.
     */
    private int shippingFare;
    /**
     * shippingTip and shippingTips are two distinct String fields with their own setters; neither
     * is derived from the other.
     */
    private String shippingTip;
    private String shippingTips;
    private String shippingTitle;
    private boolean showConsignee;
    private boolean showContact;
    /**
     * showConsignee, showContact and showCoupon are independent booleans, false until their
     * setters run.
     */
    private boolean showCoupon;
    private double skuPrice;
    private boolean tempFlag;
    /**
     * userScore is an int and userScoreRatio a double; nothing here multiplies one by the other.
     */
    private int userScore;
    private double userScoreRatio;
    /**
     * ztInfo, ztTip, ztTitle and ztType are set independently; ztType is a PdType like
     * productType, yet it is a separate field with its own setter.
     */
    private ZTEntity ztInfo;
    private String ztTip;
    private String ztTitle;
    private PdType ztType;

    public void setAccessory(CakeAccessoryEntity cakeAccessory) {
        this.cakeAccessory = cakeAccessory;
    }

    public void setConsignee(ConsigneeEntity consignee) {
        this.consignee = consignee;
    }

    public void setConsigneeTip(String consigneeTip) {
        this.consigneeTip = consigneeTip;
    }

    public void setContact(ContactEntity contact) {
        this.contact = contact;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    public void setEnableCompleteInfo(boolean enableCompleteInfo) {
        this.enableCompleteInfo = enableCompleteInfo;
    }

    public void setEnableInvoice(int enableInvoice) {
        this.enableInvoice = enableInvoice;
    }

    public void setFeeThreshold(int feeThreshold) {
        this.feeThreshold = feeThreshold;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setNonLocal(int nonLocal) {
        this.nonLocal = nonLocal;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Writes originalPrice, the field behind setOriginalPrice, so getOriginalPrice returns
     * whichever of the two ran last.
     */
    public void setOriPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPdTypeTip(String pdTypeTip) {
        this.pdTypeTip = pdTypeTip;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPresale(boolean presale) {
        this.presale = presale;
    }

    /**
     * Writes totalPrice, which it shares with setTotalPrice; getTotalPrice reports the value from
     * the later of the two calls.
     */
    public void setPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setR(String r) {
        this.r = r;
    }

    /**
     * Overwrites remark just as setRemark does; if both run, getRemark returns the value from the
     * later call.
     */
    public void setRemarkPlaceholder(String remark) {
        this.remark = remark;
    }

    public void setRootCate(String rootCate) {
        this.rootCate = rootCate;
    }

    public void setScoreThreshold(int scoreThreshold) {
        this.scoreThreshold = scoreThreshold;
    }

    /**
     * Assigns productType, the field behind setProductType and getProductType, not ztType.
     */
    public void setShType(PdType productType) {
        this.productType = productType;
    }

    public void setShippingFare(int shippingFare) {
        this.shippingFare = shippingFare;
    }

    public void setShippingTip(String shippingTip) {
        this.shippingTip = shippingTip;
    }

    public void setShippingTips(String shippingTips) {
        this.shippingTips = shippingTips;
    }

    public void setShippingTitle(String shippingTitle) {
        this.shippingTitle = shippingTitle;
    }

    public void setShowConsignee(boolean showConsignee) {
        this.showConsignee = showConsignee;
    }

    public void setShowContact(boolean showContact) {
        this.showContact = showContact;
    }

    public void setShowCoupon(boolean showCoupon) {
        this.showCoupon = showCoupon;
    }

    public void setSkuPrice(double skuPrice) {
        this.skuPrice = skuPrice;
    }

    public void setTempFlag(boolean tempFlag) {
        this.tempFlag = tempFlag;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public void setUserScoreRatio(double userScoreRatio) {
        this.userScoreRatio = userScoreRatio;
    }

    public void setZtInfo(ZTEntity ztInfo) {
        this.ztInfo = ztInfo;
    }

    public void setZtTip(String ztTip) {
        this.ztTip = ztTip;
    }

    public void setZtTitle(String ztTitle) {
        this.ztTitle = ztTitle;
    }

    public void setZtType(PdType ztType) {
        this.ztType = ztType;
    }
}
