/*
 * Serializable privilege option with a title, subtitle, id and selected flag;
 * ShopEntity.setPrivilegeList copies the id of the first selected option into privilegeId.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class ShopPrivilegeInfo implements Serializable {
    public String getTitle() {
        return title;
    }

    private String title;
    private int id;
    private String subtitle;

    public int getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Starts false, so ShopEntity.setPrivilegeList picks an option only after setSelected(true)
     * has run on it.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTip(String tip) {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
