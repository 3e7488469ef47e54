package com.telvito.birthdayplus.wall;

public class WallItem {

    private boolean selected;
    private boolean focused;
    private int width;
    private int height;
    private String x;
    private String y;
    private String rotation;
    private boolean locked;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getRotation() {
        return rotation;
    }

    public boolean isLocked() {
        return locked;
    }
}
