/*
 * Holds a grab-the-mic offer and its answer: an image tab, a list of recharge configs, summary,
 * title and subtitle texts, a count, a level and tags. It also holds status, price, time, channel
 * and msg. Three fields take two setter names each: setConfigs and setRechargeConfig write
 * configs, setTags and setTips write tags, and setImageTab and setImgTab write imageTab.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveQiangEntity implements Serializable, AdapterItem {
    private VoicePrepareEntity.ImageTab imageTab;
    /**
     * Also written by setRechargeConfig, so getConfigs returns whichever list was set last.
     */
    private ArrayList<VoiceConnectedEntity.Config> configs;
    private String summary;
    private String title;
    private String subtitle;
    private int count;
    private int level;
    /**
     * Also written by setTips, so tips read back through getTags.
     */
    private List<String> tags;

    public String getSummary() {
        return summary;
    }

    public VoicePrepareEntity.ImageTab getImageTab() {
        return imageTab;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<VoiceConnectedEntity.Config> getConfigs() {
        return configs;
    }

    public String getTitle() {
        return title;
    }

    public int getLevel() {
        return level;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImageTab(VoicePrepareEntity.ImageTab tab) {
        this.imageTab = tab;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setConfigs(ArrayList<VoiceConnectedEntity.Config> configs) {
        this.configs = configs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level =level;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    // The answer LiveQiangParser reads: the state of a grab-the-mic request and its price.
    private String status;
    private int price;
    private int time;
    private String channel;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRechargeConfig(ArrayList<VoiceConnectedEntity.Config> configs) {
        this.configs = configs;
    }

    /**
     * Stores the tips as tags; a later setTags call replaces them.
     */
    public void setTips(List<String> tips) {
        this.tags = tips;
    }

    /**
     * Does the same as setImageTab: both write imageTab.
     */
    public void setImgTab(VoicePrepareEntity.ImageTab tab) {
        this.imageTab = tab;
    }
}
