/*
 * Adapter item type for the cared-users list; it holds no fields.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class CareUsers implements AdapterItem {

	public CareUsers() {
		new ArrayList<>();
	}

}
