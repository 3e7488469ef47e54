/*
 * Flags and settings for a product detail page: sale, visibility, expiry, hot and booking state,
 * stock and maximum count, a code, display switches, auto-expand switches, and platform and seller
 * types. Several setters write a field whose getter has a different name: setCustomizable writes
 * customized, setFromType writes platformType, setSelfBusinessType writes sellerType,
 * setShowPriceChart writes showPriceTrend, setSupportVAS writes supportMind and setWeixinPresent
 * writes supportGift. Booleans read as false and ints as 0 until set.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class CakeMetaData implements Serializable {

	private boolean onSale;
	private boolean customized;
	/**
	 * onSale, expired, visible and bookable are independent flags, and nothing here derives one
	 * from another, so expired true together with onSale true can be stored as is.
	 */
	private boolean expired;
	private boolean visible;
	private int maxCount;
	private boolean hot;
	private boolean bookable;
	private String code;
	private int stock;

	/**
	 * maxCount and stock are stored separately, with no clamping, so maxCount 5 with stock 2, or
	 * the other way round, comes back exactly as set.
	 */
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

	/**
	 * Stores into customized, which getCustomizable reads.
	 */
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

	private int platformType;
	private int sellerType;
	private String shopExplain;
	private boolean collectionEnabled;
	private boolean hotEnabled;
	private boolean showPriceTrend;
	private boolean showShipping;
	private boolean supportGift;
	private boolean supportMind;
	private boolean askPresent;
	private boolean autoExpandBrand;
	private boolean autoExpandComment;
	private boolean autoExpandDetail;
	private boolean autoExpandSku;
	private String descUrl;
	/**
	 * The calendar label is stored apart from showPriceCalendar, so a label can be present while
	 * the flag is false.
	 */
	private String priceCalendarLabel;
	private boolean showPriceCalendar;
	private boolean showSimilarProduct;
	private boolean showStrategy;
	private String specialRemind;

	public int getPlatformType() {
		return platformType;
	}

	public int getSellerType() {
		return sellerType;
	}

	public String getShopExplain() {
		return shopExplain;
	}

	public boolean isCollectionEnabled() {
		return collectionEnabled;
	}

	public boolean isHotEnabled() {
		return hotEnabled;
	}

	public boolean isShowPriceTrend() {
		return showPriceTrend;
	}

	public boolean isShowShipping() {
		return showShipping;
	}

	public boolean isSupportGift() {
		return supportGift;
	}

	public boolean isSupportMind() {
		return supportMind;
	}

	public boolean isShowSimilarProduct() {
		return showSimilarProduct;
	}

	public String getPriceCalendarLabel() {
		return priceCalendarLabel;
	}

	public boolean isShowPriceCalendar() {
		return showPriceCalendar;
	}

	public boolean isAutoExpandDetail() {
		return autoExpandDetail;
	}

	private String weixinGiftUrl;
	private boolean showPriceTable;
	private boolean showBrand;
	private boolean showCommentList;

	/** The page that explains sending the goods as a Weixin gift. */
	public String getWeixinGiftUrl() {
		return weixinGiftUrl;
	}

	/** Whether the price table (prices by date) is offered. */
	public boolean isShowPriceTable() {
		return showPriceTable;
	}

	/** Whether the brand and its goods are shown. */
	public boolean isShowBrand() {
		return showBrand;
	}

	/** Whether the comment list is shown under the rating. */
	public boolean isShowCommentList() {
		return showCommentList;
	}

	public void setAskPresent(boolean askPresent) {
		this.askPresent = askPresent;
	}

	public void setAutoExpandBrand(boolean autoExpandBrand) {
		this.autoExpandBrand = autoExpandBrand;
	}

	public void setAutoExpandComment(boolean autoExpandComment) {
		this.autoExpandComment = autoExpandComment;
	}

	public void setAutoExpandDetail(boolean autoExpandDetail) {
		this.autoExpandDetail = autoExpandDetail;
	}

	public void setAutoExpandSku(boolean autoExpandSku) {
		this.autoExpandSku = autoExpandSku;
	}

	public void setDescUrl(String descUrl) {
		this.descUrl = descUrl;
	}

	/**
	 * Stores the platform type that getPlatformType returns.
	 */
	public void setFromType(int platformType) {
		this.platformType = platformType;
	}

	public void setPriceCalendarLabel(String priceCalendarLabel) {
		this.priceCalendarLabel = priceCalendarLabel;
	}

	/**
	 * Stores the seller type that getSellerType returns.
	 */
	public void setSelfBusinessType(int sellerType) {
		this.sellerType = sellerType;
	}

	public void setShowPriceCalendar(boolean showPriceCalendar) {
		this.showPriceCalendar = showPriceCalendar;
	}

	/**
	 * Stores the flag that isShowPriceTrend returns.
	 */
	public void setShowPriceChart(boolean showPriceTrend) {
		this.showPriceTrend = showPriceTrend;
	}

	public void setShowShipping(boolean showShipping) {
		this.showShipping = showShipping;
	}

	public void setShowSimilarProduct(boolean showSimilarProduct) {
		this.showSimilarProduct = showSimilarProduct;
	}

	public void setShowStrategy(boolean showStrategy) {
		this.showStrategy = showStrategy;
	}

	public void setSpecialRemind(String specialRemind) {
		this.specialRemind = specialRemind;
	}

	/**
	 * Stores the flag that isSupportMind returns.
	 */
	public void setSupportVAS(boolean supportMind) {
		this.supportMind = supportMind;
	}

	/**
	 * Stores the flag that isSupportGift returns.
	 */
	public void setWeixinPresent(boolean supportGift) {
		this.supportGift = supportGift;
	}
}
