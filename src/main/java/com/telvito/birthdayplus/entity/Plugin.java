package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * All fields stay null or 0 until set.
 */
public class Plugin implements Serializable {
    /**
     * The fixed id lets serialized copies load after fields are added or removed. Changing a
     * field's type still breaks loading.
     */
    private static final long serialVersionUID = 1774712382392965685L;
    private String author;
    private String description;
    private String iconUrl;
    private String name;
    private String summary;
    private int type;
    private int versionCode;
    private String packageName;
    private String url;

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String str) {
        this.summary = str;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String str) {
        this.author = str;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(int i) {
        this.versionCode = i;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String str) {
        this.name = str;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int i) {
        this.type = i;
    }
}
