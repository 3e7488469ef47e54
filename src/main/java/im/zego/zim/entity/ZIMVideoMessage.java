/*
 * A video media message that adds a duration and a first-frame preview with a download URL, local
 * path, width and height. The constructor fixes the type to VIDEO, takes the duration, starts both
 * preview strings empty and sets both preview dimensions to zero.
 */
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMMessageType;

public class ZIMVideoMessage extends ZIMMediaMessage {
    private long videoDuration;
    private String videoFirstFrameDownloadUrl;
    private String videoFirstFrameLocalPath;
    private int videoFirstFrameWidth;
    private int videoFirstFrameHeight;

    public ZIMVideoMessage(String fileLocalPath, long videoDuration) {
        super(ZIMMessageType.VIDEO, fileLocalPath);
        this.videoDuration = videoDuration;
        videoFirstFrameDownloadUrl = "";
        videoFirstFrameLocalPath = "";
        videoFirstFrameWidth = 0;
        videoFirstFrameHeight = 0;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public String getVideoFirstFrameDownloadUrl() {
        return videoFirstFrameDownloadUrl;
    }

    public int getVideoFirstFrameHeight() {
        return videoFirstFrameHeight;
    }

    public String getVideoFirstFrameLocalPath() {
        return videoFirstFrameLocalPath;
    }

    public int getVideoFirstFrameWidth() {
        return videoFirstFrameWidth;
    }

    /**
     * Unlike ZIMAudioMessage, the duration can be changed after construction. Among the
     * first-frame fields, only the download URL has a setter.
     */
    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoFirstFrameDownloadUrl(String videoFirstFrameDownloadUrl) {
        this.videoFirstFrameDownloadUrl = videoFirstFrameDownloadUrl;
    }
}
