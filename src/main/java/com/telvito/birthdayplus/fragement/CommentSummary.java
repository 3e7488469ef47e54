package com.telvito.birthdayplus.fragement;

public class CommentSummary {

    private int count;
    private int score;
    private java.util.ArrayList<ShopItemVerbalizeEntity> comments;

    public int getCount() {
        return count;
    }

    public int getScore() {
        return score;
    }

    public java.util.ArrayList<ShopItemVerbalizeEntity> getComments() {
        return comments;
    }
}
