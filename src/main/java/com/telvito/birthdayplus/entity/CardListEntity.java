/*
 * Wraps a list of CardEntity that is stored and returned as the same object; it is null until
 * setCards runs.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class CardListEntity implements AdapterItem {

	private ArrayList<CardEntity> cards;

	public ArrayList<CardEntity> getCards() {
		return cards;
	}

	public void setCards(ArrayList<CardEntity> cards) {
		this.cards = cards;
	}
}
