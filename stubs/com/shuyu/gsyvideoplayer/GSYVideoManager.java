// Stand-in for GSYVideoPlayer's GSYVideoManager: the shared player. Playback needs the library's native player,
// which is not part of the stand-in, so there is never anything to release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    private GSYVideoManager() {
    }

    public static void releaseAllVideos() {
    }
}
