package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;

import java.io.File;

import app.download.FileDownloadTask;

/**
 * The thumbnail of a square post's first picture, downloaded for its share: the share uses the
 * file once it is there.
 */
class SquareShareImageCallback implements FileDownloadTask.DownloadListener {
    final SquareDetailActivity activity;

    SquareShareImageCallback(SquareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onProgressUpdate(long currentLen, long contentLen) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onLoadingFailed(BirthdayPlusException exception) {
    }

    @Override
    public void onComplete(File file) {
        activity.shareData.setThumbPath(file.getPath());
    }
}
