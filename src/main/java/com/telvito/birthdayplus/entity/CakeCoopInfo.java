/*
 * Carries cooperation details: an enabled flag, a cake-shop flag, and a name, description and uri
 * for the cooperation. Each value is stored as given, with no checks.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class CakeCoopInfo implements Serializable {

	private boolean enabled;

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setNote(String note) {
	}

	public void setHint(String hint) {
	}

	public void setTips(String tips) {
	}

	private boolean cakeShop;
	private String coopDesc;
	private String coopName;
	private String coopUri;

	public boolean isCakeShop() {
		return cakeShop;
	}

	public void setCoopDesc(String coopDesc) {
		this.coopDesc = coopDesc;
	}

	public void setCoopName(String coopName) {
		this.coopName = coopName;
	}

	public void setCoopUri(String coopUri) {
		this.coopUri = coopUri;
	}

	/**
	 * setFine is the only writer of cakeShop, so isCakeShop reports false until setFine is called.
	 */
	public void setFine(boolean cakeShop) {
		this.cakeShop = cakeShop;
	}
}
