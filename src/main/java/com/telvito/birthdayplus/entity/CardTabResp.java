/*
 * Collects CardTabEntity tabs one at a time through addTab and returns the list it has built.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class CardTabResp implements AdapterItem {

	private ArrayList<CardTabEntity> tabs;

	public void addTab(CardTabEntity tab) {
		// The list is created on the first addTab, so getTabs returns null before any tab is added
		// and returns the live list afterwards.
		if (tabs == null) {
			tabs = new ArrayList<CardTabEntity>();
		}
		tabs.add(tab);
	}

	public ArrayList<CardTabEntity> getTabs() {
		return tabs;
	}
}
