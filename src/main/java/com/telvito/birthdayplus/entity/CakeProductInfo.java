package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fields stay null, false or 0 until set; only getDescription substitutes a value.
 */
public class CakeProductInfo implements Serializable {

	private String name;
	private String description;
	private String shopName;
	private String detailUrl;
	private String brandName;
	private boolean onSale;
	private int stock;
	private int sales;
	private ArrayList<String> tags;
	private String imageUrl;

	public String getBrandName() {
		return brandName;
	}

	public int getSales() {
		return sales;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	/**
	 * Returns "" in place of description whenever StringUtils.isBlank judges it blank, so callers
	 * can show the result without a null check.
	 */
	public String getDescription() {
		return StringUtils.isBlank(description) ? "" : description;
	}

	public String getShopName() {
		return shopName;
	}

	public int getStock() {
		return stock;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean getOnSale() {
		return onSale;
	}

	public String getName() {
		return name;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setOnSale(boolean onSale) {
		this.onSale = onSale;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * setRating and setReviewCount ignore their arguments; no rating or review count is stored.
	 */
	public void setRating(int i) {

	}

	public void setReviewCount(int i) {

	}
}
