/*
 * A titled list of CustomizeItem entries; getName is a second name for the title.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class CustomizeResp implements AdapterItem {
	private ArrayList<CustomizeItem> items;
	private String title;

	public String getTitle() {
		return title;
	}

	public ArrayList<CustomizeItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<CustomizeItem> items) {
		this.items = items;
	}

	public String getName() {
		return title;
	}
}
