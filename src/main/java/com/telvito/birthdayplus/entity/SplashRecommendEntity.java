/*
 * Serializable splash recommendation record. Besides its own setters, it accepts a second set of
 * parser-named setters that write into the title, imageUrl, position and type fields. A further
 * group of setters accepts values but keeps nothing, so only values that reach a stored field can
 * be read back.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class SplashRecommendEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the fields.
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

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * setAction through setTag keep nothing; setSubtitle, spelled with a lower-case t, is one of
     * them, while setSubTitle further down stores the subTitle field.
     */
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

    // SplashParser's names. SplashActivity reads the picture through getTitle, the link through
    // getImageUrl, the show rule (0 always, 1 once, 2 once a day) through getPosition and the
    // countdown seconds through getType; these setters fill those fields.
    public void setImg(String img) {
        // Shares title with setTitle, so whichever runs last decides what getTitle returns; the
        // same holds for setUri against setImageUrl, setTimes against setPosition and setDuration
        // against setType.
        this.title = img;
    }

    public void setUri(String uri) {
        this.imageUrl = uri;
    }

    public void setTimes(int times) {
        this.position = times;
    }

    public void setDuration(int duration) {
        this.type = duration;
    }

    private String subTitle;
    private String name;
    private String label1;
    private String label2;
    /**
     * imgRatio and widthRatio are stored as given; nothing here checks for zero or negative
     * values.
     */
    private double imgRatio;
    private double widthRatio;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel1() {
        return label1;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public double getImgRatio() {
        return imgRatio;
    }

    public void setImgRatio(double imgRatio) {
        this.imgRatio = imgRatio;
    }

    public double getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(double widthRatio) {
        this.widthRatio = widthRatio;
    }
}
