/*
 * One labeled value with a unit and an int type, plus a bind uri and a key. The value and the unit
 * are separate strings, kept as given with no parsing, so joining them for display is left to
 * whoever reads them.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class CakeValueDetail implements Serializable {

	private int type;
	private String label;
	private String value;
	private String unit;

	public String getUnit() {
		return unit;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	private String bindUri;
	private String key;

	public void setBindUri(String bindUri) {
		this.bindUri = bindUri;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
