/*
 * A list-adapter item wrapping a list of text lines that starts empty, though setTexts may replace
 * it with null.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class MindcardTextEntity implements AdapterItem {
    private ArrayList<String> texts = new ArrayList<>();

    public ArrayList<String> getTexts() {
        return texts;
    }

    public void setTexts(ArrayList<String> texts) {
        this.texts = texts;
    }
}
