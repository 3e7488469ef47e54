package com.telvito.birthdayplus.entity;

public class QuestionItem {

    private String postId;
    private String icon;
    private String title;
    private String content;
    private String category;
    private int answerCount;
    private int price;
    private String image;
    private String time;

    public String getPostId() {
        return postId;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCategory() {
        return category;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }
}
