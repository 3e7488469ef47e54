package com.telvito.birthdayplus.entity;

public class SectionStyle {

    private int columns;
    private int gapPercent;
    private boolean border;
    private int heightPercent;

    public int getColumns() {
        return columns;
    }

    public int getGapPercent() {
        return gapPercent;
    }

    public boolean hasBorder() {
        return border;
    }

    public int getHeightPercent() {
        return heightPercent;
    }
}
