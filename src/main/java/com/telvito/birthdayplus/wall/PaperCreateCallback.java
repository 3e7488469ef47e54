package com.telvito.birthdayplus.wall;

import android.graphics.Bitmap;

import com.telvito.birthdayplus.entity.Paper;

import imagecallback.BitmapCallback;

/** Puts a newly added photo paper (kind 2) onto the wall, editable and selected, once loaded. */
class PaperCreateCallback implements BitmapCallback {

    private final PhotoView view;
    private final Paper paper;

    PaperCreateCallback(PhotoView view, Paper paper) {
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
        item.setEditable(true);
        item.setFocused(true);
        view.items.add(item);
        view.selectedItem = item;
        item.init(view.context, paper.getScale(), paper.getRotation());
        view.postInvalidate();
    }
}
