package com.telvito.birthdayplus.entity;

import java.io.Serializable;

/**
 * Every setter here discards its argument, so instances carry no data.
 */
public class CakeOperationItem implements Serializable {

	public void setTimestamp(long timestamp) {
	}
	public void setName(String name) {
	}
	public void setContent(String content) {
	}
	public void setCount(int count) {
	}
	public void setSubtitle(String subtitle) {
	}
	public void setEndTime(long endTime) {
	}
}
