// Stand-in for Qiniu PLShortVideo's PLUploadProgressListener.
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadProgressListener {
    void onUploadProgress(String fileName, double percent);
}
