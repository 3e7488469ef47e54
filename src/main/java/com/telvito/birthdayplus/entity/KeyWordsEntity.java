/*
 * Holds a keyword with its id, use count and flags, under several names: getWord, getName and
 * getKeyword all read word, and setWord, setName and setKeyword all write it. Two separate
 * booleans are kept. enabled is reached through isEnabled and isSelected; selected is reached only
 * through isChecked and setChecked. So marking a chip selected does not make it checked.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class KeyWordsEntity implements Serializable {
    private int id;
    private String word;
    private int count;
    /**
     * Starts false, so a new keyword is neither enabled nor selected until one of its setters
     * runs.
     */
    private boolean enabled = false;

    public KeyWordsEntity() {

    }

    public int getCount() {
        return count;
    }

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWord(String word) {
        this.word = word;
    }

    // The evaluation screen's keyword chips: selected is the enabled flag, the name is the word.
    public boolean isSelected() {
        return enabled;
    }

    public void setSelected(boolean selected) {
        this.enabled = selected;
    }

    public String getName() {
        return word;
    }

    private String img;
    /**
     * Backs only isChecked and setChecked; isSelected and setSelected use enabled instead, and
     * nothing keeps the two flags in step.
     */
    private boolean selected;
    private int effect;
    private String mark;

    public String getImg() {
        return img;
    }

    public String getKeyword() {
        return word;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean selected) {
        this.selected = selected;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setKeyword(String word) {
        this.word = word;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setName(String word) {
        this.word = word;
    }

    public int getEffect() {
        return effect;
    }
}
