/*
 * One selectable value entry: type, name, description, selected flag, a list of CakeValueDetail
 * items, an id, a color, a key and a numeric value. setLabel and setTitle both write name, the
 * same field as setName, so the last of them wins. setValueId writes the id that getId returns,
 * and getSelected and isSelected return the same flag.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CakeValueEntity implements Serializable {

	private int type;
	private String name;
	private String description;
	private boolean selected;
	private ArrayList<CakeValueDetail> details;

	public CakeValueEntity() {
		// details starts as an empty list, so getDetails is non-null until setDetails passes null,
		// and setDetails keeps the caller's list as is.
		details = new ArrayList<CakeValueDetail>();
	}

	public ArrayList<CakeValueDetail> getDetails() {
		return details;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setDetails(ArrayList<CakeValueDetail> details) {
		this.details = details;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSortOrder(long sortOrder) {
	}

	public void setIcon(String icon) {
	}

	public void setPrice(double price) {
	}

	private int id;
	private long color;
	private String key;
	/**
	 * value is a double here, while CakeValueDetail keeps its value as a String, so moving data
	 * between the two needs a conversion.
	 */
	private double value;

	public int getId() {
		return id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setColor(long color) {
		this.color = color;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLabel(String label) {
		this.name = label;
	}

	public void setTitle(String name) {
		this.name = name;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public void setValueId(int id) {
		this.id = id;
	}
}
