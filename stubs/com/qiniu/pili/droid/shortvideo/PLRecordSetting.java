// Stand-in for Qiniu PLShortVideo's PLRecordSetting: the longest recording and where sections and
// the joined video are written.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {
    private long maxRecordDuration = 10 * 1000;
    private String videoCacheDir;
    private String videoFilepath;

    public PLRecordSetting setMaxRecordDuration(long maxRecordDuration) {
        this.maxRecordDuration = maxRecordDuration;
        return this;
    }

    public PLRecordSetting setVideoCacheDir(String dir) {
        this.videoCacheDir = dir;
        return this;
    }

    public PLRecordSetting setVideoFilepath(String path) {
        this.videoFilepath = path;
        return this;
    }

    public long getMaxRecordDuration() {
        return maxRecordDuration;
    }
}
