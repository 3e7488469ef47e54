/*
 * Holds share settings: a map from string keys to share entities, plus separate texts for QQ,
 * Weibo, WeChat and copying.
 */
package app.forum;

import com.telvito.birthdayplus.entity.ShareEntity;

import java.util.HashMap;

public class ShareConfig {
    /**
     * Starts as an empty map, so getShareTargets is non-null by default. setShareTargets swaps in
     * the caller's map, and the getter hands out the live map, so edits made through it change
     * this config.
     */
    private HashMap<String, ShareEntity> shareTargets = new HashMap<String, ShareEntity>();
    private String qqText;
    private String weiboText;
    private String wechatText;
    private String copyText;

    public HashMap<String, ShareEntity> getShareTargets() {
        return shareTargets;
    }

    public String getWeiboText() { return weiboText; }

    public String getWechatText() { return wechatText; }

    public String getCopyText() { return copyText; }

    public String getQqText() { return qqText; }

    public void setShareTargets(HashMap<String, ShareEntity> shareTargets) {
        this.shareTargets = shareTargets;
    }

    // 属性setter方法
    public void setWeiboText(String weiboText) {
        this.weiboText = weiboText;
    }

    public void setWechatText(String wechatText) {
        this.wechatText = wechatText;
    }

    public void setCopyText(String copyText) {
        this.copyText = copyText;
    }

    public void setQqText(String qqText) {
        this.qqText = qqText;
    }
}
