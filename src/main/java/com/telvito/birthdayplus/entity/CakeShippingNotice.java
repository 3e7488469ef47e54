/*
 * A shipping notice made of notice text and a uri, each stored as given without checks.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class CakeShippingNotice implements Serializable {

	public void setNoticeTitle(String noticeTitle) {
	}

	public void setNoticeContent(String noticeContent) {
	}

	private String notice;
	private String uri;

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
