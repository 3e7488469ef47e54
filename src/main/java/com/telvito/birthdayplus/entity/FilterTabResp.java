/*
 * Carries a list of FilterTabEntity tabs as a serializable AdapterItem; the list is null until
 * setTabs runs and is stored without copying.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterTabResp implements AdapterItem, Serializable {
	private ArrayList<FilterTabEntity> tabs;

	public ArrayList<FilterTabEntity> getTabs() {
		return tabs;
	}

	public void setMessage(String message) {

	}

	public void setKey(String key) {

	}

	public void setTabs(ArrayList<FilterTabEntity> tabs) {
		this.tabs = tabs;
	}
}
