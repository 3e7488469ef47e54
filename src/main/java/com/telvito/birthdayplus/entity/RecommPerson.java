package com.telvito.birthdayplus.entity;

/**
 * Person with a selection flag, read by RecommModuleResp.getSelectedPersons.
 */
public class RecommPerson extends Person {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setGreeting(String greeting) {
    }

    public void setNote2(String note2) {
    }
}
