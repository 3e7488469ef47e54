package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;

import callback.ApiCallback;

/** The end of the cloud download: the screen shows it done and tells the others. */
class CloudDownloadCallback implements ApiCallback<BaseApiResp> {
    final CloudActivity activity;

    CloudDownloadCallback(CloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgressDialog("正在下载");
    }

    @Override
    public void onComplete(int statusCode, BaseApiResp data) {
        activity.dismissProgressDialog();
        activity.isDownloading = false;
        activity.showDownloadComplete();
        activity.sendReadyBroadcast();
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.dismissProgressDialog();
        activity.isDownloading = false;
        activity.enableDownloadButton();
        activity.showToast(e.getMessage());
    }
}
