package com.telvito.birthdayplus.entity;

public class GiftItem {

    private boolean confirmed;
    private String id;
    private int gender;
    private java.util.List<Integer> targetIds;
    private String name;

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public String getId() {
        return id;
    }

    public int getGender() {
        return gender;
    }

    public java.util.List<Integer> getTargetIds() {
        return targetIds;
    }

    public String getName() {
        return name;
    }
}
