package com.telvito.birthdayplus;

/**
 * Tells the user, on the UI thread, that the article failed to load (so there is nothing to
 * share).
 */
class NewsShareFailedRunnable implements Runnable {
    final NewsDetailActivity activity;

    NewsShareFailedRunnable(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showToast("加载失败，请稍后再试");
    }
}
