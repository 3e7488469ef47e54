/*
 * Holds one EvaluteItem entry with its content, type, score, options and four counters (praise,
 * neutral, bad, good), all readable and writable. A second block of fields (addOn, anonymous,
 * desc, id, photos, service, shipping, special) can only be set, as this class has no getters for
 * them. The fixed serialVersionUID keeps the serialized form readable across field changes that
 * Java serialization treats as compatible.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EvaluteItem implements Serializable {
	/**
	 * Changing this number makes streams written before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1752668117670941671L;
	private String content;
	private int type;
	private int score;
	private ArrayList<String> options;
	/**
	 * The counters start at zero, so an item never filled by a setter reports zero counts.
	 */
	private int praiseCount = 0;
	private int neutralCount = 0;
	private int badCount = 0;
	private int goodCount = 0;

	public int getType() {
		return type;
	}

	public int getScore() {
		return score;
	}

	public ArrayList<String> getOptions() {
		return options;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public int getBadCount() {
		return badCount;
	}

	public int getNeutralCount() {
		return neutralCount;
	}

	public int getGoodCount() {
		return goodCount;
	}

	public String getContent() {
		return content;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setOptions(ArrayList<String> options) {
		this.options = options;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setBadCount(int badCount) {
		this.badCount = badCount;
	}

	public void setNeutralCount(int neutralCount) {
		this.neutralCount = neutralCount;
	}

	public void setGoodCount(int goodCount) {
		this.goodCount = goodCount;
	}

	public void setComment(String comment) {
		
	}

	public void setContent(String content) {
		this.content = content;
	}

	private String addOn;
	private int anonymous;
	private int desc;
	private int id;
	private ArrayList<String> photos;
	private int service;
	private int shipping;
	private int special;

	public void setAddOn(String addOn) {
		this.addOn = addOn;
	}

	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}

	public void setDesc(int desc) {
		this.desc = desc;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public void setService(int service) {
		this.service = service;
	}

	public void setShipping(int shipping) {
		this.shipping = shipping;
	}

	public void setSpecial(int special) {
		this.special = special;
	}
}
