package com.telvito.birthdayplus.entity;

public class SectionStyle {

    private int columns;
    private int gapPercent;
    private boolean border;
    private int heightPercent;
    private boolean topLine;
    private boolean titleLine;
    private boolean bottomLine;

    public boolean showTopLine() {
        return topLine;
    }

    public boolean showTitleLine() {
        return titleLine;
    }

    public boolean showBottomLine() {
        return bottomLine;
    }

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
