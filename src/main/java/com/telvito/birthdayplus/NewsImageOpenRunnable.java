package com.telvito.birthdayplus;

import java.util.ArrayList;

/** Opens the tapped picture of a news article in the image viewer, on the UI thread. */
class NewsImageOpenRunnable implements Runnable {
    final NewsDetailActivity activity;
    final int position;
    final ArrayList<String> pathList;

    NewsImageOpenRunnable(NewsDetailActivity activity, int position, ArrayList<String> pathList) {
        this.activity = activity;
        this.position = position;
        this.pathList = pathList;
    }

    @Override
    public void run() {
        activity.openImageViewer(position, pathList);
    }
}
