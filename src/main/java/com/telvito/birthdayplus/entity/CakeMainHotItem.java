package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

/**
 * Only the fields with getters survive; every setter from setAuthor down to setOrder ignores its
 * argument.
 */
public class CakeMainHotItem implements AdapterItem {

	private int sortIndex;
	private String title;
	private String imageUrl;
	private String linkUrl;
	private String tag;
	private String badge;
	private double score;
	private double price;
	private String category;
	private String brand;
	/**
	 * No setter assigns this field, so getDescription always returns null.
	 */
	private String description;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public double getPrice() {
		return price;
	}

	public double getScore() {
		return score;
	}

	public String getDescription() {
		return description;
	}

	public String getCategory() {
		return category;
	}

	public String getBadge() {
		return badge;
	}

	public String getBrand() {
		return brand;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * The values passed to this setter and to those below it are dropped, so nothing set through
	 * them can be read back.
	 */
	public void setAuthor(String author) {
	}

	public void setSubject(String subject) {
	}

	public void setRemark(String remark) {
	}

	public void setAddress(String address) {
	}

	public void setStatus(int status) {
	}

	public void setCoverUrl(String coverUrl) {
	}

	public void setViewCount(int viewCount) {
	}

	public void setLikeCount(int likeCount) {
	}

	public void setNickname(String nickname) {
	}

	public void setCommentCount(int commentCount) {
	}

	public void setShareCount(int shareCount) {
	}

	public void setPosition(int position) {
	}

	public void setDetailUrl(String detailUrl) {
	}

	public void setType(int type) {
	}

	public void setIconUrl(String iconUrl) {
	}

	public void setSummary(String summary) {
	}

	public void setContent(String content) {
	}

	public void setOrder(int order) {
	}
}
