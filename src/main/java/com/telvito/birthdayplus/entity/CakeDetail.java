package com.telvito.birthdayplus.entity;

public class CakeDetail implements java.io.Serializable {

    private com.telvito.birthdayplus.entity.SkuInfo sku;
    private CakeMetaData config;
    private com.telvito.birthdayplus.entity.GoodsInfo goods;
    private com.telvito.birthdayplus.entity.ServiceLink serviceLink;
    private com.telvito.birthdayplus.entity.ShippingInfo shipping;
    private String referrer;
    private com.telvito.birthdayplus.entity.BrandInfo brand;
    private com.telvito.birthdayplus.entity.PromiseInfo promise;
    private com.telvito.birthdayplus.entity.ShopInfo shopInfo;
    private com.telvito.birthdayplus.entity.DeliveryInfo deliveryTags;
    private com.telvito.birthdayplus.entity.ShippingInfo shippingTime;
    private com.telvito.birthdayplus.entity.ShippingInfo shippingFare;
    private com.telvito.birthdayplus.fragement.CommentSummary commentSummary;
    private com.telvito.birthdayplus.entity.ParamsWrapper params;
    private EditorPick editorPick;
    private String detailJson;
    private String goodsInfo;
    private java.util.ArrayList<SpecGroup> specInfo;

    public com.telvito.birthdayplus.entity.SkuInfo getSku() {
        return sku;
    }

    public CakeMetaData getConfig() {
        return config;
    }

    public com.telvito.birthdayplus.entity.GoodsInfo getGoods() {
        return goods;
    }

    public com.telvito.birthdayplus.entity.ServiceLink getServiceLink() {
        return serviceLink;
    }

    public com.telvito.birthdayplus.entity.ShippingInfo getShipping() {
        return shipping;
    }

    public String getReferrer() {
        return referrer;
    }

    public com.telvito.birthdayplus.entity.BrandInfo getBrand() {
        return brand;
    }

    public com.telvito.birthdayplus.entity.PromiseInfo getPromise() {
        return promise;
    }

    public com.telvito.birthdayplus.entity.ShopInfo getShopInfo() {
        return shopInfo;
    }

    public com.telvito.birthdayplus.entity.DeliveryInfo getDeliveryTags() {
        return deliveryTags;
    }

    public com.telvito.birthdayplus.entity.ShippingInfo getShippingTime() {
        return shippingTime;
    }

    public com.telvito.birthdayplus.entity.ShippingInfo getShippingFare() {
        return shippingFare;
    }

    public com.telvito.birthdayplus.fragement.CommentSummary getCommentSummary() {
        return commentSummary;
    }

    public com.telvito.birthdayplus.entity.ParamsWrapper getParams() {
        return params;
    }

    public EditorPick getEditorPick() {
        return editorPick;
    }

    public String getDetailJson() {
        return detailJson;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public java.util.ArrayList<SpecGroup> getSpecInfo() {
        return specInfo;
    }
}
