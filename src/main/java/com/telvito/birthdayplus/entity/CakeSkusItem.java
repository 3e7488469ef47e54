/*
 * One purchasable SKU: sale and original price, a buy limit and minimum quantity, image, name,
 * sold count, accessories, unit id, description, stock, product id, a promotion window and price,
 * a selection flag, a privilege list and a custom flag. Two sets of names point at the same
 * fields: getImage, getMaxBuyCount, getMinBuyCount, getOldPrice, getPrice and getSkuId read the
 * same values as getImageUrl, getStockLimit, getMinQuantity, getOriginalPrice, getSalePrice and
 * getUnitId. Likewise setImg, setMaxOrderCnt, setMinOrderCnt, setOriPrice and setPrice write the
 * same fields as their longer-named setters. By default the quantity bounds run from 1 to 10000.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CakeSkusItem implements Serializable {

	/**
	 * The accessories list starts empty, so getAccessories is non-null until setAccessories passes
	 * null, and setAccessories keeps the caller's list as is.
	 */
	private ArrayList<AccessoryInfo> accessories = new ArrayList<>();
	private double originalPrice;
	/**
	 * The limit stays 10000 until setStockLimit or setMaxOrderCnt runs, and nothing here checks
	 * that minQuantity stays at or below it.
	 */
	private int stockLimit = 10000;
	private String imageUrl;
	private int soldCount;
	/**
	 * minQuantity starts at 1 and can be changed through setMinQuantity or setMinOrderCnt.
	 */
	private int minQuantity = 1;
	private String skuName;
	private double salePrice;

	public String getImageUrl() {
		return imageUrl;
	}

	public int getStockLimit() {
		return stockLimit;
	}

	public int getMinQuantity() {
		return minQuantity;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public String getSkuName() {
		return skuName;
	}

	public ArrayList<AccessoryInfo> getAccessories() {
		return accessories;
	}

	public int getSoldCount() {
		return soldCount;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setStockLimit(int stockLimit) {
		this.stockLimit = stockLimit;
	}

	public void setMinQuantity(int minQuantity) {
		this.minQuantity = minQuantity;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public void setAccessories(ArrayList<AccessoryInfo> accessories) {
		this.accessories = accessories;
	}

	public void setSoldCount(int soldCount) {
		this.soldCount = soldCount;
	}

	public void setCreateTime(long createTime) {
	}

	public void setUpdateTime(long updateTime) {
	}

	public void setColor(String color) {
	}

	public void setWeight(double weight) {
	}

	public void setExpireTime(long expireTime) {
	}

	public void setSize(String size) {
	}

	public void setTaxIncluded(boolean taxIncluded) {
	}

	public void setModel(String model) {
	}

	public void setPreorderable(boolean preorderable) {
	}

	private String unitId;
	private String skuDescription;
	/**
	 * stock, set by setStockCnt, is separate from stockLimit, and neither is clamped to the other,
	 * so a limit of 10000 with a stock of 3 comes back exactly as set.
	 */
	private int stock;
	private long productId;
	/**
	 * The promotion start and expiry times are only stored; nothing here compares them with the
	 * current time or checks that start comes before expiry.
	 */
	private long promotionExpireAt;
	private String promotionExpireDescription;
	/**
	 * promotionPrice is kept apart from salePrice, and getPrice returns salePrice whatever the
	 * promotion fields hold.
	 */
	private double promotionPrice;
	private long promotionStartAt;
	private String promotionStartDescription;
	private boolean selected;
	/**
	 * skuPrivilege has the same element type as accessories but is a separate list with no
	 * default, so it is null until set.
	 */
	private ArrayList<AccessoryInfo> skuPrivilege;
	private boolean supportCustom;

	public String getImage() {
		return imageUrl;
	}

	public int getMaxBuyCount() {
		return stockLimit;
	}

	public int getMinBuyCount() {
		return minQuantity;
	}

	public double getOldPrice() {
		return originalPrice;
	}

	public double getPrice() {
		return salePrice;
	}

	/**
	 * Returns unitId, the same value as getUnitId.
	 */
	public String getSkuId() {
		return unitId;
	}

	public String getSpec() {
		return skuDescription;
	}

	public int getStock() {
		return stock;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setImg(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMaxOrderCnt(int stockLimit) {
		this.stockLimit = stockLimit;
	}

	public void setMinOrderCnt(int minQuantity) {
		this.minQuantity = minQuantity;
	}

	public void setOriPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	/**
	 * Writes salePrice, the same field as setSalePrice, so the later of the two wins.
	 */
	public void setPrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public void setPromotionExpireAt(long promotionExpireAt) {
		this.promotionExpireAt = promotionExpireAt;
	}

	public void setPromotionExpireDescription(String promotionExpireDescription) {
		this.promotionExpireDescription = promotionExpireDescription;
	}

	public void setPromotionPrice(double promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public void setPromotionStartAt(long promotionStartAt) {
		this.promotionStartAt = promotionStartAt;
	}

	public void setPromotionStartDescription(String promotionStartDescription) {
		this.promotionStartDescription = promotionStartDescription;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSkuDescription(String skuDescription) {
		this.skuDescription = skuDescription;
	}

	public void setSkuPrivilege(ArrayList<AccessoryInfo> skuPrivilege) {
		this.skuPrivilege = skuPrivilege;
	}

	public void setStockCnt(int stock) {
		this.stock = stock;
	}

	public void setSupportCustom(boolean supportCustom) {
		this.supportCustom = supportCustom;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
}
