// Stand-in for Qiniu PLShortVideo's PLShortVideoUploader: uploads a video file through the Qiniu
// storage stand-in's UploadManager (as the SDK does through the storage SDK) and relays progress and
// the result; cancelUpload stops it at the next chunk.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

public class PLShortVideoUploader {
    private final PLUploadSetting setting;
    private PLUploadProgressListener progressListener;
    private PLUploadResultListener resultListener;
    private volatile boolean cancelled;

    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
        this.setting = setting != null ? setting : new PLUploadSetting();
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        progressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        resultListener = listener;
    }

    public void startUpload(String filePath, String token) {
        cancelled = false;
        String host = setting.upHost;
        Configuration config = new Configuration.Builder().zone(new Zone() {
            @Override
            public String upHost(String t) {
                return host;
            }
        }).build();
        UploadOptions options = new UploadOptions(null, "video/mp4", false,
                (key, percent) -> {
                    if (progressListener != null) {
                        progressListener.onUploadProgress(filePath, percent);
                    }
                },
                () -> cancelled);
        new UploadManager(config, 1).put(new File(filePath), null, token, (key, info, response) -> {
            if (resultListener == null) {
                return;
            }
            if (info.isOK()) {
                resultListener.onUploadVideoSuccess(response);
            } else {
                resultListener.onUploadVideoFailed(info.statusCode, info.error);
            }
        }, options);
    }

    public void cancelUpload() {
        cancelled = true;
    }
}
