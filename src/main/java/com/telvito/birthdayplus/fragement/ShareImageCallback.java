/*
 * Ends the share flow: once the web view's image has loaded, it passes the share entity, the
 * downloaded file and the bitmap to composeShareImage without checking the success flag.
 */
package com.telvito.birthdayplus.fragement;

import android.graphics.Bitmap;

import java.io.File;

import imagecallback.BitmapCallback;

class ShareImageCallback implements BitmapCallback {
    final ShareDownloadCallback downloadCallback;
    final File file;

    ShareImageCallback(ShareDownloadCallback callback, File file) {
        downloadCallback = callback;
        this.file = file;
    }

    @Override
    public void onBitmapLoaded(boolean success, Bitmap bm) {
        downloadCallback.jsFragment.composeShareImage(downloadCallback.entity, file, bm);
    }
}
