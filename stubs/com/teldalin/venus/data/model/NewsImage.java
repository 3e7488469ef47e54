// Stand-in for the venus news SDK's NewsImage: one picture of an article, its thumbnail and full
// addresses, its size and whether it stands for a video.
package com.teldalin.venus.data.model;

public class NewsImage {
    public String thumbUrl;
    public String sourceUrl;
    public int video;
    public int width;
    public int height;
}
