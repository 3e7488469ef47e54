/*
 * A serializable rating record with a score, a marked flag, appeal and bad-marking flags, a
 * keyword list and a text. The score has two setters, setScore and setStar, that write the same
 * field, so whichever is called last is what getScore returns. Fields no setter has touched keep
 * Java defaults: 0, false and null.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MarkEntity implements Serializable {
    /**
     * Shared by setScore and setStar. For example, setScore(2) then setStar(4) makes getScore()
     * return 4.
     */
    private int score;
    private boolean marked;

    public MarkEntity() {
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

    /** The server's star rating, read back through getScore. */
    public void setStar(int star) {
        this.score = star;
    }

    private boolean appeal;
    private boolean badMarking;
    private ArrayList<KeyWordsEntity> marks;

    public boolean isAppeal() {
        return appeal;
    }

    public void setAppeal(boolean appeal) {
        this.appeal = appeal;
    }

    public boolean isBadMarking() {
        return badMarking;
    }

    public void setBadMarking(boolean badMarking) {
        this.badMarking = badMarking;
    }

    public ArrayList<KeyWordsEntity> getMarks() {
        return marks;
    }

    public void setMarks(ArrayList<KeyWordsEntity> marks) {
        this.marks = marks;
    }
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
