/*
 * Holds one row of a main list as an AdapterItem: title and subtitle, link, badge, color, label,
 * image, icon, extra text and tags. It also holds left and right icon-plus-words pairs with their
 * colors, and shop fields for strategy rows. Colors are stored as strings and never parsed here.
 * getPriceText is the only derived value. The shop fields originalPrice, sales, rating, shopId and
 * tag are accepted only through setters in this class.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

public class MainItemEntity implements AdapterItem {

    /**
     * title and subtitle are package-private, unlike the other fields, so code in this package can
     * reach them without the accessors.
     */
    String title;
    String subtitle;
    private String linkUrl;
    private String badge;
    private String color;
    private String label;
    private String imageUrl;
    private String extra;
    private String iconUrl;
    /**
     * tags and images are separate lists of strings; setting one does not touch the other.
     */
    private ArrayList<String> tags;

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setSelect(boolean select) {

    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getBadge() {
        return badge;
    }

    public String getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExtra() {
        return extra;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The left and right sides are independent: each has its own icon, words and words color, and
     * setting one side leaves the other null.
     */
    private String leftIcon;
    private String leftWords;
    private String leftWordsColor;
    private String rightIcon;
    private String rightWords;
    private String rightWordsColor;

    public String getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(String leftIcon) {
        this.leftIcon = leftIcon;
    }

    public String getLeftWords() {
        return leftWords;
    }

    public void setLeftWords(String leftWords) {
        this.leftWords = leftWords;
    }

    public String getLeftWordsColor() {
        return leftWordsColor;
    }

    public void setLeftWordsColor(String leftWordsColor) {
        this.leftWordsColor = leftWordsColor;
    }

    public String getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    public String getRightWords() {
        return rightWords;
    }

    public void setRightWords(String rightWords) {
        this.rightWords = rightWords;
    }

    public String getRightWordsColor() {
        return rightWordsColor;
    }

    public void setRightWordsColor(String rightWordsColor) {
        this.rightWordsColor = rightWordsColor;
    }

    // The fields of a strategy row built from a shop (HomeChildFragmentAdapter).
    private String tag;
    /**
     * Read by getPriceText; 0, the default, means no price.
     */
    private double price;
    private String priceColor;
    /**
     * Stored beside price, but getPriceText does not use it.
     */
    private double originalPrice;
    private int sales;
    private double rating;
    private int shopId;
    private ArrayList<String> images;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * The price as the shop lists show it ("￥12.50"); empty when there is no price.
     */
    public String getPriceText() {
        // Only a strictly positive price produces text; 0 or a negative value gives "", so a row
        // with no price shows nothing.
        return price > 0 ? "￥" + StringUtils.formatTwoDecimals(price) : "";
    }

    public String getPriceColor() {
        return priceColor;
    }

    public void setPriceColor(String priceColor) {
        this.priceColor = priceColor;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    /**
     * Extra pictures of a strategy row: the gap picture, then the title line; null when none.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
