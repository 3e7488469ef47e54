/*
 * Holds one hot item for a main list: title, image and link, tag, badge, score, prices, category,
 * brand and description, plus ids, counts, cover image data, info and label lines, size and unit
 * fields. Several setters are other names for a field that already has a setter: setName writes
 * title, setImg writes imageUrl, setUri writes linkUrl, setLabel writes tag and setBrandName
 * writes brand, so within each pair the later call wins. Every value is stored as given, with no
 * checks. The class is both an AdapterItem and Serializable.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

public class CakeMainHotItem implements AdapterItem, java.io.Serializable {

	/**
	 * sortIndex is only stored and returned; this class does no sorting with it.
	 */
	private int sortIndex;
	private String title;
	private String imageUrl;
	private String linkUrl;
	private String tag;
	private String badge;
	/**
	 * Two prices are kept apart: setPrice or price gives the current one, and oriPrice is set only
	 * by setOriPrice and never changes getPrice.
	 */
	private double score;
	private double price;
	private String category;
	private String brand;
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

	private int brandId;
	private int commentNum;
	private int fastShipping;
	private int favoCnt;
	private int fine;
	private int id;
	/**
	 * imgCover and its label and color are separate from imageUrl, so setting a cover leaves
	 * getImageUrl unchanged.
	 */
	private String imgCover;
	private String imgCoverLabel;
	private int imgCoverLabelColor;
	private String info;
	private String info1;
	private String info2;
	private String label1;
	private String label2;
	private double oriPrice;
	private String r;
	private String saleLabel;
	private int size;
	private int unit;
	private String unitId;

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	/**
	 * Writes brand, the same field as setBrand, so getBrand returns whichever of the two ran last.
	 */
	public void setBrandName(String brand) {
		this.brand = brand;
	}

	/**
	 * setBrief is the only writer of description, so getDescription returns null until setBrief is
	 * called.
	 */
	public void setBrief(String description) {
		this.description = description;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setFastShipping(int fastShipping) {
		this.fastShipping = fastShipping;
	}

	public void setFavoCnt(int favoCnt) {
		this.favoCnt = favoCnt;
	}

	public void setFine(int fine) {
		this.fine = fine;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Writes imageUrl, the field getImageUrl reads; it does not touch imgCover.
	 */
	public void setImg(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImgCover(String imgCover) {
		this.imgCover = imgCover;
	}

	public void setImgCoverLabel(String imgCoverLabel) {
		this.imgCoverLabel = imgCoverLabel;
	}

	public void setImgCoverLabelColor(int imgCoverLabelColor) {
		this.imgCoverLabelColor = imgCoverLabelColor;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setInfo1(String info1) {
		this.info1 = info1;
	}

	public void setInfo2(String info2) {
		this.info2 = info2;
	}

	/**
	 * Writes tag, not label1 or label2, so getTag returns this value or the one from setTag,
	 * whichever came last.
	 */
	public void setLabel(String tag) {
		this.tag = tag;
	}

	public void setLabel1(String label1) {
		this.label1 = label1;
	}

	public void setLabel2(String label2) {
		this.label2 = label2;
	}

	/**
	 * Writes title, the same field as setTitle.
	 */
	public void setName(String title) {
		this.title = title;
	}

	public void setOriPrice(double oriPrice) {
		this.oriPrice = oriPrice;
	}

	public void setR(String r) {
		this.r = r;
	}

	public void setSaleLabel(String saleLabel) {
		this.saleLabel = saleLabel;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	/**
	 * Writes linkUrl, the same field as setLinkUrl, so getLinkUrl returns the later of the two.
	 */
	public void setUri(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
