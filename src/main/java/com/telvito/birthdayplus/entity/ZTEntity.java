/*
 * Serializable data holder for an item with a name, subtitle, description, images and place
 * details. Setters store their values, and toString shows the name and subtitle on two lines.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class ZTEntity implements Serializable {

    /**
     * Serialized instances stay readable only while this value is kept; changing it makes data
     * written earlier fail to deserialize.
     */
    private static final long serialVersionUID = -7468336374798344007L;
    private String icon;
    /**
     * Primitive int, so an id that was never set reads as 0 rather than null.
     */
    private int id;
    private String name;
    private String description;
    private String subtitle;
    private String image;


    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setReserved(String reserved) {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSpare(String spare) {
    }

    @Override
    public String toString() {
        // Null fields print as the text null; for example, name "A" with no subtitle gives
        // "A\nnull".
        return name + "\n" + subtitle;
    }

    private String address;
    private String location;
    private String groupName;
    private String guidance;
    private String phone;
    private String point;
    private String pointSecondary;
    private String tip;

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGuidance(String guidance) {
        this.guidance = guidance;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setPointSecondary(String pointSecondary) {
        this.pointSecondary = pointSecondary;
    }

    /**
     * Writes the location field that getLocation reads back; no setter named setLocation exists.
     */
    public void setPosition(String location) {
        this.location = location;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
