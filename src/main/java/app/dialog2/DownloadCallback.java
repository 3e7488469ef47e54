/*
 * Callback receiving a download model, its status and a percent value.
 */
package app.dialog2;

import com.ss.android.download.api.download.DownloadModel;

public interface DownloadCallback {
    void onDownloadStatus(DownloadModel dm, com.ss.android.socialbase.downloader.d.a_2 status, int percent);
}
