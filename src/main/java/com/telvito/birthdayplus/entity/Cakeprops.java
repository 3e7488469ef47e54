/*
 * One SKU property with a sort order, a name, an id and its list of CakeValueEntity values.
 * getName, getTitle and getPropName all return propName, and setPropId writes the id that getId
 * returns. The values list is package-private and is kept as the caller's list.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Cakeprops implements Serializable {

	private int sortOrder;
	private String propName;
	ArrayList<CakeValueEntity> values;

	public int getSortOrder() {
		return sortOrder;
	}

	public String getPropName() {
		return propName;
	}

	public ArrayList<CakeValueEntity> getValues() {
		return values;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public void setValues(ArrayList<CakeValueEntity> values) {
		this.values = values;
	}

	private int id;

	public int getId() {
		return id;
	}

	public String getName() {
		return propName;
	}

	public String getTitle() {
		return propName;
	}

	public void setPropId(int id) {
		this.id = id;
	}
}
