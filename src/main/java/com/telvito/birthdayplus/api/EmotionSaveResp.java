/*
 * Result of an emotion save: a success flag, which is false by default, and a message string. Both
 * are set and read through accessors.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;

import java.io.Serializable;

public class EmotionSaveResp implements AdapterItem, Serializable {

	private boolean success;

	private String message;

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
