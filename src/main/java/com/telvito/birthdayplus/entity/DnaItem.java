package com.telvito.birthdayplus.entity;

public class DnaItem {

    private String value;
    private String name;
    private boolean selected;

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }
}
