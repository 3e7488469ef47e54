package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/** A recommendation shown full screen at start (SplashRecommendActivity's "recommend" extra): its picture and its link. */
public class Recommend implements Serializable {
    private String imageUrl;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
