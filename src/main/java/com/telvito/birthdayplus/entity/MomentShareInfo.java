/*
 * Serializable holder that pairs a share text with a ShareEntity; both start null and are filled
 * only through the setters.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class MomentShareInfo implements Serializable{

	private String text;
	private ShareEntity shareEntity;

	public ShareEntity getShareEntity() {
		return shareEntity;
	}

	public String getText() {
		return text;
	}

	public void setShareEntity(ShareEntity shareEntity) {
		this.shareEntity = shareEntity;
	}

	public void setText(String text) {
		this.text = text;
	}

}
