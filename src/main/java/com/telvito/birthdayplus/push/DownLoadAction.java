package com.telvito.birthdayplus.push;

import android.content.Context;
import android.content.Intent;

import com.telvito.birthdayplus.utils.ZipDownloader;

import java.io.File;
import java.io.IOException;

import app.device.DeviceInfo;

public class DownLoadAction extends BaseAction {
	private static final long serialVersionUID = -639842172242008471L;

	public DownLoadAction(int type) {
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

	@Override
	public void execute(Context ctx) {
		setContext(ctx);
		if (!DeviceInfo.isWifiConnected(ctx)) {
			notifyFinish();
			return;
		}
		final DownLoadTask task = (DownLoadTask) getData();
		String path = "";
		if (task.getType() == 0) {
			path = task.getFileName();
		} else {
			File base = ctx.getFilesDir();
			if (!isInside(base, new File(base, task.getFileName()))) {
				notifyFinish();
				return;
			}
			path = base.getPath() + "/" + task.getFileName();
		}

		new ZipDownloader(task.getUrl(), path,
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
						Intent intent = createIntent();
						if (intent != null) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getContext().startActivity(intent);
						}
						notifyFinish();
					}
				});
	}
}
