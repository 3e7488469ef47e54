package com.telvito.birthdayplus.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.utils.StringUtils;

public class UriAction extends BaseAction {

	public UriAction(int type) {
		super(type);
	}

	@Override
	public void execute(Context ctx) {
		setContext(ctx);
		try {
			if (StringUtils.isBlank(getUri()))
				return;
			Intent intent = new Intent();
			if (null != Uri.parse(getUri()).getHost() && Uri.parse(getUri()).getHost().equals("messagecenter")){
				intent.setClass(ctx, MainFrameActivity.class);
				intent.putExtra("position", 4);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (MyApplication.getInstance().silentMode || MyApplication.getInstance().liveRunning)
					return;
				ctx.startActivity(intent);
			}
			intent.setData(Uri.parse(getUri()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
			notifyFinish();
		} catch (Exception e) {
			e.getMessage();
		}
	}
}
