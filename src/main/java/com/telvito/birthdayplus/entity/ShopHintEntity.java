/*
 * Serializable hint data that ShopOrderResp keeps as its hint, set through either setHint or
 * setPlaceholder. Title, subtitle, content and link each have a getter and a setter. The cake,
 * flower, gift and virtual texts have setters only, one field per setter.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class ShopHintEntity implements Serializable, AdapterItem {
    private String subtitle;
    private String content;
    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    private String cake;
    private String flower;
    private String gift;
    private String virtual;

    public void setCake(String cake) {
        this.cake = cake;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setVirtual(String virtual) {
        this.virtual = virtual;
    }
}
