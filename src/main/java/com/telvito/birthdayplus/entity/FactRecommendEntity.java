/*
 * Holds one recommendation: a link, a title, a subtitle and an integer type, each stored and
 * returned as given with no checks. FactLabelEntity keeps a list of these.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class FactRecommendEntity implements Serializable {
    private String link;
    private String title;
    private String subtitle;
    /**
     * Defaults to 0 when setType is never called.
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLink() {
        return link;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(int type) {
        this.type = type;
    }
}
