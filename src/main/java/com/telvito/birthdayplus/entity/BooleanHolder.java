package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * 标识，作为接口返回的一个变量
 */
public class BooleanHolder implements Serializable {
	/**
	 * Mutable out-parameter that callees set and callers read afterwards. It starts false.
	 */
	private boolean value;

	public BooleanHolder(){
		this(false);
	}

	public void resetFlag(boolean newValue){

	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean newValue) {
		this.value = newValue;
	}

	public BooleanHolder(boolean initialValue) {
		value = initialValue;
	}

	/** For a touch holder: the page wants the gesture kept inside the web view. */
	public boolean isInterrupt() {
		return value;
	}

	public boolean isCanInter() {
		return value;
	}
}
