/*
 * Describes a festival for display: name, subtitle, category, type, avatar, description, a lunar
 * flag, a date text and an age, plus the fields of a home-feed festival card (background image,
 * link, days, card link, show-cards flag). The card fields are read back under other names:
 * getBackgroundUrl, getAction, getCardAction and hasCard. setTitle and setDayLabel fill
 * description and date, so their values also come out of getDescription and getDate.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class FestivalEntity implements Serializable {
    /**
     * Defaults to 0, and lunar to false, until their setters run.
     */
    private int age;
    private String name;
    private String subtitle;
    private String category;
    private String type;
    private String avatar;
    private String description;
    private boolean lunar;
    private String date;

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getAge() {
        return age;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public boolean isLunar() {
        return lunar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLunar(boolean lunar) {
        this.lunar = lunar;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // ---- The festival card of the home feed (FestivalParser, FestivalMovementModule) ----
    private String bgImg;
    private String uri;
    /**
     * Stored as given, so zero or negative values pass through unchecked.
     */
    private int days;
    private String cardUri;
    private boolean showCards;

    /** The title is shown as the card's text (getDescription). */
    public void setTitle(String title) {
        this.description = title;
    }

    /** The day label is shown as the card's date (getDate). */
    public void setDayLabel(String dayLabel) {
        this.date = dayLabel;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getBackgroundUrl() {
        return bgImg;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Returns the uri stored by setUri, or null if it was never set.
     */
    public String getAction() {
        return uri;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getDays() {
        return days;
    }

    public void setCardUri(String cardUri) {
        this.cardUri = cardUri;
    }

    public String getCardAction() {
        return cardUri;
    }

    public void setShowCards(boolean showCards) {
        this.showCards = showCards;
    }

    /**
     * Returns the showCards flag, which is false until setShowCards(true) runs; cardUri is stored
     * whether or not this flag is set.
     */
    public boolean hasCard() {
        return showCards;
    }
}
