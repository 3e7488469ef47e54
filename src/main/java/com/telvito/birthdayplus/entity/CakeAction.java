/*
 * Holds an action's url, label, time in milliseconds and color. getText and getUri read the same
 * label and url fields as getLabel and getUrl, and setUri writes the same field as setUrl, so
 * whichever of those two setters runs last wins.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class CakeAction implements Serializable {

	private String url;
	private long timeMillis;
	private String label;

	public long getTimeMillis() {
		return timeMillis;
	}

	public String getLabel() {
		return label;
	}

	public String getUrl() {
		return url;
	}

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private long color;

	public long getColor() {
		return color;
	}

	public String getText() {
		return label;
	}

	public String getUri() {
		return url;
	}

	public void setColor(long color) {
		this.color = color;
	}

	public void setUri(String url) {
		this.url = url;
	}
}
