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
     * tags starts as an empty list, so getTags returns a non-null list unless setTags is given
     * null.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private String status;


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

    /**
     * Accepts a value and keeps nothing; no field stores it.
     */
    public void setSpare(String spare) {
    }
}
