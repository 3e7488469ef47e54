package com.telvito.birthdayplus.entity;

public class SkuOption implements java.io.Serializable {

    private boolean selected;
    private int id;
    private String name;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
