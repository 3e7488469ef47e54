package com.telvito.birthdayplus.entity;

public class HomeSection {

    private com.telvito.birthdayplus.entity.TitleInfo title;
    private com.telvito.birthdayplus.entity.SectionAction action;
    private com.telvito.birthdayplus.entity.SectionStyle style;
    private java.util.ArrayList<GridCell> cells;
    private int sectionId;

    public com.telvito.birthdayplus.entity.TitleInfo getTitle() {
        return title;
    }

    public com.telvito.birthdayplus.entity.SectionAction getAction() {
        return action;
    }

    public com.telvito.birthdayplus.entity.SectionStyle getStyle() {
        return style;
    }

    public java.util.ArrayList<GridCell> getCells() {
        return cells;
    }

    public int getSectionId() {
        return sectionId;
    }
}
