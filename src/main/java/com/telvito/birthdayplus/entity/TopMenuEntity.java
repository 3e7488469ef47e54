/*
 * Serializable menu entry used as an AdapterItem. Title, icon and position can be read back; the
 * setters also store action, extra and label values.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class TopMenuEntity implements AdapterItem, Serializable {
    private String title;
    private String icon;
    /**
     * position is kept as given; nothing here checks its range or uniqueness, so ordering menus by
     * it is up to the caller.
     */
    private int position;

    public int getPosition() {

        return position;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private int action;
    private String extra;
    private String label;

    public void setAction(int action) {
        this.action = action;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
