package com.telvito.birthdayplus.wall;

public class PaperItem {

    private boolean modified;
    private String paper;
    private boolean editable;
    private boolean focused;

    public boolean isModified() {
        return modified;
    }

    public String getPaper() {
        return paper;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
