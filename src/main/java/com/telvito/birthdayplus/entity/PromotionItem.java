/*
 * Carries one promotion product's display and pricing values as plain fields, filled by setters
 * and read by getters with no validation. Several setters write a field that already has a setter
 * of its own: setCount writes stock, setSkuPrice writes price, setId writes productId, setImg
 * writes image and setUnitId writes skuId. The later of two such calls decides what the getter
 * returns, so setPrice(10.0) followed by setSkuPrice(8.0) leaves getPrice at 8.0.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class PromotionItem implements Serializable {
    /**
     * Stored as given with no range enforced, and nothing here combines it with price to work out
     * a final amount.
     */
    private double discount;
    private String name;
    private String code;
    private int sortOrder;
    private int promotionId;
    private double price;
    private boolean enabled;
    /**
     * Written by both setStock and setCount, and nothing ties it to soldOut, which is a separate
     * flag.
     */
    private int stock;
    private String link;

    public int getSortOrder() {
        return sortOrder;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public String getCode() {
        return code;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public int getStock() {
        return stock;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setLink(String link) {
        this.link = link;
    }

    private String image;
    private int productId;
    private int skuId;
    private String uri;
    /**
     * Set on its own, apart from stock, so an item can report stock above zero and still be sold
     * out.
     */
    private boolean soldOut;

    public String getImage() {
        return image;
    }

    public int getProductId() {
        return productId;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getUri() {
        return uri;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public void setCount(int stock) {
        this.stock = stock;
    }

    public void setId(int productId) {
        this.productId = productId;
    }

    public void setImg(String image) {
        this.image = image;
    }

    public void setSkuPrice(double price) {
        this.price = price;
    }

    public void setSoldOut(boolean soldOut) {
        this.soldOut = soldOut;
    }

    public void setUnitId(int skuId) {
        this.skuId = skuId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
