/*
 * A list entry for one master, holding counts, tags, level, score, experience, age, a double
 * rating, a city and a FileSize profile. Two getters read other fields under second names:
 * getMaster returns profile and getDescription returns city. Whatever setCity stores is therefore
 * also the description.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.List;

import app.forum.FileSize;

public class MasterListItem implements AdapterItem {
    private int serviceCount;
    private List<String> tags;
    private int level;
    private int score;
    private int experience;
    private int orderCount;
    private FileSize profile;
    private String city;
    private int age;
    /**
     * Unlike the int score, rating keeps fractions; for example, setRating(4.5) reads back as 4.5.
     */
    private double rating;

    public int getServiceCount() {
        return serviceCount;
    }

    public double getRating() {
        return rating;
    }

    public int getExperience() {
        return experience;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getCity() {
        return city;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public int getAge() {
        return age;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public FileSize getProfile() {
        return profile;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Also returned by getDescription: setCity(x) makes getDescription() return x.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Also the value getMaster returns, so both getters give the same FileSize object.
     */
    public void setProfile(FileSize profile) {
        this.profile = profile;
    }

    /** The master's own profile (the list entry's "user"). */
    public FileSize getMaster() {
        return profile;
    }

    /** The master's introduction (kept as the city field by the list parser). */
    public String getDescription() {
        return city;
    }
}
