/*
 * Collects one order's details: shop items, status, shipping and express data, receiver and
 * customers, coupons, client actions, messages, accessories, score, menu, e-card, virtual and
 * service info, times and prices. It is Serializable with a fixed version id, and nearly every
 * member is a plain getter or setter over one field. The constructor prepares the lists that the
 * add methods append to. A few setters write a field under a second name, so the last call among
 * them decides what the getter returns.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.AccessoryInfo;
import com.telvito.birthdayplus.entity.CouponItem;
import com.telvito.birthdayplus.entity.CustomerInfo;
import com.telvito.birthdayplus.entity.CustomerServiceInfo;
import com.telvito.birthdayplus.entity.ECardEntity;
import com.telvito.birthdayplus.entity.ExpressInfo;
import com.telvito.birthdayplus.entity.InfoEntity;
import com.telvito.birthdayplus.entity.OrderConfirmItem;
import com.telvito.birthdayplus.entity.OrderMessage;
import com.telvito.birthdayplus.entity.ScoreInfo;
import com.telvito.birthdayplus.entity.ShippingInfo;
import com.telvito.birthdayplus.entity.ShopItemIntro;
import com.telvito.birthdayplus.entity.TopMenuInfo;
import com.telvito.birthdayplus.entity.VirtualInfo;
import com.telvito.birthdayplus.entity.WeixinAskPresent;
import com.telvito.birthdayplus.entity.ZTEntity;
import com.telvito.birthdayplus.sns.bean.ClientAction;
import com.telvito.birthdayplus.utils.StringUtils;
import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderConfirmResp implements AdapterItem, Serializable {
    /**
     * Fixed at 1 so the serialized form keeps one version id; changing it makes instances
     * serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private ArrayList<ShopItemIntro> shopItems;
    /**
     * status is a bare int; this class gives its values no meaning, and it reads 0 until setStatus
     * runs.
     */
    private int status;
    private ShippingInfo shippingInfo;
    private String receiver;
    /**
     * actions, items and accessoryList have no setter; addAction, addItem and addAccessory are the
     * only methods here that grow them, and each appends to the list made in the constructor.
     */
    private ArrayList<ClientAction> actions;
    private ArrayList<CouponItem> coupons;
    /**
     * payTime and updateTime are longs while createTime is a String; no method here converts
     * between them.
     */
    private long payTime;
    private ScoreInfo scoreInfo;
    private ArrayList<OrderConfirmItem> items;
    private String productName;
    private ArrayList<OrderMessage> messages;
    /**
     * customer and secondaryCustomer are two independent CustomerInfo slots, each with its own
     * getter and setter.
     */
    private CustomerInfo customer;
    private String orderId;
    /**
     * quantity and count are separate ints with separate setters; neither is computed from the
     * item or shop item lists.
     */
    private int quantity;
    private String remark;
    private String giftMessage;
    private String extraInfo;
    /**
     * Starts at -1 rather than 0, so getDiscount returns -1 until setDiscount runs, which keeps an
     * unset discount apart from a zero one.
     */
    private double discount = -1;
    private String createTime;
    private int count;
    private TopMenuInfo topMenu;
    /**
     * accessory, bonusAccessory and extraAccessory each hold one entry and have their own setters;
     * none of them is put into accessoryList.
     */
    private AccessoryInfo accessory;
    private AccessoryInfo bonusAccessory;
    private AccessoryInfo extraAccessory;
    private long updateTime;

    private VirtualInfo virtualInfo;
    /**
     * Written by both setECard and setPresentCard; getECard returns whichever ran last.
     */
    private ECardEntity eCard;
    private ExpressInfo expressInfo;

    private ArrayList<AccessoryInfo> accessoryList;
    private CustomerInfo secondaryCustomer;
    private CustomerServiceInfo serviceInfo;//联系客服
    private ZTEntity ztInfo;
    /**
     * secondaryInfo and primaryInfo are independent InfoEntity slots; setting one leaves the other
     * as it was.
     */
    private InfoEntity secondaryInfo;
    private InfoEntity primaryInfo;

    /**
     * Creates the actions, items, coupons, messages, shopItems and accessoryList lists. The add
     * methods append without a null check, so they rely on this step. Every other object field
     * starts null.
     */
    public OrderConfirmResp() {
        new WeixinAskPresent();
        actions = new ArrayList<ClientAction>();
        items = new ArrayList<>();
        coupons = new ArrayList<>();
        messages = new ArrayList<>();
        shopItems = new ArrayList<>();
        accessoryList = new ArrayList<>();
    }

    public CustomerInfo getCustomer() {
        return customer;
    }

    public ShippingInfo getShippingInfo() {
        return shippingInfo;
    }

    public int getStatus() {
        return status;
    }

    public long getPayTime() {
        return payTime;
    }

    public TopMenuInfo getTopMenu() {
        return topMenu;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getDiscount() {
        return discount;
    }

    public AccessoryInfo getBonusAccessory() {
        return bonusAccessory;
    }

    public VirtualInfo getVirtualInfo() {
        return virtualInfo;
    }

    public void setAccessory(AccessoryInfo accessory) {
        this.accessory = accessory;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSecondaryInfo(InfoEntity secondaryInfo) {
        this.secondaryInfo = secondaryInfo;
    }

    public void setPrimaryInfo(InfoEntity primaryInfo) {
        this.primaryInfo = primaryInfo;
    }

    /**
     * Replaces the constructor's list with the caller's own list; passing null makes getCoupons
     * return null.
     */
    public void setCoupons(ArrayList<CouponItem> coupons) {
        this.coupons = coupons;
    }

    public void setServiceInfo(CustomerServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setECard(ECardEntity eCard) {
        this.eCard = eCard;
    }

    public void setZtInfo(ZTEntity zTEntity) {
        this.ztInfo = zTEntity;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setExpressInfo(ExpressInfo expressInfo) {
        this.expressInfo = expressInfo;
    }

    public void setShopItems(ArrayList<ShopItemIntro> shopItems) {
        this.shopItems = shopItems;
    }

    public void setExtraAccessory(AccessoryInfo accessory) {
        this.extraAccessory = accessory;
    }

    public void addAction(ClientAction action) {
        this.actions.add(action);
    }

    public void addItem(OrderConfirmItem item) {
        this.items.add(item);
    }

    /**
     * Like setCoupons and setShopItems, this swaps in the caller's list and drops the empty one
     * created in the constructor.
     */
    public void setMessages(ArrayList<OrderMessage> messages) {
        this.messages = messages;
    }

    public AccessoryInfo getAccessory() {
        return accessory;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<ClientAction> getActions() {
        return actions;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    public InfoEntity getSecondaryInfo() {
        return secondaryInfo;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public InfoEntity getPrimaryInfo() {
        return primaryInfo;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public ArrayList<CouponItem> getCoupons() {
        return coupons;
    }

    public void addAccessory(AccessoryInfo accessory) {
        this.accessoryList.add(accessory);
    }

    public CustomerServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setSecondaryCustomer(CustomerInfo customerInfo) {
        this.secondaryCustomer = customerInfo;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ECardEntity getECard() {
        return eCard;
    }

    public void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    public ZTEntity getZtInfo() {
        return ztInfo;
    }

    public void setCustomer(CustomerInfo customer) {
        this.customer = customer;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setShippingInfo(ShippingInfo shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    public ExpressInfo getExpressInfo() {
        return expressInfo;
    }

    public void noopFlag(boolean z) {
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<ShopItemIntro> getShopItems() {
        return shopItems;
    }

    public void noopPresent(WeixinAskPresent weixinAskPresent) {
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public AccessoryInfo getExtraAccessory() {
        return extraAccessory;
    }

    public void noopText(String str) {
    }

    public ArrayList<OrderMessage> getMessages() {
        return messages;
    }

    public void setTopMenu(TopMenuInfo topMenu) {
        this.topMenu = topMenu;
    }

    public String getRemark() {
        return remark;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getGiftMessage() {
        // When StringUtils.isBlank reports the stored message as blank, an empty string is
        // returned in its place; any other text comes back unchanged.
        return StringUtils.isBlank(giftMessage) ? "" : giftMessage;
    }

    public void setBonusAccessory(AccessoryInfo accessory) {
        this.bonusAccessory = accessory;
    }

    public int getCount() {
        return count;
    }

    public void setVirtualInfo(VirtualInfo virtualInfo) {
        this.virtualInfo = virtualInfo;
    }

    public int getQuantity() {
        return quantity;
    }

    public ArrayList<AccessoryInfo> getAccessoryList() {
        return accessoryList;
    }

    public CustomerInfo getSecondaryCustomer() {
        return secondaryCustomer;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public ScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    /**
     * price is written only by setPayPrice and read only by getPrice, so it stays 0.0 until
     * setPayPrice runs.
     */
    private double price;
    private String priceText;

    public ArrayList<OrderConfirmItem> getItems() {
        return items;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Named for the pay price but assigns price, the field getPrice returns; this class has no
     * setPrice.
     */
    public void setPayPrice(double price) {
        this.price = price;
    }

    /**
     * Has the same effect as setECard: both assign eCard, so a later call of either replaces the
     * earlier card.
     */
    public void setPresentCard(ECardEntity eCard) {
        this.eCard = eCard;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }
}
