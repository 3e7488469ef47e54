package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * setNote, setHint and setTips discard their arguments; only enabled is stored.
 */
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

}
