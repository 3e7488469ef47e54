/*
 * Serializable type with no fields; its constructor only calls Object's constructor.
 */
package com.telvito.birthdayplus.entity;

import java.io.Serializable;

public class CakeProductDetailInfo implements Serializable {
	public CakeProductDetailInfo() {
		super();
	}
}
