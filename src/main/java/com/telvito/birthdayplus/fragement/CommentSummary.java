package com.telvito.birthdayplus.fragement;

public class CommentSummary implements java.io.Serializable {

    private int count;
    private int score;
    private java.util.ArrayList<com.telvito.birthdayplus.entity.ShopItemVerbalizeEntity> comments;

    public int getCount() {
        return count;
    }

    public int getScore() {
        return score;
    }

    public java.util.ArrayList<com.telvito.birthdayplus.entity.ShopItemVerbalizeEntity> getComments() {
        return comments;
    }
}
