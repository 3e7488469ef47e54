package com.telvito.birthdayplus.entity;

public class SquareCategory {

    private int iconIndex;
    private String name;
    private int position;

    public int getIconIndex() {
        return iconIndex;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public String getName() {
        return name;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
