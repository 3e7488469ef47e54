/*
 * A shipping block with a CakeAction, an address, content and a label. setDescription writes
 * content, the field getContent reads, and the action is kept as the caller's object.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class CakeShippingInfo implements Serializable {

	private CakeAction action;
	private String address;

	public CakeAction getAction() {
		return action;
	}

	public String getAddress() {
		return address;
	}

	public void setAction(CakeAction action) {
		this.action = action;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCarrier(String carrier) {
	}

	private String content;
	private String label;

	public String getContent() {
		return content;
	}

	public void setDescription(String content) {
		this.content = content;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
