/*
 * Holds the result of confirming an order. It carries the order number, payment URL and message,
 * address, share data, order and shop items, friends, client actions and display texts. It is a
 * value object filled through setters and add methods and read through getters, and it implements
 * AdapterItem and Serializable. List fields start as empty lists, so addAction and addOrderItem
 * work on a fresh instance, and getters hand back the lists themselves rather than copies.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.OrderConfirmItem;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.ShopItemIntro;
import com.telvito.birthdayplus.entity.TopMenuInfo;
import com.telvito.birthdayplus.entity.WeixinFriend;
import com.telvito.birthdayplus.entity.ZTEntity;
import com.telvito.birthdayplus.sns.bean.ClientAction;
import com.telvito.birthdayplus.utils.StringUtils;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 微信确认订单返回
 */
public class WeixinOrderConfirmResp implements AdapterItem, Serializable {

    /**
     * Pins the serialization version so it is not derived from the class shape. Every object held
     * in a field must also be Serializable, or writing an instance fails with
     * NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    private String orderNo;
    private String hint;
    private String tips;
    private String address;
    /**
     * Filled one entry at a time by addAction; no setter replaces it.
     */
    private ArrayList<ClientAction> actions = new ArrayList<>();
    private String payUrl;
    /**
     * payable and needLogin start as false until set.
     */
    private boolean payable;
    private int type;
    private int count = 0;
    private TopMenuInfo topMenu;
    private ShareEntity share;
    /**
     * Filled one entry at a time by addOrderItem.
     */
    private ArrayList<OrderConfirmItem> orderItems = new ArrayList<>();
    private boolean needLogin;// 是否需要登录
    private String payMessage;
    private ArrayList<ShopItemIntro> shopItems = new ArrayList<>();
    /**
     * Stays 0 until setExpireTime is called; count and status also start at 0.
     */
    private long expireTime = 0;
    private ArrayList<WeixinFriend> friends = new ArrayList<>();
    private String shareText;
    private int status = 0;
    private String subtitle;

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Replaces the list outright with the caller's reference, so passing null makes getFriends
     * return null; setShopItems behaves the same way.
     */
    public void setFriends(ArrayList<WeixinFriend> friends) {
        this.friends = friends;
    }

    public void setShopItems(ArrayList<ShopItemIntro> shopItems) {
        this.shopItems = shopItems;
    }

    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    public void setPayable(boolean payable) {
        this.payable = payable;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTopMenu(TopMenuInfo topMenu) {
        this.topMenu = topMenu;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Appends to the list created at construction, which getActions exposes directly.
     */
    public void addAction(ClientAction action) {
        actions.add(action);
    }

    public void addOrderItem(OrderConfirmItem item) {
        orderItems.add(item);
    }

    /**
     * Returns the live list, so a caller's changes appear in this object.
     */
    public ArrayList<ClientAction> getActions() {
        return actions;
    }

    public String getShareText() {
        return shareText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getHint() {
        return hint;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public ArrayList<WeixinFriend> getFriends() {
        return friends;
    }

    public ArrayList<ShopItemIntro> getShopItems() {
        return shopItems;
    }

    public String getPayMessage() {
        return payMessage;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Returns an empty string whenever StringUtils.isBlank holds for the stored address, and the
     * stored value unchanged otherwise.
     */
    public String getAddress() {
        if (StringUtils.isBlank(address))
            return "";
        return address;
    }

    public int getCount() {
        return count;
    }

    public ShareEntity getShare() {
        return share;
    }

    public boolean isPayable() {
        return payable;
    }

    public int getType() {
        return type;
    }

    public TopMenuInfo getTopMenu() {
        return topMenu;
    }

    public String getTips() {
        return tips;
    }

    public int getStatus() {
        return status;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setErrorMsg(String msg) {
    }

    public void setErrorCode(int code) {
    }

    public void setStub(boolean stub) {
    }

    public void setEntity(ZTEntity entity) {
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
