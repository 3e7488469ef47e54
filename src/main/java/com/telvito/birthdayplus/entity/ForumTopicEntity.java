/*
 * Carries one forum topic as an AdapterItem: id, title, icon, summary and name, plus an image and
 * a uri. Each stored field has a plain getter and setter. The class is Serializable, so a topic
 * can be written with Java serialization.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class ForumTopicEntity implements AdapterItem, Serializable {
    private String id;
    private String title;
    private String icon;
    private String summary;
    private String name;

    public void setYearMonth(String yearMonth) {

    }

    public void setHasDayNum(boolean hasDayNum) {

    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }


    public void setPosition(int position) {

    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * image and uri are kept apart from icon; nothing here derives one from another.
     */
    private String image;
    private String uri;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
