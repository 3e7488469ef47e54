// Stand-in for the venus news SDK's NewsItem: one entry of a news list, what the details screen is
// opened with.
package com.teldalin.venus.data.model;

public class NewsItem {
    public String messageId;
    public String messageType;
    public String origin;
    public String categoryIds;
    public String tag;
    public String shareLink;
    public String title;
    public String summary;
}
