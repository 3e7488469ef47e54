/*
 * Serializable order record whose only readable value is orderTitle, returned by both
 * getOrderTitle and getUrl.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	private String orderTitle;

	public String getOrderTitle() {
		return orderTitle;
	}

	/**
	 * Setting the title also changes what getUrl returns, since both read this one field.
	 */
	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public void setOrderNo(String orderNo) {
	}

	public void setStatus(String status) {
	}

	/** The order page address, which the parser stores as the order title. */
	public String getUrl() {
		return orderTitle;
	}

	private String askPresentUri;
	private String weixinPresentUri;

	public void setAskPresentUri(String askPresentUri) {
		this.askPresentUri = askPresentUri;
	}

	public void setWeixinPresentUri(String weixinPresentUri) {
		this.weixinPresentUri = weixinPresentUri;
	}
}
