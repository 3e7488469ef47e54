/*
 * Base class for messages backed by a file. It holds the local path passed in, plus a download
 * URL, file name, UID and size. Each subclass passes its own message type up to ZIMMessage. The
 * download URL, name and UID start as empty strings and the size starts at zero. Only the local
 * path and the download URL have setters.
 */
package im.zego.zim.entity;

import im.zego.zim.enums.ZIMMessageType;

public class ZIMMediaMessage extends ZIMMessage {
    private String fileLocalPath;
    private String fileDownloadUrl;
    private String fileName;
    private String fileUID;
    private long fileSize;

    public ZIMMediaMessage(ZIMMessageType type, String fileLocalPath) {
        super(type);
        this.fileLocalPath = fileLocalPath;
        fileDownloadUrl = "";
        fileName = "";
        fileUID = "";
        fileSize = 0;
    }

    public String getFileDownloadUrl() {
        return fileDownloadUrl;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileUID() {
        return fileUID;
    }

    public void setFileDownloadUrl(String fileDownloadUrl) {
        this.fileDownloadUrl = fileDownloadUrl;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }
}
