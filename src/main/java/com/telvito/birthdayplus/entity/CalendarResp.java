/*
 * Holds a list of Dimensions entries as days; the field is package-private and is null until
 * setDays runs.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

import app.forum.Dimensions;

public class CalendarResp implements AdapterItem {

	ArrayList<Dimensions> days;

	public ArrayList<Dimensions> getDays() {
		return days;
	}

	public void setDays(ArrayList<Dimensions> days) {
		this.days = days;
	}
}
