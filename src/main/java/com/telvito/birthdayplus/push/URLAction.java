package com.telvito.birthdayplus.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.HashMap;

public class URLAction extends BaseAction {

	private static final long serialVersionUID = -5282846605164854059L;

	public URLAction(int type) {
		super(type);
	}

	@Override
	public void execute(Context ctx) {
		setContext(ctx);
		UrlInfo info = (UrlInfo) getData();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "url");
		BirthdayUtils.logUmengEventMap(getContext(), "RemoteNotification", map);
		if (getNotificationId() != 0) {
			AppPrefs.setMainTopActionId(MyApplication.getInstance().getApplicationContext(),
					getNotificationId());
		}
		Intent intent = null;
		if (info.getType() == 1) {
			intent = new Intent(ctx, WebBrowserActivity.class);
			intent.putExtra("extra", info.getUrl());
			intent.putExtra("style", 3);
		} else {
			intent = new Intent("android.intent.action.VIEW",
					Uri.parse(info.getUrl()));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
		notifyFinish();
	}
}
