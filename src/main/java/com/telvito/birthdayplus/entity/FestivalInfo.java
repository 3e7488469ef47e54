/*
 * Holds one festival's information: type, avatar, summary, a date text alongside a SolarDate
 * object, subtitle, name and a Festival object. Every getter returns the stored reference as set.
 * Nothing ties the date text to solarDate or name to festival, so a caller that reads both of a
 * pair must set both itself.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.date.Festival;
import com.telvito.birthdayplus.date.SolarDate;

import java.io.Serializable;

/**
 * Serializable, so any SolarDate or Festival it holds must also be Serializable for an instance to
 * be written out.
 */
public class FestivalInfo implements Serializable {
    private String type;
    private String avatar;
    private String summary;
    private String date;
    private SolarDate solarDate;
    private String subtitle;
    private String name;
    private Festival festival;

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public SolarDate getSolarDate() {
        return solarDate;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSummary() {
        return summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getName() {
        return name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSolarDate(SolarDate solarDate) {
        this.solarDate = solarDate;
    }

    public Festival getFestival() {
        return festival;
    }

    public void setFestival(Festival festival) {
        this.festival = festival;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDetail(String detail) {

    }

    public void setPriority(int priority) {

    }


}
