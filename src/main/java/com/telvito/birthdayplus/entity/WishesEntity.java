/*
 * Holds one wish record as plain mutable fields and implements AdapterItem so it can sit in
 * adapter lists, such as the grouped lists held by WishesResp. Getters return their fields as
 * stored, and the setters that have a field overwrite it, with no validation or copying.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

/**
 * @desc 祝福Item
 */
public class WishesEntity implements AdapterItem {

    private String content;
    private String author;
    private String time;
    private String title;
    private String type;
    /**
     * Starts as an empty list, so getTags on a fresh entity is not null; setTags can still replace
     * it with null or with a list shared elsewhere.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private String status;
    private String name;
    private String wish;
    private String avatar;
    private String uri;
    private String uuid;
    private String wishUri;
    private String shouxing;
    /**
     * Unlike tags, this starts as null, so getWishList returns null until setWishList is called.
     */
    private ArrayList<String> wishList;


    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes tags changes this entity.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public String getStatus() {
        return status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSpare(String spare) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWish() {
        return wish;
    }

    public void setWish(String wish) {
        this.wish = wish;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getWishUri() {
        return wishUri;
    }

    public void setWishUri(String wishUri) {
        this.wishUri = wishUri;
    }

    public String getShouxing() {
        return shouxing;
    }

    public void setShouxing(String shouxing) {
        this.shouxing = shouxing;
    }

    public ArrayList<String> getWishList() {
        return wishList;
    }

    public void setWishList(ArrayList<String> wishList) {
        this.wishList = wishList;
    }
}
