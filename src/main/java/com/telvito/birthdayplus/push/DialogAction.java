package com.telvito.birthdayplus.push;

import android.content.Context;
import android.content.Intent;

import com.telvito.birthdayplus.PushDialogActivity;

public class DialogAction extends BaseAction {
	private static final long serialVersionUID = 4553990322874531872L;

	public DialogAction(int type) {
		super(type);
	}

	@Override
	public void execute(Context ctx) {
		setContext(ctx);
		Intent intent = new Intent(ctx, PushDialogActivity.class);
		DialogInfo dialog = (DialogInfo) getData();
		intent.putExtra("dialogInfo", dialog);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
		notifyFinish();
	}
}
