/*
 * Holds the list of entrance entries, which starts empty.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import common.EntranceEntry;

import java.util.ArrayList;

public class EntrancesResp implements AdapterItem {

	private ArrayList<EntranceEntry> entrances = new ArrayList<EntranceEntry>();

	public ArrayList<EntranceEntry> getEntrances() {
		return entrances;
	}

	public void setEntrances(ArrayList<EntranceEntry> entrances) {
		this.entrances = entrances;
	}

	/**
	 * getItems and setItems are a second name for the entrances field, so a write through either
	 * pair shows up in both getters.
	 */
	public ArrayList<EntranceEntry> getItems() {
		return entrances;
	}

	public void setItems(ArrayList<EntranceEntry> items) {
		this.entrances = items;
	}
}
