package com.telvito.birthdayplus.api;

import java.io.Serializable;
import java.util.ArrayList;

import adapter.AdapterItem;

/**
 * Serializable but holds no fields, so only the type itself is carried.
 */
public class RecommendMsg implements AdapterItem, Serializable {
	public RecommendMsg() {
		// list is allocated but not kept
		new ArrayList<>();
	}
}
