/*
 * Serializable model of one live room in a list. It holds the room's name, title, cover, tags,
 * type, count, state, owner and user, optional location points and badge images, and int flags for
 * choice, follow and chatting. Several getters are second names for stored fields: getHeat reads
 * watchNumber, getBackgroundUrl reads cover, getTexts reads tags and getStatus reads isChatting.
 * Writing the stored field therefore changes both names. Two nested Serializable types describe a
 * map point and a badge image.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import app.forum.FileSize;

import java.io.Serializable;
import java.util.List;

public class LiveListItemEntity implements AdapterItem, Serializable {

    private String name;

    private String title;

    /**
     * Null until setLocations runs; each point is a name with a latitude and a longitude held as
     * doubles.
     */
    private List<LocationPoint> locations;

    private String cover;

    private List<String> tags;

    private int type;

    private int count;

    /**
     * owner and user are separate FileSize fields with their own accessors, so setting one leaves
     * the other unchanged.
     */
    private FileSize owner;

    /**
     * Stays 0 until setState is called, and the same holds for type and count.
     */
    private int state;

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public List<LocationPoint> getLocations() {
        return locations;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getCover() {
        return cover;
    }

    public FileSize getOwner() {
        return owner;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLocations(List<LocationPoint> locations) {
        this.locations = locations;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setOwner(FileSize owner) {
        this.owner = owner;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Serializable because the outer class is Serializable and keeps a List of these points. Java
     * serialization throws NotSerializableException on an element that cannot be serialized.
     */
    public static class LocationPoint implements Serializable {

        private String name;
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public String getName() {
            return name;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }

    public void setSubtitle(String subtitle) {

    }

    public void setViews(int view) {

    }

    public void setLikes(int like) {

    }

    public void setRank(int rank) {

    }

    // What the live list answers for one room (LiveListParser) and the list shows (LiveListAdapter).
    // The cover is the card's background; the watch number is its heat; tags are its texts.
    private FileSize user;
    private String keyword;
    private int totalNumber;
    private String uri;
    private String channel;
    /**
     * isChoice, isFollow and isChatting are plain ints that read 0 until their setters run.
     */
    private int isChoice;
    private int isFollow;
    /**
     * getHeat returns this same field, so a change through setWatchNumber shows up in both
     * getWatchNumber and getHeat.
     */
    private int watchNumber;
    private int isChatting;
    private List<LiveTag> liveTags;

    public FileSize getUser() {
        return user;
    }

    public void setUser(FileSize user) {
        this.user = user;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(int isChoice) {
        this.isChoice = isChoice;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getWatchNumber() {
        return watchNumber;
    }

    public void setWatchNumber(int watchNumber) {
        this.watchNumber = watchNumber;
    }

    public int getHeat() {
        return watchNumber;
    }

    public int getIsChatting() {
        return isChatting;
    }

    public void setIsChatting(int isChatting) {
        this.isChatting = isChatting;
    }

    /** 1 while the room is on air (someone is chatting in it). */
    public int getStatus() {
        return isChatting;
    }

    /**
     * Reads the same cover field as getCover; the class has no separate background field.
     */
    public String getBackgroundUrl() {
        return cover;
    }

    /**
     * Returns the tags list itself, not a copy, so edits made through it also change what getTags
     * returns.
     */
    public List<String> getTexts() {
        return tags;
    }

    /**
     * Null until setLiveTags runs; each element carries its own image url and size ratios.
     */
    public List<LiveTag> getLiveTags() {
        return liveTags;
    }

    public void setLiveTags(List<LiveTag> liveTags) {
        this.liveTags = liveTags;
    }

    /** A badge image on a room's card; widthRatio is its width as a share of half the screen. */
    public static class LiveTag implements Serializable {
        private String url;
        private double aspectRatio;
        private double widthScreenRatio;

        public String getImageUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public double getAspectRatio() {
            return aspectRatio;
        }

        public void setAspectRatio(double aspectRatio) {
            this.aspectRatio = aspectRatio;
        }

        /**
         * Returns widthScreenRatio, whose setter is named setWidthScreenRatio rather than
         * setWidthRatio.
         */
        public double getWidthRatio() {
            return widthScreenRatio;
        }

        public void setWidthScreenRatio(double widthScreenRatio) {
            this.widthScreenRatio = widthScreenRatio;
        }
    }
}
