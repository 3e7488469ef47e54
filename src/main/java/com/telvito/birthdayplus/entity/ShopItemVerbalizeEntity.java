/*
 * Serializable review entry: reviewer, content, rating, photos, tags, the shop's reply and the
 * reviewed SKU, plus a section type and title. Many accessors are aliases over one field, so a
 * value set under one key reads back under another. setAddOn and getTime share time, setAddBy and
 * getUserName share userName, setSkuDescription feeds getSkuValue, and setGoodsId feeds getItemId.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopItemVerbalizeEntity implements Serializable {
	
	private String id;
	public String getSubtitle() {
		return subtitle;
	}

	private String subtitle;
	private String title;
	private String content;
	private String avatar;
	private String url;
	private int type;
	private String extra;
	private String source;
	private String time;
	/**
	 * Null until setTags; getTags returns the stored list itself.
	 */
	private ArrayList<String> tags;

	public String getTitle() {
		return title;
	}

	/**
	 * likeCount is initialised to 0 here; commentCount gets 0 as its default.
	 */
	private int likeCount = 0;
	private String label;
	private int commentCount;
	private String userName;

	public int getLikeCount() {
		return likeCount;
	}

	public String getExtra() {
		return extra;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getSource() {
		return source;
	}

	public String getUserName() {
		return userName;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getTime() {
		return time;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setTime(String time) {
		this.time = time;
	}

	private String response;
	private String rate;
	private ArrayList<String> photos;
	private int cityId;
	private int itemId;
	private String info;
	private String skuValue;
	private String cityName;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	/** When the review was written (kept as time). */
	public String getAddOn() {
		// The same field that getTime and setTime use; setAddOn writes it too.
		return time;
	}

	public void setAddOn(String addOn) {
		this.time = addOn;
	}

	/** The reviewer's name (kept as userName). */
	public String getAddBy() {
		return userName;
	}

	public void setAddBy(String addBy) {
		// Overwrites the name that setUserName stored, because both write userName.
		this.userName = addBy;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public int getCityId() {
		return cityId;
	}

	public int getItemId() {
		return itemId;
	}

	public String getInfo() {
		return info;
	}

	/** The SKU line's name part: the review's info. */
	public String getSkuName() {
		// getInfo and getSkuName return the same field, which setInfo writes.
		return info;
	}

	public String getSkuValue() {
		return skuValue;
	}

	/** The shop's reply. */
	public String getReply() {
		// Reads response, the same field as getResponse and setResponse.
		return response;
	}

	/** The reviewer's name. */
	public String getName() {
		// Reads userName, while setName writes title: after setName("A"), getName() does not
		// return "A" but whatever userName holds.
		return userName;
	}

	/** The rating as text, e.g. "4.5". */
	public String getRating() {
		// Same field as getRate and setRate.
		return rate;
	}

	/** The review photos. */
	public ArrayList<String> getImages() {
		// Same list as getPhotos; setPhotos stores the list given and does not copy it.
		return photos;
	}

	/** The section: the parser's type (0 current item, 1 others). */
	public int getGroupId() {
		// Same field as getType and setType.
		return type;
	}

	/** The section's title, as the parser or setName sets it. */
	public String getGroupName() {
		// Same field as getTitle; setTitle and setName both write it.
		return title;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setGoodsId(int itemId) {
		// Writes itemId, which getItemId returns.
		this.itemId = itemId;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	/** The section title (SectionAdapter's placeholder group). */
	public void setName(String title) {
		// Writes title, not userName, so it changes getTitle and getGroupName but not getName.
		this.title = title;
	}

	public void setSkuDescription(String skuValue) {
		// Writes skuValue, which getSkuValue reads back.
		this.skuValue = skuValue;
	}
}
