/*
 * Holds one activity: id, title, address, distance, score, price, a coordinate pair, start and end
 * times and a joined flag, followed by a second group of layout fields for a floating entry. Every
 * accessor stores or returns its field as given. Nothing checks ranges or derives one field from
 * another.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class FindActivity implements Serializable {
    private int activityId;
    private String title;
    private String address;
    private double distance;
    private double longitude;
    private double latitude;
    private double score;
    private double price;
    /**
     * No unit is fixed here for startTime and endTime, unlike onTime and offTime below.
     */
    private long startTime;
    private long endTime;
    /**
     * Package-private and false by default, so an activity counts as not joined until
     * setJoined(true) runs; classes in this package may also set the field directly.
     */
    boolean joined = false;

    public int getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public double getDistance() {
        return distance;
    }

    public double getScore() {
        return score;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getAddress() {
        return address;
    }

    public double getPrice() {
        return price;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setDescription(String description) {

    }

    // ---- the floating entry of a page (ActivityParser): picture, link, shown between onTime and
    // offTime (seconds); margins and width in percent of the screen, imgRatio is width / height.

    private String image;
    private String uri;
    /**
     * Both default to 0. Compare them with a clock in seconds, not milliseconds; for example,
     * divide System.currentTimeMillis() by 1000 first.
     */
    private long onTime;
    private long offTime;
    private double marginTop;
    private double marginRight;
    private double marginBottom;
    /**
     * As width / height, the height follows from width / imgRatio: an entry 300 px wide at ratio
     * 1.5 is 200 px high.
     */
    private double imgRatio;
    /**
     * As a percent of the screen width: 20 on a screen 1080 px wide gives an entry 216 px wide.
     */
    private double widthRatio;
    /**
     * False until setEnable(true) runs.
     */
    private boolean enable;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getOnTime() {
        return onTime;
    }

    public void setOnTime(long onTime) {
        this.onTime = onTime;
    }

    public long getOffTime() {
        return offTime;
    }

    public void setOffTime(long offTime) {
        this.offTime = offTime;
    }

    public double getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(double marginTop) {
        this.marginTop = marginTop;
    }

    public double getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(double marginRight) {
        this.marginRight = marginRight;
    }

    public double getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(double marginBottom) {
        this.marginBottom = marginBottom;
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

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
