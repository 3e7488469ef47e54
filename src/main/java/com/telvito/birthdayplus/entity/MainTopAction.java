/*
 * An action record with text, link, image, type, id and a resource list. The id and resource list
 * have getters but no setters in this class. They therefore keep their defaults of 0 and null
 * unless filled another way, such as by Java deserialization restoring saved state.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class MainTopAction implements Serializable {
    private String text;
    private String link;
    private String image;
    private String type;
    private int id;
    private java.util.ArrayList<String> resourceList;

    public int getId() {
        return id;
    }

    /** The image/resource URLs the action shows, to fetch ahead; null when it names none. */
    public java.util.ArrayList<String> getResourceList() {
        return resourceList;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setText(String text) {
        this.text = text;
    }
}
