/*
 * Adapter item wrapping a list of Category objects, created empty in the constructor; getItems and
 * getPayTypes return the same list.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.Category;

public class PayResp implements AdapterItem{

	public PayResp() {
		items = new ArrayList<Category>();
	}

	ArrayList<Category> items;

	public ArrayList<Category> getItems() {
		return items;
	}

	public void setItems(ArrayList<Category> items) {
		this.items = items;
	}
	
	

	public ArrayList<Category> getPayTypes() {
		return items;
	}
}
