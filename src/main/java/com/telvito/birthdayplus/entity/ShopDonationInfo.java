/*
 * Holds one donation order line: amount, fee, product type and count, order id, donor name and
 * wishes, plus an image, original price, SKU id, SKU name and link. Several setters write fields
 * that already have setters: setCnt writes donationCount, setPrice writes amount and
 * setProductName writes donationType. So setPrice and setAmount overwrite each other, as do
 * setDonationCount and setCnt, and the last call decides what the getters return.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class ShopDonationInfo implements AdapterItem {
    /**
     * Written by setAmount and setPrice, and getAmount returns whichever ran last: setAmount(20)
     * followed by setPrice(18) reads 18.
     */
    private double amount;
    private double fee;
    /**
     * Holds the product name whenever it is filled through setProductName.
     */
    private String donationType;
    private int donationCount;

    private String orderId;
    private String donorName;
    private String wishes;

    public int getDonationCount() {
        return donationCount;
    }

    public String getDonationType() {
        return donationType;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getFee() {
        return fee;
    }

    public double getAmount() {
        return amount;
    }

    public String getDonorName() {
        return donorName;
    }

    public String getWishes() {
        return wishes;
    }

    public void setDonationCount(int donationCount) {
        this.donationCount = donationCount;
    }

    public void setDonationType(String donationType) {
        this.donationType = donationType;
    }

    public void setOrderId(String orderId) {

        this.orderId = orderId;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setLimit(int limit) {
    }

    public void setDonorName(String donorName) {
        this.donorName = donorName;
    }

    public void setWishes(String wishes) {
        this.wishes = wishes;
    }

    private String img;
    private double oriPrice;
    private int skuId;
    private String skuName;
    private String uri;

    public void setCnt(int donationCount) {
        this.donationCount = donationCount;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setOriPrice(double oriPrice) {
        this.oriPrice = oriPrice;
    }

    public void setPrice(double amount) {
        this.amount = amount;
    }

    public void setProductName(String donationType) {
        this.donationType = donationType;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
