/*
 * Gathers one cake's detail response into a single object: title and subtitle, plus nested objects
 * for metadata, SKUs, parameters, product, value entries, brand, shipping, return shipping,
 * shipping time, coupons, consultation, comments, order, cooperation, promise, shop, mind service
 * and VIP data. It also keeps the timing fields, the referrer, the product id and the raw detail
 * JSON. The class is an AdapterItem and also Serializable, so Java serialization of it needs every
 * nested object it holds to be serializable as well, or it throws NotSerializableException.
 * Several setters come in pairs that write one field, so the later call of a pair wins.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.fragement.CakeCommentInfo;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CakeDetailResp implements AdapterItem, Serializable {

	private String title;
	private String subtitle;
	private CakeMetaData metaData;
	private CakeSkuInfo skuInfo;
	private ProductParamsInfo paramsInfo;
	private CakeProductInfo productInfo;
	private ArrayList<CakeValueEntity> valueEntities;
	private CakeBrandInfo brandInfo;
	private CakeShippingInfo shippingInfo;
	/**
	 * returnShippingInfo is separate from shippingInfo even though it has the same type, so
	 * setting one never changes the other.
	 */
	private CakeShippingInfo returnShippingInfo;
	private CakeCouponInfo couponInfo;
	private ShopConsultInfo consultInfo;
	private CakeCommentInfo commentInfo;
	private OrderInfo orderInfo;
	private CakeCoopInfo coopInfo;
	private PromiseInfo promiseInfo;
	/**
	 * startTime and endTime read as 0 until set, and nothing here checks that startTime comes
	 * before endTime.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private TBKShopInfo shopInfo;

	public void setMetaData(CakeMetaData metaData) {
		this.metaData = metaData;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public void setProductInfo(CakeProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setParamsInfo(ProductParamsInfo paramsInfo) {
		this.paramsInfo = paramsInfo;
	}

	public void setPromiseInfo(PromiseInfo promiseInfo) {
		this.promiseInfo = promiseInfo;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setShippingInfo(CakeShippingInfo shippingInfo) {
		this.shippingInfo = shippingInfo;
	}

	public void setReturnShippingInfo(CakeShippingInfo returnShippingInfo) {
		this.returnShippingInfo = returnShippingInfo;
	}

	public void setSkuInfo(CakeSkuInfo skuInfo) {
		this.skuInfo = skuInfo;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setShopInfo(TBKShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	public void setOperationInfo(CakeOperationInfo operationInfo) {
	}

	public void setPickupInfo(CakeShippingInfo shipping_info) {
	}

	public CakeBrandInfo getBrandInfo() {
		return brandInfo;
	}

	public CakeCommentInfo getCommentInfo() {
		return commentInfo;
	}

	public ShopConsultInfo getConsultInfo() {
		return consultInfo;
	}

	public CakeCoopInfo getCoopInfo() {
		return coopInfo;
	}

	public CakeCouponInfo getCouponInfo() {
		return couponInfo;
	}

	public ArrayList<CakeValueEntity> getValueEntities() {
		return valueEntities;
	}

	public long getEndTime() {
		return endTime;
	}

	public CakeMetaData getMetaData() {
		return metaData;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public CakeProductInfo getProductInfo() {
		return productInfo;
	}

	public String getTitle() {
		return title;
	}

	public ProductParamsInfo getParamsInfo() {
		return paramsInfo;
	}

	public PromiseInfo getPromiseInfo() {
		return promiseInfo;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public CakeShippingInfo getShippingInfo() {
		return shippingInfo;
	}

	public CakeShippingInfo getReturnShippingInfo() {
		return returnShippingInfo;
	}

	public CakeSkuInfo getSkuInfo() {
		return skuInfo;
	}

	public long getStartTime() {
		return startTime;
	}

	public TBKShopInfo getShopInfo() {
		return shopInfo;
	}

	public void setBrandInfo(CakeBrandInfo brandInfo) {
		this.brandInfo = brandInfo;
	}

	public void setCommentInfo(CakeCommentInfo commentInfo) {
		this.commentInfo = commentInfo;
	}

	public void setConsultInfo(ShopConsultInfo consultInfo) {
		this.consultInfo = consultInfo;
	}

	public void setCoopInfo(CakeCoopInfo coopInfo) {
		this.coopInfo = coopInfo;
	}

	public void setCouponInfo(CakeCouponInfo couponInfo) {
		this.couponInfo = couponInfo;
	}

	public void setValueEntities(ArrayList<CakeValueEntity> valueEntities) {
		this.valueEntities = valueEntities;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setShippingNotice(CakeShippingNotice shippingNotice) {
	}

	public void setLabelInfo(CakelabelInfo labelInfo) {
	}

	private MindServiceInfo mindService;
	private long productId;
	private String referrer;
	/**
	 * sysTime and timeOffset are stored exactly as passed in; this class reads no clock and does
	 * no arithmetic with them.
	 */
	private long sysTime;
	private CakeVipInfo vipInfo;
	/**
	 * The raw JSON text is kept as given; none of the other fields in this class is filled from
	 * it.
	 */
	private String productDetailJson;
	/**
	 * shippingTimeInfo is a third CakeShippingInfo, apart from shippingInfo (written by
	 * setShippingInfo and setShippingFareInfo) and returnShippingInfo.
	 */
	private CakeShippingInfo shippingTimeInfo;

	public MindServiceInfo getMindService() {
		return mindService;
	}

	public long getProductId() {
		return productId;
	}

	public String getReferrer() {
		return referrer;
	}

	public long getSysTime() {
		return sysTime;
	}

	public CakeVipInfo getVipInfo() {
		return vipInfo;
	}

	/**
	 * Writes valueEntities, the same field as setValueEntities, so getValueEntities returns
	 * whichever list was set last, as the same object.
	 */
	public void setDetailItems(ArrayList<CakeValueEntity> valueEntities) {
		this.valueEntities = valueEntities;
	}

	public void setProductDetailJson(String productDetailJson) {
		this.productDetailJson = productDetailJson;
	}

	/**
	 * Writes paramsInfo, the same field as setParamsInfo.
	 */
	public void setProductParamsInfo(ProductParamsInfo paramsInfo) {
		this.paramsInfo = paramsInfo;
	}

	/**
	 * Stores the referrer that getReferrer returns.
	 */
	public void setR(String referrer) {
		this.referrer = referrer;
	}

	/**
	 * Replaces shippingInfo, so this setter and setShippingInfo overwrite each other; return and
	 * time shipping are not touched.
	 */
	public void setShippingFareInfo(CakeShippingInfo shippingInfo) {
		this.shippingInfo = shippingInfo;
	}

	public void setShippingTimeInfo(CakeShippingInfo shippingTimeInfo) {
		this.shippingTimeInfo = shippingTimeInfo;
	}

	public void setSysTime(long sysTime) {
		this.sysTime = sysTime;
	}

	/**
	 * Writes shopInfo, the same field as setShopInfo, so getShopInfo returns the later of the two.
	 */
	public void setTbkInfo(TBKShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	private long timeOffset;

	public void setTimeOffset(long timeOffset) {
		this.timeOffset = timeOffset;
	}
}
