/*
 * Bitmap-load callback that passes the share entity, the downloaded file and the loaded bitmap to
 * composeShareImage; the success flag is not checked before the call.
 */
package com.telvito.birthdayplus;

import android.graphics.Bitmap;

import java.io.File;

import imagecallback.BitmapCallback;

class ShareImageCallback implements BitmapCallback {
    final ShareDownloadCallback callback;
    final File file;

    ShareImageCallback(ShareDownloadCallback callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void onBitmapLoaded(boolean success, Bitmap bitmap) {
        callback.activity.composeShareImage(callback.entity, file, bitmap);
    }
}
