// Stand-in for Qiniu PLShortVideo's PLUploadSetting: where short videos are uploaded (the SDK's
// default upload host).
package com.qiniu.pili.droid.shortvideo;

public class PLUploadSetting {
    String upHost = "https://upload.qiniup.com";
}
