package com.telvito.birthdayplus;

import android.graphics.Bitmap;
import android.widget.ImageView;

import imagecallback.BitmapCallback;

/**
 * Puts the loaded photo of LookPicActivity into its image view.
 */
class LookPicImageCallback implements BitmapCallback {
    final LookPicActivity activity;
    final ImageView imageView;

    LookPicImageCallback(LookPicActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(boolean success, Bitmap bitmap) {
        if (success && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
