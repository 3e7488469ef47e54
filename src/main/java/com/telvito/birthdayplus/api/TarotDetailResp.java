/*
 * Holds one tarot card's text and picture data and, for the daily card, extra hint, date and link
 * fields. The card's position drives getPositionLabel, and getDisplayName joins the name with that
 * label. setId, setImage and getImage are second names over tid and url, so they share state with
 * setTid, setUrl and getUrl. width, height and orientation travel with url so that
 * TarotDisabuseResp can copy them into upload records.
 */
package com.telvito.birthdayplus.api;

import java.io.Serializable;

import adapter.AdapterItem;

public class TarotDetailResp implements AdapterItem, Serializable {
	private String name;
	/**
	 * Also written by setImage and read by getImage.
	 */
	private String url;
	/**
	 * Also written by setId.
	 */
	private int tid;
	private int position; // 1 正位，其余为逆位
	private String description;
	private String advice;
	private String keywords;
	private String meaningUpright;
	private String meaningReversed;
	private String love;
	private String orientation;
	private String health;
	private String career;
	/**
	 * Stored as given with the picture; TarotDisabuseResp copies them, with url and orientation,
	 * into each upload record.
	 */
	private int width;
	private int height;
	private String overview;
	// The daily card (TarotDetailParser): secret hint, good and bad sides, date and links; its id
	// and image fill tid and url.
	private String sign;
	private String argot;
	private String good;
	private String bad;
	private String lunarDate;
	private String year;
	private String month;
	private String day;
	private String shareUrl;
	private String uri;

	public void setName(String name) {
		this.name = name;
	}

	public void setOverview(String overview) {
		this.overview = overview;
	}

	/**
	 * Any int is accepted; only 1 has a meaning of its own for getPositionLabel.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	// accepted but not stored
	public void setReserved(String reserved) {
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getMeaningUpright() {
		return meaningUpright;
	}

	/**
	 * Joins the name and the position label with a middle dot: name "Moon" with position 1 gives
	 * "Moon·正位", and with position 0 or 2 gives "Moon·逆位".
	 */
	public String getDisplayName() {
		return name + "·" + getPositionLabel();
	}

	public String getLove() {
		return love;
	}

	public String getMeaningReversed() {
		return meaningReversed;
	}

	public int getHeight() {
		return height;
	}

	public int getTid() {
		return tid;
	}

	public String getUrl() {
		return url;
	}

	public String getCareer() {
		return career;
	}

	public String getOrientation() {
		return orientation;
	}

	public String getOverview() {
		return overview;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Only 1 maps to the upright label; every other value, including 0 and negatives, maps to the
	 * reversed one.
	 */
	public String getPositionLabel() {
		return position == 1 ? "正位" : "逆位";
	}

	public String getAdvice() {
		return advice;
	}

	public String getDescription() {
		return description;
	}

	public int getWidth() {
		return width;
	}

	public String getHealth() {
		return health;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setMeaningUpright(String meaningUpright) {
		this.meaningUpright = meaningUpright;
	}

	public void setLove(String love) {
		this.love = love;
	}

	public void setMeaningReversed(String meaningReversed) {
		this.meaningReversed = meaningReversed;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getName() {
		return name;
	}

	/**
	 * Writes tid, so getTid returns whichever of setId and setTid ran last.
	 */
	public void setId(int id) {
		this.tid = id;
	}

	/**
	 * Writes url; getImage and getUrl then return the same value.
	 */
	public void setImage(String image) {
		this.url = image;
	}

	public String getImage() {
		return url;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setArgot(String argot) {
		this.argot = argot;
	}

	public String getArgot() {
		return argot;
	}

	public void setGood(String good) {
		this.good = good;
	}

	public String getGood() {
		return good;
	}

	public void setBad(String bad) {
		this.bad = bad;
	}

	public String getBad() {
		return bad;
	}

	public void setLunarDate(String lunarDate) {
		this.lunarDate = lunarDate;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
