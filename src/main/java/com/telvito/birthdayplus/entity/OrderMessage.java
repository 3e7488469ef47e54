/*
 * Serializable adapter item for one order message: a type code, content text and a read flag, each
 * with a getter and a setter, plus a reply flag and a timestamp.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class OrderMessage implements AdapterItem, Serializable {

	private int messageType;
	private String content;
	private boolean read;

	public boolean isRead() {
		return read;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	private boolean reply;
	/**
	 * setTimestamp takes an int, so a long time value has to be narrowed before it is passed in,
	 * and values above Integer.MAX_VALUE cannot be held.
	 */
	private int timestamp;

	public void setReply(boolean reply) {
		this.reply = reply;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}
}
