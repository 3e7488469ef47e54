package com.telvito.birthdayplus.wall;

import android.graphics.Bitmap;

import imagecallback.BitmapCallback;

/** Gives the picture of the item last added to the wall to that item and redraws the wall. */
class ItemLoadCallback implements BitmapCallback {

    private final PhotoView view;
    private final PaperItem item;

    ItemLoadCallback(PhotoView view) {
        this.view = view;
        this.item = (PaperItem) view.items.get(view.items.size() - 1);
    }

    @Override
    public void onBitmapLoaded(boolean success, Bitmap bitmap) {
        if (success) {
            item.setBitmap(bitmap);
            view.postInvalidate();
        }
    }
}
