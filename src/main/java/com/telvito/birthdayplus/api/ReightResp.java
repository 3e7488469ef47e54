package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import adapter.AdapterItem;

/**
 * Keeps no state, so instances differ only by their type.
 */
public class ReightResp implements AdapterItem {
	public ReightResp() {
		// list is allocated but not kept
		new ArrayList<>();
	}
}
