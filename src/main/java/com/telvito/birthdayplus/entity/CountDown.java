package com.telvito.birthdayplus.entity;

public class CountDown {

    private long endTime;
    private String label;
    private String textColor;
    private String bgColor;
    private String style;
    private String position;

    public long getEndTime() {
        return endTime;
    }

    public String getLabel() {
        return label;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getStyle() {
        return style;
    }

    public String getPosition() {
        return position;
    }
}
