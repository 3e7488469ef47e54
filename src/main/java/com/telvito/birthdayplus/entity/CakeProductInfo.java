/*
 * Product fields for a detail page: name, description, shop name, detail link, brand, sale flag
 * and status, stock, sales, tags, images, share text and link, cart support, category, favorite
 * count, id and title. getDescription maps whatever StringUtils.isBlank reports as blank to the
 * empty string. Several setters write fields under other names: setBrief writes description,
 * setCartEnabled writes supportCart, setImgs writes images, setMUrl writes shareUrl, setRootCate
 * writes shopName and setSaleStatus writes status.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CakeProductInfo implements Serializable {

	private String name;
	private String description;
	private String shopName;
	private String detailUrl;
	private String brandName;
	/**
	 * onSale and the int status from setSaleStatus are stored apart, and nothing here keeps them
	 * in step.
	 */
	private boolean onSale;
	/**
	 * stock and sales are independent counts; neither is derived from or checked against the
	 * other.
	 */
	private int stock;
	private int sales;
	/**
	 * tags, and images below, are kept as the caller's lists and returned live, and they are null
	 * until set.
	 */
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

	public String getDescription() {
		// When the stored description is not blank by StringUtils.isBlank, it is returned
		// unchanged.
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

	public void setRating(int i) {

	}

	public void setReviewCount(int i) {

	}

	private ArrayList<String> images;
	private String shareDesc;
	private String shareUrl;
	private int status;
	private boolean supportCart;
	private int categoryId;
	private int favoCnt;
	private int id;

	public ArrayList<String> getImages() {
		return images;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getStatus() {
		return status;
	}

	public boolean isSupportCart() {
		return supportCart;
	}

	/**
	 * Writes description, the same field as setDescription, so the later of the two wins.
	 */
	public void setBrief(String description) {
		this.description = description;
	}

	/**
	 * Stores the flag that isSupportCart returns.
	 */
	public void setCartEnabled(boolean supportCart) {
		this.supportCart = supportCart;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setFavoCnt(int favoCnt) {
		this.favoCnt = favoCnt;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImgs(ArrayList<String> images) {
		this.images = images;
	}

	/**
	 * Stores the link that getShareUrl returns.
	 */
	public void setMUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Writes shopName, so this setter and setShopName overwrite each other, and getShopName
	 * returns the value from whichever ran last.
	 */
	public void setRootCate(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * Stores the status that getStatus returns, apart from the onSale flag.
	 */
	public void setSaleStatus(int status) {
		this.status = status;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	private String title;

	public void setTitle(String title) {
		this.title = title;
	}
}
