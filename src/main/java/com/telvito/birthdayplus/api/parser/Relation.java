package com.telvito.birthdayplus.api.parser;

public class Relation {

    private boolean selected;
    private String name;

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
