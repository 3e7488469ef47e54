/*
 * Carries everything a share action needs: texts, links, images in several forms (URL, Uri, File,
 * local path and resource id), a channel and stats labels. Most members are plain field accessors,
 * and many are second names for the same field, so a value written under one name is read under
 * the others. The one computed value is the link with a share source appended, built by
 * buildLinkWithSource and returned by getUrlWithSource, getShareUrl and getUrl(String). setFrom
 * lower-cases its input, and whether from is blank decides if any source is appended.
 */
package com.telvito.birthdayplus.entity;

import android.net.Uri;

import com.telvito.birthdayplus.utils.StringUtils;

import adapter.AdapterItem;

import java.io.File;
import java.io.Serializable;

public class ShareEntity implements Serializable, AdapterItem {

    /**
     * Shared by getImageUrl and setImageUrl and by the getPicUrl and setPicUrl pair.
     */
    String imageUrl;
    String plainText;
    String url;
    /**
     * Written by both setQrcode and setQrCode; qrCodeUrl further down is a separate field.
     */
    String qrcode;
    /**
     * Also serves as the QR code background through getQrCodeBgUrl and setQrCodeBgUrl.
     */
    String poster;
    /**
     * Also read and written as text through getText and setText.
     */
    String shareText;
    String title;
    /**
     * Written by setDesc, setSummary and setDescription, so the last of these calls wins.
     */
    String desc;
    /**
     * The image as an Android Uri, kept apart from the string imageUrl and the File imageFile.
     */
    Uri imageUri;
    File imageFile;
    /**
     * Starts at -1 rather than 0, so a type that was never set can be told apart from type 0.
     */
    int shareType = -1;
    /**
     * Also read and written as the platform.
     */
    String channel;
    String miniProgramPath;
    String tag;
    /**
     * The link that buildLinkWithSource tags with a source; it is also reached as linkUrl.
     */
    String link;
    String type;//分享的类型
    String from;
    String preview;
    /**
     * Also reached through getThumbUrl, setThumbUrl and getIconUrl.
     */
    String thumbnail;
    /**
     * Also written by setMiniProgramUserName, which is a different setter from setUserName and its
     * userName field.
     */
    String miniProgramId;
    String content;
    /**
     * Also read through getStatKey and written through setOiEvent.
     */
    String log;
    /**
     * Also written by setLocalImagePath.
     */
    String imagePath;
    int icon;

    public ShareEntity() {

    }

    public void setFrom(String from) {
        // Input that StringUtils.isBlank reports as blank is stored as an empty string, which
        // turns off the source suffix. Any other value is lower-cased, so setFrom("Home") later
        // gives "sharefrom=home_..." in the built link.
        if (StringUtils.isBlank(from))
            this.from = "";
        else
            this.from = from.toLowerCase();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public File getImageFile() {
        return imageFile;
    }

    public int getShareType() {
        return shareType;
    }

    public String getType() {
        return type;
    }

    public String getPreview() {
        return preview;
    }

    public String getFrom() {
        return from;
    }

    public String getChannel() {
        return channel;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public String getUrl() {
        return url;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getPoster() {
        return poster;
    }

    public String getTag() {
        return tag;
    }

    public String getDesc() {
        return desc;
    }

    public String getShareText() {
        return shareText;
    }

    public String getPlainText() {
        // Returns an empty string in place of any value StringUtils.isBlank flags, so callers can
        // use the text directly.
        return StringUtils.isBlank(plainText) ? "" : plainText;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getLink() {
        return link;
    }


    public String buildLinkWithSource(String source) {
        // With no link there is nothing to tag, so the result is an empty string and url is not
        // used as a fallback.
        if (StringUtils.isBlank(link))
            return "";
        // The source is appended only when from is not blank; otherwise the link comes back
        // unchanged.
        if (StringUtils.isNotBlank(from)) {
            // The separator depends on whether the link already has a query. With from "home" and
            // source "wx", "/p?x=1" becomes "/p?x=1&sharefrom=home_wx", and "/p" becomes
            // "/p?sharefrom=home_wx".
            if (link.contains("?"))
                return link + "&sharefrom=" + from + "_" + source;
            else
                return link + "?sharefrom=" + from + "_" + source;
        } else
            return link;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The stats label the share is reported under. */
    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    /** A local image file to share. */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** Drawable shown as the share thumbnail. */
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    // the share screens and the JS bridge name some of these values differently; these read and write the same fields
    String qrCodeUrl;
    String event;
    String image;
    int thumbRes = -1;

    public String getPicUrl() { return imageUrl; }

    public void setPicUrl(String picUrl) { this.imageUrl = picUrl; }

    public String getText() { return shareText; }

    public void setText(String text) { this.shareText = text; }

    public String getThumbUrl() { return thumbnail; }

    public void setThumbUrl(String thumbUrl) { this.thumbnail = thumbUrl; }

    /**
     * Reads thumbnail, the same field as getThumbUrl; no separate icon URL field exists.
     */
    public String getIconUrl() { return thumbnail; }

    public String getSummary() { return desc; }

    public void setSummary(String summary) { this.desc = summary; }

    public void setDescription(String description) { this.desc = description; }

    public String getQrCode() { return qrcode; }

    public void setQrCode(String qrCode) { this.qrcode = qrCode; }

    public String getQrCodeBgUrl() { return poster; }

    public void setQrCodeBgUrl(String qrCodeBgUrl) { this.poster = qrCodeBgUrl; }

    public String getQrCodeUrl() { return qrCodeUrl; }

    public void setQrCodeUrl(String qrCodeUrl) { this.qrCodeUrl = qrCodeUrl; }

    /** Umeng event the share is logged under. */
    public String getUmengEvent() { return event; }

    public void setEvent(String event) { this.event = event; }

    public String getStatKey() { return log; }

    public void setOiEvent(String oiEvent) { this.log = oiEvent; }

    public String getPlatform() { return channel; }

    public void setPlatform(String platform) { this.channel = platform; }

    public void setMiniProgramUserName(String userName) { this.miniProgramId = userName; }

    public String getLinkUrl() { return link; }

    public void setLinkUrl(String linkUrl) { this.link = linkUrl; }

    /**
     * Both of these wrappers return exactly buildLinkWithSource(source), including the empty
     * string when link is blank.
     */
    public String getUrlWithSource(String source) { return buildLinkWithSource(source); }

    public String getShareUrl(String source) { return buildLinkWithSource(source); }

    /** The link with the share source appended; the plain url when no link is set. */
    public String getUrl(String source) { return StringUtils.isNotBlank(link) ? buildLinkWithSource(source) : url; }

    public void setLocalImagePath(String path) { this.imagePath = path; }

    /**
     * image is separate from imageUrl and imagePath, and getWeiboImageUrl reads this same field.
     */
    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }

    /** Bundled thumbnail resource, -1 when the thumbnail comes from the icon URL. */
    public int getThumbRes() { return thumbRes; }

    /**
     * Writes thumbRes, the field that getThumbRes reads back.
     */
    public void setImageRes(int res) { this.thumbRes = res; }

    private String phone;
    private String originalImage;
    private String path;
    private String picPath;
    private String source;
    private String thumbPath;
    private String ticket;
    private String userName;
    private String webUrl;

    public String getPhone() {
        return phone;
    }

    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /** The picture for a Weibo share, kept in image. */
    public String getWeiboImageUrl() {
        return image;
    }
}
