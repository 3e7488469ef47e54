package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * Stores only the order title.
 */
public class OrderInfo implements Serializable {

	private String orderTitle;

	public String getOrderTitle() {
		return orderTitle;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	/**
	 * The order number and status are not stored.
	 */
	public void setOrderNo(String orderNo) {
	}

	public void setStatus(String status) {
	}

}
