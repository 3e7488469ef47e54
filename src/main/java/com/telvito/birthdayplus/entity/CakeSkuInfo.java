/*
 * SKU data for a product: a code, a list of Cakeprops properties, a map from string keys to
 * CakeSkusItem entries, and totals for count, sold and stock. getDefaultSkuId and getDefaultUnitId
 * both return defaultUnitId. The props list and the skus map are kept as the caller's objects.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CakeSkuInfo implements Serializable {

	private String skuCode;
	private ArrayList<Cakeprops> props;
	/**
	 * totalCount, totalSoldCnt and totalStockCnt are stored as given; none of them is computed
	 * from the skus map.
	 */
	private int totalCount;
	/**
	 * HashMap iteration order is not defined, so walking skus gives no stable order.
	 */
	private HashMap<String, CakeSkusItem> skus;

	public String getSkuCode() {
		return skuCode;
	}

	public ArrayList<Cakeprops> getProps() {
		return props;
	}

	public HashMap<String, CakeSkusItem> getSkus() {
		return skus;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setSkuCode(String skuCode) {
		this.skuCode = skuCode;
	}

	public void setVersion(int version) {
	}

	public void setProps(ArrayList<Cakeprops> props) {
		this.props = props;
	}

	public void setSkus(HashMap<String, CakeSkusItem> skus) {
		this.skus = skus;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	private String defaultUnitId;
	private int totalSoldCnt;
	private int totalStockCnt;

	public String getDefaultSkuId() {
		return defaultUnitId;
	}

	public String getDefaultUnitId() {
		return defaultUnitId;
	}

	public void setDefaultUnitId(String defaultUnitId) {
		this.defaultUnitId = defaultUnitId;
	}

	public void setTotalSoldCnt(int totalSoldCnt) {
		this.totalSoldCnt = totalSoldCnt;
	}

	public void setTotalStockCnt(int totalStockCnt) {
		this.totalStockCnt = totalStockCnt;
	}
}
