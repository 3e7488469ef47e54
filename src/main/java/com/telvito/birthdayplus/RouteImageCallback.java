package com.telvito.birthdayplus;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.telvito.birthdayplus.utils.BitmapFileUtils;

import imagecallback.BitmapCallback;

/**
 * The matched person's avatar, rounded; the theme's default avatar when it cannot be loaded.
 */
class RouteImageCallback implements BitmapCallback {
    private final FadeRouteActivity activity;
    private final ImageView avatarView;

    RouteImageCallback(FadeRouteActivity activity, ImageView avatarView) {
        this.activity = activity;
        this.avatarView = avatarView;
    }

    @Override
    public void onBitmapLoaded(boolean success, Bitmap bitmap) {
        if (activity.isFinishing()) {
            return;
        }
        avatarView.setImageBitmap(success && bitmap != null
                ? BitmapFileUtils.toRoundedBitmap(bitmap) : FadeRouteActivity.loadDefaultAvatar());
    }
}
