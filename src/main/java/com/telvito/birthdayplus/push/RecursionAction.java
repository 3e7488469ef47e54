package com.telvito.birthdayplus.push;

import android.content.Context;
import android.content.Intent;

import com.telvito.birthdayplus.service.ActionService;

public class RecursionAction extends BaseAction {

	private static final long serialVersionUID = -4559726864573866552L;

	public RecursionAction(int type) {
		super(type);
	}

	@Override
	public void execute(Context ctx) {
		setContext(ctx);
		BaseAction action = (BaseAction) getData();
		Intent intent = new Intent();
		if (action != null) {
			intent.putExtra("action", action);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(ctx, ActionService.class);
			notifyService(intent, getAlert(), getMessage());
		}
		notifyFinish();
	}
}
