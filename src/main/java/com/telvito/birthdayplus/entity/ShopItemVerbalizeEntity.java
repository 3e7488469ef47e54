package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * One customer review of a shop item: who wrote it (addBy, avatar), when (addOn), the rating,
 * the text and photos, the shop's reply, and the item, city and SKU it was written for.
 */
public class ShopItemVerbalizeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String content;
    private String response;
    private String addOn;
    private String addBy;
    private String avatar;
    private String rate;
    private java.util.ArrayList<String> photos;
    private int cityId;
    private int itemId;
    private String info;
    private String skuName;
    private String skuValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getAddOn() {
        return addOn;
    }

    public void setAddOn(String addOn) {
        this.addOn = addOn;
    }

    public String getAddBy() {
        return addBy;
    }

    public void setAddBy(String addBy) {
        this.addBy = addBy;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public java.util.ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(java.util.ArrayList<String> photos) {
        this.photos = photos;
    }

    public int getCityId() {
        return cityId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getInfo() {
        return info;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuValue() {
        return skuValue;
    }

    /** The shop's reply. */
    public String getReply() {
        return response;
    }

    /** When the review was written. */
    public String getTime() {
        return addOn;
    }

    /** The reviewer's name. */
    public String getUserName() {
        return addBy;
    }

    /** The reviewer's name. */
    public String getName() {
        return addBy;
    }

    /** The rating as text, e.g. "4.5". */
    public String getRating() {
        return rate;
    }

    /** The review photos. */
    public java.util.ArrayList<String> getImages() {
        return photos;
    }

    private int groupId;
    private String groupName;
    private String cityName;
    private String title;
    private int type;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setGoodsId(int itemId) {
        this.itemId = itemId;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuDescription(String skuValue) {
        this.skuValue = skuValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
