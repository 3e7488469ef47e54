/*
 * Serializable adapter item describing one profile button: an icon, name, style code and link,
 * plus a separate uri, tips text and live-status code, each a plain field with a getter and
 * setter. url and uri are independent fields, so setting one does not change the other.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class ProfileButtonEntity implements AdapterItem, Serializable {
    private String icon;
    private String name;
    private int style;
    private String url;

    public void setStyle(int style) {
        this.style = style;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStyle() {
        return this.style;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public String getIcon() {
        return this.icon;
    }

    /**
     * A screen reading getUrl does not see a value set with setUri, and the reverse holds too.
     */
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    private int liveStatus;

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }
}
