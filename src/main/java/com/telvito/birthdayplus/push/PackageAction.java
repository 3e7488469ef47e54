package com.telvito.birthdayplus.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.PushDialogActivity;
import com.telvito.birthdayplus.entity.Plugin;
import com.telvito.birthdayplus.utils.AppPackageUtils;
import com.telvito.birthdayplus.utils.ZipDownloader;

import java.io.File;
import java.io.IOException;

public class PackageAction extends BaseAction {

	private static final long serialVersionUID = 7502569648089574553L;

	public PackageAction(int type) {
		super(type);
	}

	private static boolean isInside(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			return target.getCanonicalPath().startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public PackageAction copy() {
		PackageAction action = new PackageAction(getType());
		action.setAlert(getAlert());
		action.setMessage(getMessage());
		action.setActivityName(getActivityName());
		action.setCondition(getCondition());
		action.setPriority(getPriority());
		action.setData(getData());
		return action;
	}

	@Override
	public void execute(final Context ctx) {
		setContext(ctx);
		final Plugin plugin = (Plugin) getData();
		int verCode = AppPackageUtils.getVersionCode(ctx, plugin.getIconUrl());
		if (verCode == plugin.getVersionCode()) {
			notifyFinish();
			return;
		}

		String msg = "";
		if (verCode == -1 || verCode >= plugin.getVersionCode()) {
			msg = plugin.getAuthor();
		} else {
			msg = plugin.getSummary();
		}

		final String filePath = MyApplication.getInstance().getFilesDir().getPath()
				+ "/365Shengri/" + plugin.getName() + ".apk";
		if (plugin.getType() == 0) {
			DialogInfo info = new DialogInfo();
			info.setContent(msg);
			info.setTitle("提示");
			BaseAction successAction = copy();
			successAction
					.setMessage(plugin.getName() + "下载已完成，点击安装");
			Plugin newPlugin = (Plugin) successAction.getData();
			newPlugin.setType(1);
			info.setPositiveText("立即安装");
			info.setPositiveAction(successAction);
			info.setNegativeText("不用了");
			info.setNegativeAction(null);
			Intent intent = new Intent(ctx, PushDialogActivity.class);
			intent.putExtra("dialogInfo", info);
			notifyActivity(intent, getAlert(), getMessage());
			notifyFinish();
		} else {
			File baseDir = new File(MyApplication.getInstance().getFilesDir(), "365Shengri");
			if (!isInside(baseDir, new File(filePath))) {
				notifyFinish();
				return;
			}
			new ZipDownloader(ctx, plugin.getDescription(), filePath,
					new ZipDownloader.DownloadListener() {

				@Override
				public void onError(String error) {
					notifyFinish();
				}

				@Override
				public void cancel() {
					notifyFinish();
				}

				@Override
				public void complete() {
					Intent intent = new Intent(
							"android.intent.action.VIEW");
					intent.setDataAndType(
							Uri.fromFile(new File(filePath)),
							"application/vnd.android.package-archive");
					getContext().startActivity(intent);
					notifyFinish();
				}

			}, true);
		}
	}
}
