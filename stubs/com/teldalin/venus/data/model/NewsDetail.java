// Stand-in for the venus news SDK's NewsDetail: one article as its server sends it (title, source,
// publish time, HTML content with ${{n}}$ image placeholders, the images, the content type and the
// original page's address).
package com.teldalin.venus.data.model;

import java.util.List;

public class NewsDetail {
    public String title;
    public String origin;
    public long publishTime;
    public String content;
    public String contentType;
    public String url;
    public List<NewsImage> images;
}
