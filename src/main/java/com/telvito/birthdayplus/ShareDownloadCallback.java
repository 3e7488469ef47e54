/*
 * Download listener for a share. After the file is saved, it captures the activity's WebView,
 * loads that capture as a bitmap, and sends the file and bitmap through ShareImageCallback to
 * composeShareImage. Progress, cancellation and failure are no-ops, so the page gets no callback
 * in those cases.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.io.File;

import app.download.FileDownloadTask;
import com.telvito.birthdayplus.image.ImageLoader;

class ShareDownloadCallback implements FileDownloadTask.DownloadListener {
    final BaseJSActivity activity;
    final ShareEntity entity;

    ShareDownloadCallback(BaseJSActivity activity, ShareEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onProgressUpdate(long progress, long total) {
    }

    @Override
    public void onComplete(File file) {
        // A missing file ends the flow without notifying the page.
        if (!file.exists()) {
            return;
        }
        try {
            ImageLoader.ImageLoaderOptions options = new ImageLoader.ImageLoaderOptions();
            ImageLoader.getInstance().load(BirthdayUtils.captureWebView(activity.webView)).asBitmap().options(options).loadBitmap(new ShareImageCallback(this, file));
        } catch (Exception e) {
            // If capturing or loading throws, the "doShare" callback is called with status 1.
            activity.callJs(activity.getCallbackName("doShare"), null, 1);
        }
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onLoadingFailed(BirthdayPlusException exception) {
    }
}
