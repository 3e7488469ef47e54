package com.telvito.birthdayplus.entity;

public class FilterOption {

    private boolean confirmed;
    private String value;
    private String name;
    private boolean checked;
    private int index;
    private String label;

    public FilterOption() {
    }

    public FilterOption(String name, int value) {
        this.name = name;
        this.value = String.valueOf(value);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }
}
