// Stand-in for the Qiniu storage SDK's UpProgressHandler: upload progress, 0 to 1.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
