package com.telvito.birthdayplus.entity;

/**
 * A channel of the square: its id, name and panel icon, and its page in the square's pager.
 */
public class SquareCategory {

    private int id;
    private int iconIndex;
    private String name;
    private int position;

    public int getId() {
        return id;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
