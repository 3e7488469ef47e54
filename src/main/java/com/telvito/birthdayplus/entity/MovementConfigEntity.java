/*
 * Serializable bean for one configurable entry: a name, subtitle, tip, icon, link URL, a count, a
 * sort order and an enabled flag. It only stores what the setters receive; nothing in this class
 * sorts by sortOrder or checks enabled.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class MovementConfigEntity implements Serializable {

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getName() {
        return name;
    }

    public String getTip() {
        return tip;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private String linkUrl;
    private int sortOrder;
    private String name;
    private String tip;
    private String subtitle;
    private int count;
    /**
     * Defaults to false, so an entry whose data never sets it reads as disabled through isEnabled.
     */
    private boolean enabled;
    private String icon;


}
