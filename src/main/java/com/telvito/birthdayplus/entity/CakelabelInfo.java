/*
 * Holds a list of CakeValueEntity labels, stored as the caller's list by setLabels.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CakelabelInfo implements Serializable{

	public void setLabelItems(ArrayList<CakeValueEntity> labelItems) {
	}

	private ArrayList<CakeValueEntity> labels;

	public void setLabels(ArrayList<CakeValueEntity> labels) {
		this.labels = labels;
	}
}
