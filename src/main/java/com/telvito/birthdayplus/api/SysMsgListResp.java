/*
 * Collects messages one at a time. The list is created on the first addMessage, so getMessages
 * returns null before any add.
 */
package com.telvito.birthdayplus.api;

import com.telvito.birthdayplus.entity.SysMessage;

import java.util.ArrayList;

import adapter.AdapterItem;

// 用来存储系统消息
public class SysMsgListResp implements AdapterItem {

	private ArrayList<SysMessage> messages;

	public void addMessage(SysMessage message) {
		if (messages == null) {
			messages = new ArrayList<>();
		}
		messages.add(message);
	}

	public ArrayList<SysMessage> getMessages() {
		return messages;
	}
}
