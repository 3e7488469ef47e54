/*
 * Collects famous people one at a time. The list is created on the first addFamousMan call, so
 * getFamousMen returns null before then.
 */
package com.telvito.birthdayplus.api;

import adapter.AdapterItem;
import com.telvito.birthdayplus.entity.FamousMan;

import java.util.ArrayList;

public class FamousResp implements AdapterItem {
	private ArrayList<FamousMan> famousMen;

	public void addFamousMan(FamousMan man) {
		if (famousMen == null) {
			famousMen = new ArrayList<FamousMan>();
		}
		famousMen.add(man);
	}

	public ArrayList<FamousMan> getFamousMen() {
		return famousMen;
	}
}
