/*
 * Feedback conversation data: a summary, a service number and a list of feedback messages. The
 * list is built up through addMsg or its alias addMessage.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.telvito.birthdayplus.entity.FeedbackMsg;

import java.util.ArrayList;

public class FeedbackMsgResp implements AdapterItem {

	private String summary;
	private ArrayList<FeedbackMsg> msgs = null;

	/**
	 * Skips null messages and creates the list on the first non-null one. Until then getMsgs
	 * returns null, including after only null messages have been added.
	 */
	public void addMsg(FeedbackMsg m) {
		if (m == null)
			return;
		if (msgs == null) {
			msgs = new ArrayList<FeedbackMsg>();
		}
		msgs.add(m);
	}

	public ArrayList<FeedbackMsg> getMsgs() {
		return msgs;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	private String serviceNumber;

	public String getServiceNumber() {
		return serviceNumber;
	}

	public void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	public void addMessage(FeedbackMsg m) {
		addMsg(m);
	}
}
