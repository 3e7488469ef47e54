/*
 * A curated collection: id, title, cover and share links, summary, note, source, author,
 * timestamps and a list of ShopListItemEntity items, plus display fields such as an image, icons,
 * colors and a uri. Many getters are second names for one field, so each screen can read the same
 * value under its own name: getCover and getCoverUrl, getName, getNameText and getTitle,
 * getSubtitleText and getSummary, getHintWords and getNote, getShopItems and getItems, getUrl and
 * getUri, getAvatar and getImage.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionEntity implements Serializable {

    private String id;
    private String title;
    private String cover_url;
    private String share_url;
    private String summary;
    private String note;
    /**
     * Starts as an empty list, so getItems and getShopItems return non-null until setItems or
     * setProducts stores another list; both setters keep the caller's list itself.
     */
    private ArrayList<ShopListItemEntity> items = new ArrayList<ShopListItemEntity>();
    private String source;
    private String author;
    /**
     * Both timestamps are kept as the text they were set to, with no parsing.
     */
    private String created_at;
    private String updated_at;

    public String getCoverUrl() {
        return cover_url;
    }

    public String getShareUrl() {
        return share_url;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ShopListItemEntity> getItems() {
        return items;
    }

    public String getNote() {
        return note;
    }

    public String getAuthor() {
        return author;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }
    
    public String getCreatedAt() {
    	return created_at;
    }
    
    public String getUpdatedAt() {
    	return updated_at;
    }
    
    public void setId(String id) {
    	this.id = id;
    }
    
    public void setCoverUrl(String url) {
    	this.cover_url = url;
    }
    
    public void setShareUrl(String url) {
    	this.share_url = url;
    }
    
    public void setSummary(String summary) {
    	this.summary = summary;
    }
    
    public void setTitle(String title) {
    	this.title = title;
    }
    
    public void setItems(ArrayList<ShopListItemEntity> items) {
    	this.items = items;
    }

    public void setTag(String tag) {
    	
    }

    public void setRemark(String remark) {
    	
    }
    
    public void setNote(String note) {
    	this.note = note;
    }

    public void setAuthor(String author) {
    	this.author = author;
    }
    
    public void setSource(String source) {
    	this.source = source;
    }
    
    public void setCreatedAt(String created_at) {
    	this.created_at = created_at;
    }
    
    public void setUpdatedAt(String updated_at) {
    	this.updated_at = updated_at;
    }

    private String image;
    private String rightIcon;
    private String leftIcon;
    private String nameColor;
    private String subtitleColor;
    private String uri;
    private String bannerNotBorderImg;
    private String label;
    private String leftWords;
    private String leftWordsColor;
    private String rightWords;
    private String rightWordsColor;

    public String getAvatar() {
        return image;
    }

    /**
     * Returns rightIcon under a badge name; getIconUrl likewise returns leftIcon.
     */
    public String getBadgeIcon() {
        return rightIcon;
    }

    public String getCover() {
        return cover_url;
    }

    /**
     * Returns the note under a hint name, so setNote changes both getNote and getHintWords.
     */
    public String getHintWords() {
        return note;
    }

    public String getIconUrl() {
        return leftIcon;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return title;
    }

    public String getNameColor() {
        return nameColor;
    }

    public String getNameText() {
        return title;
    }

    public ArrayList<ShopListItemEntity> getShopItems() {
        return items;
    }

    public String getSubtitleColor() {
        return subtitleColor;
    }

    public String getSubtitleText() {
        return summary;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Second name for getUri.
     */
    public String getUrl() {
        return uri;
    }

    public void setBannerNotBorderImg(String bannerNotBorderImg) {
        this.bannerNotBorderImg = bannerNotBorderImg;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLeftIcon(String leftIcon) {
        this.leftIcon = leftIcon;
    }

    public void setLeftWords(String leftWords) {
        this.leftWords = leftWords;
    }

    public void setLeftWordsColor(String leftWordsColor) {
        this.leftWordsColor = leftWordsColor;
    }

    public void setProducts(ArrayList<ShopListItemEntity> items) {
        this.items = items;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    public void setRightWords(String rightWords) {
        this.rightWords = rightWords;
    }

    public void setRightWordsColor(String rightWordsColor) {
        this.rightWordsColor = rightWordsColor;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
