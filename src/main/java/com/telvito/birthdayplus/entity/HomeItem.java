package com.telvito.birthdayplus.entity;

public class HomeItem {

    private int type;
    private com.telvito.birthdayplus.entity.TitleInfo title;
    private com.telvito.birthdayplus.entity.SectionStyle style;
    private com.telvito.birthdayplus.entity.SectionAction action;
    private com.telvito.birthdayplus.entity.GridCell cell;
    private java.util.ArrayList<com.telvito.birthdayplus.entity.GridCell> cells;
    private int sectionId;
    private java.util.List<Object> shopItems;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public com.telvito.birthdayplus.entity.TitleInfo getTitle() {
        return title;
    }

    public void setTitle(com.telvito.birthdayplus.entity.TitleInfo title) {
        this.title = title;
    }

    public com.telvito.birthdayplus.entity.SectionStyle getStyle() {
        return style;
    }

    public void setStyle(com.telvito.birthdayplus.entity.SectionStyle style) {
        this.style = style;
    }

    public com.telvito.birthdayplus.entity.SectionAction getAction() {
        return action;
    }

    public void setAction(com.telvito.birthdayplus.entity.SectionAction action) {
        this.action = action;
    }

    public com.telvito.birthdayplus.entity.GridCell getCell() {
        return cell;
    }

    public void setCell(com.telvito.birthdayplus.entity.GridCell cell) {
        this.cell = cell;
    }

    public java.util.ArrayList<com.telvito.birthdayplus.entity.GridCell> getCells() {
        return cells;
    }

    public void setCells(java.util.ArrayList<com.telvito.birthdayplus.entity.GridCell> cells) {
        this.cells = cells;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public java.util.List<Object> getShopItems() {
        return shopItems;
    }
}
