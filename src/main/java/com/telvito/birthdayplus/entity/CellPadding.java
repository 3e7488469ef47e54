package com.telvito.birthdayplus.entity;

public class CellPadding {

    private int all;
    private float left;
    private float right;
    private float top;
    private float bottom;

    public int getAll() {
        return all;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    public float getBottom() {
        return bottom;
    }
}
