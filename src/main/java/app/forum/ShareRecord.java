/*
 * Records one share: its type, URL, image, title, description and a long timestamp.
 */
package app.forum;

public class ShareRecord {
    private int type;
    /**
     * shareUrl, shareImage, title and timestamp are package-private, so code in the same package
     * can read or write them without the accessors. type and desc are private.
     */
    String shareUrl;
    String shareImage;
    String title;
    private String desc;
    /**
     * Stored as whatever long setTimestamp is given; no unit is imposed here.
     */
    long timestamp;

    // 属性getter方法
    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getType() {
        return type;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }
}
