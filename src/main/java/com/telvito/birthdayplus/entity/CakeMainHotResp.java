/*
 * A list section with a title, a subtitle and CakeMainHotItem entries, plus a recommend id, a uri
 * and a cursor string. The items list is package-private, has no default and is kept as the
 * caller's list, so getItems returns null until setItems runs. The cursor is stored and returned
 * unchanged.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.util.ArrayList;

public class CakeMainHotResp implements AdapterItem {

	private String title;
	private String subtitle;
	ArrayList<CakeMainHotItem> items;

	public ArrayList<CakeMainHotItem> getItems() {
		return items;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setItems(ArrayList<CakeMainHotItem> items) {
		this.items = items;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFooter(String footer) {
	}

	private String recommendId;
	private String uri;

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
    private String cursor;

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getCursor() {
        return cursor;
    }
}
