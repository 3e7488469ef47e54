package com.telvito.birthdayplus.entity;

/**
 * One paragraph of a square post's body: its text.
 */
public class SquareSegment {

    private String text;

    public String getText() {
        return text;
    }
}
