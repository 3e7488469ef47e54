package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a score and a marked flag, both zero or false until set.
 */
public class MarkEntity implements Serializable {
    private int score;
    private boolean marked;

    public MarkEntity() {
        // This list is created and discarded, so the constructor leaves no state of its own.
        new ArrayList<>();
    }

    public int getScore() {
        return score;
    }

    public boolean getMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void updateSelected(boolean selected) {

    }

    public void updateKeyWords(ArrayList<KeyWordsEntity> keyWords) {

    }
}
