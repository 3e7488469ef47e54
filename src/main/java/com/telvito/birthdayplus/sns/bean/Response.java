/*
 * Holds one response string as both a Payload and an AdapterItem; the constructor stores it
 * unchanged.
 */
package com.telvito.birthdayplus.sns.bean;

import snsbase.Payload;

import adapter.AdapterItem;

public class Response implements Payload, AdapterItem {
	private String content = "";

	public Response(String content) {
		super();
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
