package com.telvito.birthdayplus;

import android.view.View;

/** The download button of the cloud screen: starts the download unless one is running. */
class DownloadClickListener implements View.OnClickListener {
    final CloudActivity activity;

    DownloadClickListener(CloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isDownloading) {
            return;
        }
        activity.isDownloading = true;
        activity.downloadButton.setClickable(false);
        activity.startCloudDownload();
    }
}
