package info;

/**
 * Read access to one content record (ContentItem is the value holder).
 */
public interface ContentInfo {
    String getTitle();

    String getSubtitle();

    String getAuthor();

    String getSummary();

    String getBody();

    String getImageUrl();

    String getThumbUrl();

    String getLinkUrl();

    String getShareUrl();

    String getDate();

    String getTime();

    String getLocation();

    String getPrice();

    String getRating();

    String getTagLabel();

    String getBadge();

    String getSource();

    String getPublisher();

    String getCategory();

    Object getExtra();

    int getCount();

    boolean isVisible();

    boolean isEnabled();

    boolean isPinned();

    boolean isArchived();
}
