/*
 * Serializable type that declares no fields or accessors of its own.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CakeActivityInfo implements Serializable {

	public CakeActivityInfo() {
		new ArrayList<>();
	}
}
