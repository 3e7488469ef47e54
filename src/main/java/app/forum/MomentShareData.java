/*
 * Feed and share record with many string and int fields, an inner ShareImage holding a main URL
 * and a list of extra URLs, and a set of empty UI hooks. Each field has a plain setter and getter.
 * A second group of getters at the end reads the same fields under other names, so one stored
 * value can come out through two or three getters. images is reached both through
 * setImages/getImages and through setShareImage/getShareImage. websiteTitle is read only through
 * getUid.
 */
package app.forum;

import com.telvito.birthdayplus.entity.MomentShareInfo;

import java.util.ArrayList;

public class MomentShareData {
    private int status;
    private String wechatTitle;
    private String momentId;
    private String shareTitle;
    private String shareContent;
    private String label;
    private String tagLine;
    private ShareImage images;
    private String videoUrl;
    private String shareUrl;
    private String content;
    private String coverUrl;
    private int likeCount;
    private int commentCount;
    private int shareType;
    private int pageIndex;
    /**
     * Written only by setShortUrl and read only by getShortUrl; it is a separate field from
     * shareUrl.
     */
    private String shareUrl2;
    private int sortOrder;
    private String extra;
    private String nickname;
    private String avatarUrl;
    private String location;
    private String createTime;
    private String sign;
    private String tip;
    private MomentShareInfo shareInfo;

    /**
     * After construction every field keeps its Java default: strings and images are null and ints
     * are 0.
     */
    public MomentShareData() {
        new ArrayList();
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setWechatTitle(String wechatTitle) {
        this.wechatTitle = wechatTitle;
    }

    public void setShortUrl(String shortUrl) {
        this.shareUrl2 = shortUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setShareInfo(MomentShareInfo momentShareInfo) {
        this.shareInfo = momentShareInfo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getMomentId() {
        return this.momentId;
    }

    public String getShareTitle() {
        return this.shareTitle;
    }

    public void setImages(ShareImage shareImage) {
        this.images = shareImage;
    }

    public String getWechatTitle() {
        return this.wechatTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShortUrl() {
        return this.shareUrl2;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getShareContent() {
        return this.shareContent;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public int getShareType() {
        return this.shareType;
    }

    public int getStatus() {
        return this.status;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getLabel() {
        return this.label;
    }

    public String getTagLine() {
        return this.tagLine;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public MomentShareInfo getShareInfo() {
        return this.shareInfo;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getTip() {
        return this.tip;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getSign() {
        return this.sign;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public ShareImage getImages() {
        return this.images;
    }

    public String getContent() {
        return this.content;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public String getLocation() {
        return this.location;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing MomentShareData, as in outer.new
     * ShareImage(). Both public fields start null.
     */
    public class ShareImage {
        public String imageUrl;
        public ArrayList<String> extraUrls;

        public ShareImage() {
        }
    }

    /**
     * This hook and the four after it are empty, ignore their argument and change no field.
     */
    public void showLoading(String s) {
    }

    public void showError(String s) {
    }

    public void updateProgress(int i) {

    }

    public void showToast(String s) {

    }

    public void onSelectIndex(int i) {

    }

    // The feed readers. The parsers (see MomentParser2) keep each server field in a setter of
    // another name; these getters read the same fields back:
    // type -> avatarUrl, uuid -> coverUrl, name -> tagLine, gender -> shareType,
    // dayLabel -> shareContent, nextAge -> commentCount, zodiacName -> location,
    // astroName -> momentId, days -> likeCount, wishUri -> content, section -> nickname,
    // img -> extra, uri -> sign, title -> tip, content -> videoUrl, years -> pageIndex,
    // view type -> sortOrder, group label -> label.
    private String avatar;
    /**
     * Written by setWebsiteTitle and read back only through getUid.
     */
    private String websiteTitle;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    /** unionId of the person. */
    public void setWebsiteTitle(String websiteTitle) {
        this.websiteTitle = websiteTitle;
    }

    /**
     * Returns websiteTitle, so whatever setWebsiteTitle stored comes out here.
     */
    public String getUid() {
        return websiteTitle;
    }

    /**
     * Writes the same images field as setImages, so whichever of the two runs last wins.
     */
    public void setShareImage(ShareImage shareImage) {
        this.images = shareImage;
    }

    public ShareImage getShareImage() {
        return images;
    }

    /**
     * Returns avatarUrl, the field that setAvatarUrl writes. It is separate from avatar, so
     * setAvatar has no effect on it.
     */
    public String getType() {
        return avatarUrl;
    }

    public String getUuid() {
        return coverUrl;
    }

    /**
     * Returns tagLine, so getName and getTagLine always agree, and setTagLine changes both.
     */
    public String getName() {
        return tagLine;
    }

    /**
     * Reads shareType, so setShareType also changes the value returned here.
     */
    public int getGender() {
        return shareType;
    }

    /**
     * getDateText and getDate both return shareContent, so setShareContent changes both and also
     * getShareContent.
     */
    public String getDateText() {
        return shareContent;
    }

    public String getDate() {
        return shareContent;
    }

    /**
     * Reads commentCount, so it is 0 until setCommentCount runs, and it moves with
     * getCommentCount.
     */
    public int getAge() {
        return commentCount;
    }

    public String getZodiac() {
        return location;
    }

    /**
     * Returns momentId, so setMomentId also changes this value.
     */
    public String getAstro() {
        return momentId;
    }

    /**
     * Reads likeCount, so setLikeCount changes this value and getLikeCount together.
     */
    public int getDays() {
        return likeCount;
    }

    /**
     * Returns content, the field setContent writes, and shares it with getContent.
     */
    public String getWishesUrl() {
        return content;
    }

    /**
     * Returns nickname, so getStyle and getNickname share one value.
     */
    public String getStyle() {
        return nickname;
    }

    public String getImageUrl() {
        return extra;
    }

    /**
     * getLink and getActionUrl both return sign, so setSign changes both.
     */
    public String getLink() {
        return sign;
    }

    public String getActionUrl() {
        return sign;
    }

    /**
     * Returns label, which setLabel writes; shareTitle and wechatTitle have no effect on it.
     */
    public String getTitle() {
        return label;
    }

    /**
     * Returns tip, so setTip changes both this value and getTip.
     */
    public String getFactName() {
        return tip;
    }

    /**
     * Returns videoUrl, so setVideoUrl changes both this value and getVideoUrl.
     */
    public String getWord() {
        return videoUrl;
    }

    /**
     * Reads pageIndex, which setPageIndex writes.
     */
    public int getNum() {
        return pageIndex;
    }

    /**
     * Reads sortOrder, so setSortOrder changes both this value and getSortOrder.
     */
    public int getViewType() {
        return sortOrder;
    }
}
