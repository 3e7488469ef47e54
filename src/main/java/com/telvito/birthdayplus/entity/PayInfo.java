/*
 * Serializable type usable as an adapter item; it declares no fields and offers only setters.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class PayInfo implements AdapterItem, Serializable{

	public void setAmount(double amount) {
	}

	public void setText(String text) {
	}

	public void setPay(boolean pay) {
	}

	public void setNote(String note) {
	}

	public void setTime(long time) {
	}
}
