/*
 * An image media message that describes the original image's size plus a large version and a
 * thumbnail, each with a download URL, a local path, a width and a height. The constructor fixes
 * the type to IMAGE and starts every string field as an empty string and every dimension at zero,
 * so unfilled fields read as "" and 0 rather than null.
 */
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMMessageType;

public class ZIMImageMessage extends ZIMMediaMessage {
    private String largeImageDownloadUrl;
    private String largeImageLocalPath;
    private String thumbnailDownloadUrl;
    private String thumbnailLocalPath;
    /**
     * Size of the source image, kept apart from the large and thumbnail dimensions below.
     */
    private int originalImageWidth;
    private int originalImageHeight;
    private int largeImageWidth;
    private int largeImageHeight;
    private int thumbnailWidth;
    private int thumbnailHeight;

    public ZIMImageMessage(String fileLocalPath) {
        super(ZIMMessageType.IMAGE, fileLocalPath);
        largeImageDownloadUrl = "";
        largeImageLocalPath = "";
        thumbnailDownloadUrl = "";
        thumbnailLocalPath = "";
        originalImageWidth = 0;
        originalImageHeight = 0;
        largeImageWidth = 0;
        largeImageHeight = 0;
        thumbnailWidth = 0;
        thumbnailHeight = 0;
    }

    public String getLargeImageDownloadUrl() {
        return largeImageDownloadUrl;
    }

    public int getLargeImageHeight() {
        return largeImageHeight;
    }

    public String getLargeImageLocalPath() {
        return largeImageLocalPath;
    }

    public int getLargeImageWidth() {
        return largeImageWidth;
    }

    public int getOriginalImageHeight() {
        return originalImageHeight;
    }

    public int getOriginalImageWidth() {
        return originalImageWidth;
    }

    public String getThumbnailDownloadUrl() {
        return thumbnailDownloadUrl;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public String getThumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    /**
     * Only the two download URLs have setters. Local paths and all dimensions cannot be changed
     * through this class's public methods.
     */
    public void setLargeImageDownloadUrl(String largeImageDownloadUrl) {
        this.largeImageDownloadUrl = largeImageDownloadUrl;
    }

    public void setThumbnailDownloadUrl(String thumbnailDownloadUrl) {
        this.thumbnailDownloadUrl = thumbnailDownloadUrl;
    }
}
