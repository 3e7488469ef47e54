package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A customisation option: id, name, icon, description, tag ids and sort order, plus an image
 * count, an image URL, price text and text limits.
 */
public class CustomizeItem implements Serializable {
	private int id;
	private String name;
	private String icon;
	private String desc;
	/**
	 * Boxed Integer ids; null until setTagIds, which keeps the caller's list.
	 */
	private ArrayList<Integer> tagIds;
	private int sort;

	public int getId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}

	public int getSort() {
		return sort;
	}

	public ArrayList<Integer> getTagIds() {
		return tagIds;
	}

	public String getDesc() {
		return desc;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setTagIds(ArrayList<Integer> tagIds) {
		this.tagIds = tagIds;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	private int imageCount;
	private String imageUrl;
	/**
	 * Price is kept as text, not a number.
	 */
	private String price;
	/**
	 * Integer limits, returned as the stored list; null until filled.
	 */
	private ArrayList<Integer> textLimits;

	public int getImageCount() {
		return imageCount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public ArrayList<Integer> getTextLimits() {
		return textLimits;
	}
}
