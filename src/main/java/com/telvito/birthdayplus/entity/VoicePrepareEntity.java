/*
 * Serializable AdapterItem that combines display fields with connection values. The display fields
 * include a title, icon, tags, notice, an ImageTab, and the Config and RechargeReward list types
 * that VoiceConnectedEntity also uses. The connection values include a channel, two tokens, two IM
 * addresses and an rtc string. Parser-named setters write into the display fields, so two setters
 * can feed one field and the last call wins.
 */
package com.telvito.birthdayplus.entity;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoicePrepareEntity implements Serializable, AdapterItem {

    private ImageTab imageTab;
    /**
     * prompt and notice start as "" rather than null, so they can be shown before any setter runs;
     * passing null to their setters makes them read null.
     */
    private String prompt = "";
    /**
     * configs, rewards and tags stay null until set, unlike prompt and notice, so callers must
     * check them before iterating.
     */
    private ArrayList<VoiceConnectedEntity.Config> configs;
    private ArrayList<VoiceConnectedEntity.RechargeReward> rewards;
    private String buttonName;
    private int status;
    private String icon;
    private List<String> tags;
    private String title;
    private String url;
    private String notice = "";

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * progress starts at 0; setProgress and setUserConsumptionLevel both write it, while setLevel
     * writes the separate level field.
     */
    private int progress = 0;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String desc;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    private int level;

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNotice() {
        return notice;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public ImageTab getImageTab() {
        return imageTab;
    }

    public String getPrompt() {
        return prompt;
    }

    public ArrayList<VoiceConnectedEntity.Config> getConfigs() {
        return configs;
    }

    public ArrayList<VoiceConnectedEntity.RechargeReward> getRewards() {
        return rewards;
    }

    public String getIcon() {
        return icon;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getButtonName() {
        return buttonName;
    }
    private String tip;


    public String getTip() {
        return tip;
    }

    public String getDesc() {
        return desc;
    }

    public int getProgress() {
        return progress;
    }

    public int getLevel() {
        return level;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }



    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageTab(ImageTab imageTab) {
        this.imageTab = imageTab;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setConfigs(ArrayList<VoiceConnectedEntity.Config> configs) {
        this.configs = configs;
    }

    public void setRewards(ArrayList<VoiceConnectedEntity.RechargeReward> rewards) {
        this.rewards = rewards;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    // What the server answers for a call about to start, under the names the parser and the
    // invite manager use (prompt holds "msg", progress the consumption level, tags the tips).
    private String channel;
    /**
     * token and toToken are separate fields; setting one never changes the other.
     */
    private String token;
    private String toToken;
    private String toImUri;
    private String imUri;
    /**
     * rtc is a string kept as given; nothing here parses it.
     */
    private String rtc;
    private int walletTime;
    private String allConsumptionImg;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToToken() {
        return toToken;
    }

    public void setToToken(String toToken) {
        this.toToken = toToken;
    }

    /**
     * These getters use underscore names (getTo_im_uri, getIm_uri, getAll_consumption_img) while
     * their setters are camel case, so a rename or search must cover both spellings.
     */
    public String getTo_im_uri() {
        return toImUri;
    }

    public void setToImUri(String toImUri) {
        this.toImUri = toImUri;
    }

    public String getIm_uri() {
        return imUri;
    }

    public void setImUri(String imUri) {
        this.imUri = imUri;
    }

    public String getRtc() {
        return rtc;
    }

    public void setRtc(String rtc) {
        this.rtc = rtc;
    }

    /**
     * walletTime is an int stored as given; no unit conversion happens here.
     */
    public int getWalletTime() {
        return walletTime;
    }

    public void setWalletTime(int walletTime) {
        this.walletTime = walletTime;
    }

    public String getAll_consumption_img() {
        return allConsumptionImg;
    }

    public void setAllConsumptionImg(String allConsumptionImg) {
        this.allConsumptionImg = allConsumptionImg;
    }

    /**
     * setMsg and setPrompt overwrite each other; whichever runs last is what getPrompt returns.
     */
    public void setMsg(String msg) {
        this.prompt = msg;
    }

    public void setUserConsumptionLevel(int level) {
        this.progress = level;
    }

    /**
     * setRechargeConfigs, setRechargeRewards and setTips replace the same lists as setConfigs,
     * setRewards and setTags; each stores the given reference without copying it.
     */
    public void setRechargeConfigs(ArrayList<VoiceConnectedEntity.Config> configs) {
        this.configs = configs;
    }

    public void setRechargeRewards(ArrayList<VoiceConnectedEntity.RechargeReward> rewards) {
        this.rewards = rewards;
    }

    public void setTips(List<String> tips) {
        this.tags = tips;
    }

    /**
     * Serializable AdapterItem for one image entry: name, image link, score, tap target and aspect
     * ratio.
     */
    public static class ImageTab implements Serializable, AdapterItem {
        private String name;
        private String imageUrl;
        private double score;
        private String uri;
        private double ratio;

        /** Where a tap on the image leads (a deep link). */
        public String getUri() {
            return uri;
        }

        /** Height over width of the image. */
        public double getRatio() {
            return ratio;
        }

        /**
         * Boxes the primitive score, so the Double returned is never null; an unset score reads as
         * 0.0.
         */
        public Double getScore() {
            return score;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * setImg and setImageUrl both write imageUrl; the later call wins.
         */
        public void setImg(String img) {
            this.imageUrl = img;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        /**
         * setAspRatio is the only writer of ratio; this class has no setRatio.
         */
        public void setAspRatio(double ratio) {
            this.ratio = ratio;
        }
    }
}
