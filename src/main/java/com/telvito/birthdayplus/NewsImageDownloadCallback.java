package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.NewsEntity;

import java.io.File;

import app.download.FileDownloadTask;

/**
 * The news article's first picture, downloaded for sharing: the share panel opens with the file,
 * or without it when the download failed.
 */
class NewsImageDownloadCallback implements FileDownloadTask.DownloadListener {
    final NewsDetailActivity activity;
    final NewsEntity detail;

    NewsImageDownloadCallback(NewsDetailActivity activity, NewsEntity detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress("请稍候...");
    }

    @Override
    public void onProgressUpdate(long currentLen, long contentLen) {
    }

    @Override
    public void onCancelled() {
        activity.hideProgress();
    }

    @Override
    public void onLoadingFailed(BirthdayPlusException exception) {
        activity.hideProgress();
        share();
    }

    @Override
    public void onComplete(File file) {
        activity.hideProgress();
        if (file != null && file.exists()) {
            detail.setImagePath(file.getAbsolutePath());
        }
        share();
    }

    private void share() {
        if (!activity.isFinishing()) {
            activity.shareHelper.share(activity, detail, activity.shareTargets, null, null);
        }
    }
}
