/*
 * Holds a title, subtitle, link URL and image URL, plus a separate share title and share text.
 */
package app.forum;

public class ShareContent {
    /**
     * title and subtitle have getters but no setters here. They stay null on an object filled only
     * through its constructor and setters.
     */
    private String title;
    private String subtitle;
    private String linkUrl;
    private String imageUrl;
    private String shareText;
    private String shareTitle;

    public String getTitle() { return title; }

    public String getSubtitle() { return subtitle; }

    public String getImageUrl() { return imageUrl; }

    public String getLinkUrl() { return linkUrl;}

    public String getShareText() { return shareText; }

    public String getShareTitle() { return shareTitle; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }

    public void setShareText(String shareText) { this.shareText = shareText; }

    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
}
