/*
 * Holds a list of CakeOperationItem entries; setItems replaces it with the caller's list, not a
 * copy.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CakeOperationInfo implements Serializable {

	public void setOperationItems(ArrayList<CakeOperationItem> operationItems) {
	}

	private ArrayList<CakeOperationItem> items;

	public void setItems(ArrayList<CakeOperationItem> items) {
		this.items = items;
	}
}
