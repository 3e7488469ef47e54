/*
 * One card: its type, thumbnail, image and preview urls, name, id, and a CardText holding the
 * card's text content and layout. Serializing a card also serializes its CardText, which CardText
 * supports by implementing Serializable.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;

public class CardEntity implements AdapterItem, Serializable {

	/**
	 * The explicit serialVersionUID stays fixed, so a change to the class does not alter its
	 * serial identity on its own.
	 */
	private static final long serialVersionUID = 1L;
	private int cardType;
	private String thumbUrl;
	private String imageUrl;
	private String previewUrl;
	private String name;
	private int id;
	private CardText text;

	public String getPreviewUrl() {
		return previewUrl;
	}

	public int getCardType() {
		return cardType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public CardText getText() {
		return text;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public String getName() {
		return name;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setText(CardText text) {
		this.text = text;
	}

	public void setPriority(int priority) {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
