/*
 * Holds the details of one dice entry: text content, icon, name, a list of tags, an uploaded image
 * (QiniuUploadResp), a face count and an id, all set and read through plain accessors. The object
 * is Serializable, so a QiniuUploadResp it holds must be Serializable too for an instance to be
 * written out.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.api.QiniuUploadResp;

import java.io.Serializable;
import java.util.ArrayList;

public class DiceDetailEntity implements Serializable {

    private  String content;
    private String icon;
    private String name;
    /**
     * Starts as an empty list, so getTags returns null only after setTags is given null.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private QiniuUploadResp image;
    private int faces;

    public int getFaces() {
        return faces;
    }
    public void setCount(int count) {
    }

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public QiniuUploadResp getImage() {
        return image;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setFaces(int faces) {
        this.faces = faces;
    }

    public void setImage(QiniuUploadResp image) {
        this.image = image;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
