/*
 * Holds one hot search word: its display text, its heat value, and the keyword of its category,
 * which SearchCate.setWords copies onto it. color, label and priority are stored by their setters,
 * but this class has no getters for them.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class SearchHotWordV2Entity implements Serializable {
    private String keyword;
    private int heat;
    private String text;

    public String getKeyword() {
        return keyword;
    }

    public int getHeat() {
        return heat;
    }

    public String getText() {
        return text;
    }

    public void setKeyword(String k) {
        keyword = k;
    }

    public void setRank(int r) {
    }

    public void setHeat(int h) {
        heat = h;
    }

    public void setText(String t) {
        text = t;
    }

    private int color;
    private String label;
    private int priority;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
