/*
 * Text settings for a card: color, width, height, x and y offsets, content, font size, timestamp,
 * a checked flag, a character limit and font alignment. Every setter stores its value as given,
 * with no range checks or unit conversion.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class CardText implements Serializable {

	private int color;
	private int width;
	/**
	 * The offsets and sizes are plain ints in whatever unit the caller uses, so the same unit has
	 * to be used when writing and when reading them.
	 */
	private int offsetX;
	private int offsetY;
	private int height;
	private String content;
	private int fontSize;
	private long timestamp;

	private boolean checked;
	/**
	 * The limit is only stored; setContent does not check content against it, so a limit of 10
	 * with a 20-character content keeps all 20 characters.
	 */
	private int limit;
	/**
	 * fontAlign is an int that is stored without checking it against any set of allowed values.
	 */
	private int fontAlign;

	/** Used as a shared "all selected" flag by the contact import list. */
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getColor() {
		return color;
	}

	public int getHeight() {
		return height;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getWidth() {
		return width;
	}

	public String getContent() {
		return content;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setAlpha(int alpha) {
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}


	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setContent(String content) {
		this.content = content;
	}


	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getFontAlign() {
		return fontAlign;
	}

	public void setFontAlign(int fontAlign) {
		this.fontAlign = fontAlign;
	}
}
