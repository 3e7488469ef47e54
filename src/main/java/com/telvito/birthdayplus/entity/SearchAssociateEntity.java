/*
 * Holds one search suggestion: a title and subtitle to show, an icon, and the url it opens. Each
 * value is stored and returned as given, with no defaults, so any field that was never set reads
 * as null.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class SearchAssociateEntity implements Serializable {
    private String title;
    private String subtitle;
    private String icon;
    private String url;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIcon() {
        return icon;
    }
}
