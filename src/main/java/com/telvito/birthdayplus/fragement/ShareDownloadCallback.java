package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.AppConfig;

import java.io.File;

import com.telvito.birthdayplus.image.ImageLoader;
import app.download.FileDownloadTask;

/**
 * Only completion does any work. Failure, cancel and progress are ignored, so the page gets no
 * share result in those cases.
 */
class ShareDownloadCallback implements FileDownloadTask.DownloadListener {
    final ShareEntity entity;
    final BaseJSFragment jsFragment;

    ShareDownloadCallback(BaseJSFragment jsFragment, ShareEntity shareEntity) {
        this.jsFragment = jsFragment;
        entity = shareEntity;
    }

    @Override
    public void onLoadingFailed(BirthdayPlusException ex) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onProgressUpdate(long current, long count) {
    }

    @Override
    public void onComplete(File file) {
        // When the file exists, the web view's image is loaded as a bitmap and passed on with the
        // file. A load error reports a failed share to the page.
        if (file.exists()) {
            try {
                ImageLoader.ImageLoaderOptions options = new ImageLoader.ImageLoaderOptions();
                ImageLoader.getInstance().load(AppConfig.getImageUrl(jsFragment.webView)).asBitmap()
                        .options(options)
                        .fetch(new ShareImageCallback(this, file));
            } catch (Exception e) {
                jsFragment.callJs(jsFragment.getCallback("doShare"), null, 1);
            }
        }
    }
}
