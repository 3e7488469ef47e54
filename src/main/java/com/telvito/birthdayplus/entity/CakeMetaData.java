package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * Each boolean defaults to false and each int to 0 until its setter runs.
 */
public class CakeMetaData implements Serializable {

	private boolean onSale;
	private boolean customized;
	private boolean expired;
	private boolean visible;
	private int maxCount;
	private boolean hot;
	private boolean bookable;
	private String code;
	private int stock;

	public int getMaxCount() {
		return maxCount;
	}

	public int getStock() {
		return stock;
	}

	public String getCode() {
		return code;
	}

	public boolean getOnSale() {
		return onSale;
	}

	public boolean getVisible() {
		return visible;
	}

	/**
	 * The getCustomizable and setCustomizable pair reads and writes the field customized.
	 */
	public boolean getCustomizable() {
		return customized;
	}

	public boolean getExpired() {
		return expired;
	}

	public boolean getHot() {
		return hot;
	}

	public boolean getBookable() {
		return bookable;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setOnSale(boolean onSale) {
		this.onSale = onSale;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setCustomizable(boolean customizable) {
		this.customized = customizable;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setBookable(boolean bookable) {
		this.bookable = bookable;
	}

	/**
	 * This setter and the ones below it keep nothing; only the fields declared above are stored.
	 */
	public void setGiftable(boolean giftable) {
	}

	public void setReturnable(boolean returnable) {
	}

	public void setInstallable(boolean installable) {
	}

	public void setRefundable(boolean refundable) {
	}

	public void setPreorder(boolean preorder) {
	}

	public void setBrandName(String brandName) {
	}

	public void setSpec(String spec) {
	}

	public void setLimited(boolean limited) {
	}
}
