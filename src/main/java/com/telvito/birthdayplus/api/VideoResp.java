/*
 * Holds a list of video entries typed as BannerInfo, starting empty and replaced whole by
 * setVideos.
 */
package com.telvito.birthdayplus.api;

import java.util.ArrayList;

import adapter.AdapterItem;
import app.forum.BannerInfo;

public class VideoResp implements AdapterItem {
    private ArrayList<BannerInfo> videos = new ArrayList<>();

    public ArrayList<BannerInfo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<BannerInfo> videos) {
        this.videos = videos;
    }
}
