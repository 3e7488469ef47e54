package com.telvito.birthdayplus.wall;

public class ShapeItem {

    private boolean editable;
    private boolean focused;

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
