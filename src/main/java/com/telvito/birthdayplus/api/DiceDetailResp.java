/*
 * Serializable response that carries a list of dice detail entities. A helper method pulls out the
 * upload image of each entity.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.telvito.birthdayplus.entity.DiceDetailEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class DiceDetailResp implements AdapterItem, Serializable {

	private ArrayList<DiceDetailEntity> details = new ArrayList<DiceDetailEntity>();

	public ArrayList<DiceDetailEntity> getDetails() {
		return details;
	}

	public void setDetails(ArrayList<DiceDetailEntity> details) {
		this.details = details;
	}

	/**
	 * Builds a new list on each call, with one image per detail in the same order as details. An
	 * empty details list gives an empty result.
	 */
	public ArrayList<QiniuUploadResp> getUploads() {
		ArrayList<QiniuUploadResp> ups = new ArrayList<QiniuUploadResp>();
		for (DiceDetailEntity entity : details) {
			ups.add(entity.getImage());
		}
		return ups;
	}
}
