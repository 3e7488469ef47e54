package com.telvito.birthdayplus.push;

import java.io.Serializable;

public class DownLoadTask implements Serializable {
	private static final long serialVersionUID = -603163567459727280L;
	private String url;
	private String fileName;
	public int type;

	public String getFileName() {
		return fileName;
	}

	public String getUrl() {
		return url;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}
}
