/*
 * Serializable summary of one item option: level, image, count, name, tag, enabled flag and a
 * price range. Alias setters map other keys onto the same fields: setTitle writes name, setImg
 * writes imageUrl, setCnt writes count, setOriPrice writes maxPrice and setPrice writes minPrice.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class ShopItemIntro implements Serializable {

    /**
     * Fixed value, so serialized forms keep matching this class for as long as its fields stay
     * compatible.
     */
    private static final long serialVersionUID = -5180970110032371810L;

    public int getLevel() {
        return level;
    }

    private int level;

    public String getImageUrl() {
        return imageUrl;
    }

    private String imageUrl;

    public int getCount() {
        return count;
    }

    private int count;

    public String getName() {
        return name;
    }

    private String name;

    public double getMaxPrice() {
        return maxPrice;
    }

    /**
     * Both ends of the range stay -1 until set, so an unset price reads as -1 rather than 0.
     */
    private double maxPrice = -1;
    private double minPrice = -1;

    public double getMinPrice() {
        return minPrice;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Package-private, unlike the other fields, so classes in this package can read and write it
     * directly.
     */
    String tag;

    /**
     * Starts false until setEnabled runs.
     */
    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }


    public void setLevel(int level) {
        this.level = level;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private String desc;
    private boolean hidden;
    private int id;

    public void setCnt(int count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHide(boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOriPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void setTitle(String name) {
        this.name = name;
    }
}
