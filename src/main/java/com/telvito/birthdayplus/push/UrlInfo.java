package com.telvito.birthdayplus.push;

import java.io.Serializable;

public class UrlInfo implements Serializable {
	private static final long serialVersionUID = 1005308634516951984L;
	private int type;
	private String url;

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
