/*
 * A serializable card setup holding a style number, image URL, location, scale, name, subtitle,
 * content, signature, an enabled flag, a price and a list of MindCardInfo entries. infos starts as
 * an empty list, so getInfos returns a list until setInfos replaces it. enabled defaults to false,
 * and every value is stored as set.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MindCardEntity implements Serializable {
    private ArrayList<MindCardInfo> infos = new ArrayList<>();
    private String signature;
    private String imageUrl;
    private boolean enabled;
    private String location;
    /**
     * Not range-checked; any double, including zero or a negative value, is kept as given.
     */
    private double scale;
    private int style;
    private String name;
    private String subtitle;
    private String content;

    public int getStyle() {
        return style;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<MindCardInfo> getInfos() {
        return infos;
    }

    public double getScale() {
        return scale;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLocation() {
        return location;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInfos(ArrayList<MindCardInfo> infos) {
        this.infos = infos;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * It has a getter but no setter in this class, so it reads 0.0 unless filled another way, such
     * as by Java deserialization restoring saved state.
     */
    private double price;

    public double getPrice() {
        return price;
    }
}
