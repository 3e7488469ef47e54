/*
 * Holds one main tab's title, subtitle, icon, link, position and type as a serializable value. The
 * title and subtitle getters turn a blank value into an empty string, so callers can show them
 * without a null check. Icon, link and type come back exactly as stored, null included.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import java.io.Serializable;

public class MainTabEntity implements Serializable {
    private String title;
    private String subtitle;
    private String icon;
    private String link;
    private int position;

    public String getSubtitle() {
        // Only the returned value is replaced by an empty string; the stored subtitle field is
        // left as it was.
        if (StringUtils.isBlank(subtitle)) {
            return "";
        }
        return subtitle;
    }

    public void reportSubtitle(String id) {

    }

    public String getLink() {
        return link;
    }

    public int getPosition() {
        return position;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        // Same rule as getSubtitle: a title that StringUtils.isBlank rejects reads as an empty
        // string, and the field itself is not changed.
        if (StringUtils.isBlank(title)) {
            return "";
        }
        return title;
    }

    public void reportTitle(String id) {

    }

    public void resetPosition(int position) {

    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The tab's kind: "uri" marks a tab that shows a web page. */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
