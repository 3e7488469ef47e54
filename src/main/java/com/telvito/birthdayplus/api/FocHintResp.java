/*
 * Serializable adapter item that holds a private list of hint strings, which starts empty.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;

public class FocHintResp implements AdapterItem, Serializable {

	private ArrayList<String> hints = new ArrayList<String>();

}
