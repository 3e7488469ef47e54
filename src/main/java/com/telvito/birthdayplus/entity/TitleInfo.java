package com.telvito.birthdayplus.entity;

public class TitleInfo {

    private String text;
    private int textColor;
    private String subText;
    private int textSize;
    private int subTextSize;
    private int subTextColor;
    private String position;

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getSubText() {
        return subText;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getSubTextSize() {
        return subTextSize;
    }

    public int getSubTextColor() {
        return subTextColor;
    }

    public String getPosition() {
        return position;
    }
}
