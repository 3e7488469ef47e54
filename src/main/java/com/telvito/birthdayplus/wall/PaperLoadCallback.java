package com.telvito.birthdayplus.wall;

import android.graphics.Bitmap;

import com.telvito.birthdayplus.entity.Paper;

import imagecallback.BitmapCallback;

/** Puts a loaded photo paper (kind 2) of the wall onto it. */
class PaperLoadCallback implements BitmapCallback {

    private final PhotoView view;
    private final Paper paper;

    PaperLoadCallback(PhotoView view, Paper paper) {
        this.view = view;
        this.paper = paper;
    }

    @Override
    public void onBitmapLoaded(boolean success, Bitmap bitmap) {
        if (!success) {
            return;
        }
        PaperItem item = new PaperItem(paper, view.getResources());
        item.setBitmap(bitmap);
        view.items.add(item);
        item.init(view.context, paper.getScale(), paper.getRotation());
        view.postInvalidate();
    }
}
