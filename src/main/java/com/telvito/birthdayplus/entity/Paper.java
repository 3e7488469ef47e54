package com.telvito.birthdayplus.entity;

public class Paper implements java.io.Serializable {

    private float scale;
    private int layer;
    private int kind;
    private int rotation;
    private String imageUrl;
    private int id;
    private int width;
    private int height;
    private int type;
    private long backgroundColor;
    private String date;
    private String title;
    private int commentCount;
    private String x;
    private String y;
    private String addressDetail;
    private String address;
    private String coverUrl;
    private String content;
    private String note;
    private String postId;
    private String pic;
    private String desc;
    private String picLarge;
    private int duration;
    private String author;
    private int privateValue;
    private int hidden;
    private long color;

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getLayer() {
        return layer;
    }

    public int getKind() {
        return kind;
    }

    public int getRotation() {
        return rotation;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getBackgroundColor() {
        return backgroundColor;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getAddress() {
        return address;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNote() {
        return note;
    }

    public String getPostId() {
        return postId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicLarge() {
        return picLarge;
    }

    public void setPicLarge(String picLarge) {
        this.picLarge = picLarge;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPrivate(int privateValue) {
        this.privateValue = privateValue;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public void setColor(long color) {
        this.color = color;
    }
}
