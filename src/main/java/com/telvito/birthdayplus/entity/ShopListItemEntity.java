/*
 * Serializable display data for one shop list entry: names, images, tags, prices, labels, colours
 * and texts for several slots. Several getters and setters alias the same field. id is read by
 * getId, getItemId and getShopId, originalPrice by getOriginalPrice and getMarketPrice, and r by
 * getRef and getTrace. imageUrl is also written by setImg and read by getImage, and coverUrl is
 * written by setImgCover and read by getMask. Some fields have setters only.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopListItemEntity implements Serializable {
	/**
	 * Fixed value, so serialized forms stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 870306606294485293L;
	private String imageUrl;
	private String category;
	/**
	 * Null until setTags, unlike attrs, which starts as an empty list.
	 */
	private ArrayList<String> tags;

	/**
	 * Written by both setCoverUrl and setImgCover, and read by both getCoverUrl and getMask.
	 */
	private String coverUrl;
	private int sales;
	private int rank;
	/**
	 * tagLine, extraTag, badge and hint start as "", so their getters return an empty string
	 * rather than null until a setter replaces it; passing null to a setter does bring null back.
	 */
	private String tagLine = "";
	private String name;
	private String extraTag = "";
	private String size;
	private int stock;
	private String badge = "";
	private String unit;
	private String origin;
	private String shortName;
	/**
	 * Starts as an empty list, so getAttrs returns a list even before setAttrs runs; setAttrs
	 * stores the list passed in, null included.
	 */
	private ArrayList<String> attrs = new ArrayList<String>();
	private String subtitle;
	private String detailUrl;
	private String hint = "";
	private String thumbnail;
	private String description;
	private String remark;
	/**
	 * rating and discount are plain doubles that default to 0.
	 */
	private double rating;
	private double discount;
	private String material;
	private String promotion;
	private String extraInfo;
	private String video;
	private String brand;
	private String color;
	/**
	 * onSale has a getter but no setter in this class, and it starts false.
	 */
	private boolean onSale;
	private boolean newArrival;

	public ArrayList<String> getAttrs() {
		return attrs;
	}

	public String getBrand() {
		return brand;
	}

	public String getColor() {
		return color;
	}

	public boolean isOnSale() {
		return onSale;
	}

	public boolean isNewArrival() {
		return newArrival;
	}

	/**
	 * Same field as setImg; getImageUrl and getImage both read it.
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Stores the list given without copying it.
	 */
	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setTagLine(String tagLine) {
		this.tagLine = tagLine;
	}

	public void setExtraTag(String extraTag) {
		this.extraTag = extraTag;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public void setNewArrival(boolean newArrival) {
		this.newArrival = newArrival;
	}

	public void setSalesText(String salesText) {
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getCategory() {
		return category;
	}

	public void setThumbnail(String thumbnail) {

		this.thumbnail = thumbnail;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSales() {
		return sales;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRank() {
		return rank;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public String getTagLine() {
		return tagLine;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	/**
	 * Returns name, which setName writes; getTitle returns the separate title field.
	 */
	public String getName() {
		return name;
	}

	public String getExtraTag() {
		return extraTag;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getSize() {
		return size;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public int getStock() {
		return stock;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getBadge() {
		return badge;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getUnit() {
		return unit;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getOrigin() {
		return origin;
	}

	public void setAttrs(ArrayList<String> attrs) {
		this.attrs = attrs;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getHint() {
		return hint;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getDescription() {
		return description;
	}

	public String getRemark() {
		return remark;
	}

	public double getRating() {
		return rating;
	}

	public double getDiscount() {
		return discount;
	}

	public String getMaterial() {
		return material;
	}

	public String getPromotion() {
		return promotion;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getVideo() {
		return video;
	}

	public String getShortName() {
		return shortName;
	}

	private String brandName;
	private String countDownColor;
	private String countDownText;
	private String firstTag;
	/**
	 * One id read under three names: getId, getItemId and getShopId all return it.
	 */
	private int id;
	private String info;
	private String info1;
	private String info2;
	private String label;
	/**
	 * An int, unlike the string colour fields; getLabelColor returns it.
	 */
	private int imgCoverLabelColor;
	/**
	 * Read by both getOriginalPrice and getMarketPrice, and written by setOriPrice.
	 */
	private double originalPrice;
	private double price;
	private String priceColor;
	/**
	 * Read by both getRef and getTrace, and written by setR.
	 */
	private String r;
	private String secondTag;
	/**
	 * Stored through setFromType and read through getSourceType.
	 */
	private int fromType;
	private String tag;
	private String tagImage;
	private String title;
	/**
	 * A separate string from every other field; only setUnitId and getUnitId touch it.
	 */
	private String unitId;
	private String uri;
	private boolean brandVerified;
	private String bannerNotBorderImg;
	private String brief;
	private ArrayList<String> configDatas;
	private ArrayList<String> coverImages;
	private String favoCnt;
	private String imgCoverLabel;
	private String info3;
	private String info3Color;
	/**
	 * Set through setIsNew; newArrival is a separate flag with its own setter and its isNewArrival
	 * getter.
	 */
	private boolean isNew;
	private String keyword;
	private String leftIcon;
	private String leftWords;
	private String leftWordsColor;
	private String rightIcon;
	private String rightWords;
	private String rightWordsColor;

	public String getBrandName() {
		return brandName;
	}

	public String getCountDownColor() {
		return countDownColor;
	}

	public String getCountDownText() {
		return countDownText;
	}

	public String getFirstTag() {
		return firstTag;
	}

	public int getId() {
		return id;
	}

	/**
	 * Same field as getImageUrl.
	 */
	public String getImage() {
		return imageUrl;
	}

	public String getInfo() {
		return info;
	}

	public String getInfo1() {
		return info1;
	}

	public String getInfo2() {
		return info2;
	}

	/**
	 * Returns id, the same value as getId and getShopId.
	 */
	public int getItemId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public int getLabelColor() {
		return imgCoverLabelColor;
	}

	/**
	 * Returns originalPrice, the same value as getOriginalPrice.
	 */
	public double getMarketPrice() {
		return originalPrice;
	}

	/**
	 * Returns coverUrl, the same value as getCoverUrl.
	 */
	public String getMask() {
		return coverUrl;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	/**
	 * A plain double that stays 0 until setPrice runs.
	 */
	public double getPrice() {
		return price;
	}

	public String getPriceColor() {
		return priceColor;
	}

	/**
	 * Returns r, the same value as getTrace.
	 */
	public String getRef() {
		return r;
	}

	public String getSecondTag() {
		return secondTag;
	}

	/**
	 * Returns id as well, so the item id and the shop id of one entry are always equal.
	 */
	public int getShopId() {
		return id;
	}

	/**
	 * Returns fromType, which setFromType writes.
	 */
	public int getSourceType() {
		return fromType;
	}

	public String getTag() {
		return tag;
	}

	public String getTagImage() {
		return tagImage;
	}

	/**
	 * title is separate from name, because setTitle and setName write different fields.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns r, the same value as getRef.
	 */
	public String getTrace() {
		return r;
	}

	public String getUnitId() {
		return unitId;
	}

	public String getUri() {
		return uri;
	}

	public boolean isBrandVerified() {
		return brandVerified;
	}

	public void setBannerNotBorderImg(String bannerNotBorderImg) {
		this.bannerNotBorderImg = bannerNotBorderImg;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setConfigDatas(ArrayList<String> configDatas) {
		this.configDatas = configDatas;
	}

	/**
	 * Returns the stored list itself, which is null until setCoverImages runs.
	 */
	public ArrayList<String> getCoverImages() {
		return coverImages;
	}

	public void setCoverImages(ArrayList<String> coverImages) {
		this.coverImages = coverImages;
	}

	public void setFavoCnt(String favoCnt) {
		this.favoCnt = favoCnt;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(String imageUrl) {
		// Writes imageUrl, the same field setImageUrl writes, so the later of the two calls wins.
		this.imageUrl = imageUrl;
	}

	public void setImgCover(String coverUrl) {
		// Writes coverUrl, the same field setCoverUrl writes.
		this.coverUrl = coverUrl;
	}

	public void setImgCoverLabel(String imgCoverLabel) {
		this.imgCoverLabel = imgCoverLabel;
	}

	public void setImgCoverLabelColor(int imgCoverLabelColor) {
		// Read back through getLabelColor.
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

	public void setInfo3(String info3) {
		this.info3 = info3;
	}

	public void setInfo3Color(String info3Color) {
		this.info3Color = info3Color;
	}

	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLeftIcon(String leftIcon) {
		this.leftIcon = leftIcon;
	}

	public void setLeftWords(String leftWords) {
		this.leftWords = leftWords;
	}

	public void setLeftWordsColor(String leftWordsColor) {
		this.leftWordsColor = leftWordsColor;
	}

	public void setOriPrice(double originalPrice) {
		// Writes originalPrice, which getOriginalPrice and getMarketPrice read.
		this.originalPrice = originalPrice;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setR(String r) {
		// Read back through both getRef and getTrace.
		this.r = r;
	}

	public void setRightIcon(String rightIcon) {
		this.rightIcon = rightIcon;
	}

	public void setRightWords(String rightWords) {
		this.rightWords = rightWords;
	}

	public void setRightWordsColor(String rightWordsColor) {
		this.rightWordsColor = rightWordsColor;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
