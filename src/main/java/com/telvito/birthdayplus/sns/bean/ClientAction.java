package com.telvito.birthdayplus.sns.bean;

import java.io.Serializable;

/**
 * Serializable holder for a client action's id, name and URL.
 */
public class ClientAction implements Serializable {

	private int actionId;  // 触发客户端动作的ID号
	private String actionName;  // 客户端动作名称
	private String actionUrl;  // 客户端参数

	public int getActionId() {
		return actionId;
	}
	public String getActionName() {
		return actionName;
	}
	public String getActionUrl() {
		return actionUrl;
	}
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	/**
	 * getType and the setId, setLabel and setUri aliases read and write the same three fields as
	 * the standard accessors, so type and id are one value.
	 */
	public int getType() {
		return actionId;
	}

	public void setId(int actionId) {
		this.actionId = actionId;
	}

	public void setLabel(String actionName) {
		this.actionName = actionName;
	}

	public void setUri(String actionUrl) {
		this.actionUrl = actionUrl;
	}
}
