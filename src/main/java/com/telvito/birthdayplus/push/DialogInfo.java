package com.telvito.birthdayplus.push;

import java.io.Serializable;

public class DialogInfo implements Serializable {

	private static final long serialVersionUID = -6778279467647796639L;
	private String title;
	private String content;
	private String positiveText;
	private String negativeText;
	private BaseAction negativeAction;
	private BaseAction positiveAction;

	public BaseAction getNegativeAction() {
		return negativeAction;
	}

	public String getNegativeText() {
		return negativeText;
	}

	public BaseAction getPositiveAction() {
		return positiveAction;
	}

	public String getPositiveText() {
		return positiveText;
	}

	public String getTitle() {
		return title;
	}

	public void setNegativeAction(BaseAction action) {
		this.negativeAction = action;
	}

	public void setNegativeText(String text) {
		this.negativeText = text;
	}

	public String getContent() {
		return content;
	}

	public void setPositiveAction(BaseAction action) {
		this.positiveAction = action;
	}

	public void setPositiveText(String text) {
		this.positiveText = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
