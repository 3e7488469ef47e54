package com.telvito.birthdayplus.entity;

public class GiftSubCategory {

    private boolean confirmed;
    private GiftTarget target;
    private String name;

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public GiftTarget getTarget() {
        return target;
    }

    public String getName() {
        return name;
    }
}
