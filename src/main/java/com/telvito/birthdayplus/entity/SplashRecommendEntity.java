package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * Holds type, position, id, title and imageUrl. The other setters store nothing, so those values
 * cannot be read back.
 */
public class SplashRecommendEntity implements Serializable {
    /**
     * Kept fixed so serialized instances still deserialize after fields are added or moved.
     */
    private static final long serialVersionUID = -8742861261926589208L;
    private int type;
    private int position;
    private String id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    public int getPosition() {
        return position;
    }

    /**
     * Stored as given, with no range check against any list size.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setAction(ShopAction action) {
    }

    public void setScore(double score) {
    }

    public void setPrice(double price) {
    }

    public void setSubtitle(String subtitle) {
    }

    public void setLink(String link) {
    }

    public void setDescription(String description) {
    }


    public void setBackground(String background) {
    }

    public void setTag(String tag) {
    }

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
