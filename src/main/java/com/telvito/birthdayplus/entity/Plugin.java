/*
 * Plain serializable holder for a plugin listing: name, author, summary, description, icon URL,
 * version code and type each have a getter and setter, while packageName and url can only be
 * written here.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class Plugin implements Serializable {
    /**
     * Fixed so serialized Plugin objects stay compatible across builds; changing it makes
     * previously serialized instances fail to deserialize.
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

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
