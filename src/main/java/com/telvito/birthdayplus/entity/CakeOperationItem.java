/*
 * One operation entry with a color, icon, label, type, uri and a long value. Each of these is
 * stored as given, with no checks on range or format, and the entry is Serializable.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class CakeOperationItem implements Serializable {

	public void setTimestamp(long timestamp) {
	}
	public void setName(String name) {
	}
	public void setContent(String content) {
	}
	public void setCount(int count) {
	}
	public void setSubtitle(String subtitle) {
	}
	public void setEndTime(long endTime) {
	}

	private long color;
	private String icon;
	private String label;
	private int type;
	private String uri;
	private long value;

	public void setColor(long color) {
		this.color = color;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setValue(long value) {
		this.value = value;
	}
}
