// Stand-in for the Pangle (CSJ) ad SDK's TTGlobalAppDownloadController: controls downloads started from ads.
// With no ads shown there are no download tasks, so there is nothing to change or remove.
package com.bytedance.sdk.openadsdk;

public class TTGlobalAppDownloadController {
    TTGlobalAppDownloadController() {
    }

    public void changeDownloadStatus(int statusKey, long downloadId) {
    }

    public void removeDownloadTask(long downloadId) {
    }
}
