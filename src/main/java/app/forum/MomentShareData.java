package app.forum;

import com.telvito.birthdayplus.entity.MomentShareInfo;

import java.util.ArrayList;

/**
 * Share payload for one moment. Every field is filled through its setter.
 */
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
     * The list built here is never stored, so it has no effect.
     */
    public MomentShareData() {
        new ArrayList();
    }

    public void setMomentId(String str) {
        this.momentId = str;
    }

    public void setShareTitle(String str) {
        this.shareTitle = str;
    }

    public void setWechatTitle(String str) {
        this.wechatTitle = str;
    }

    /**
     * The short URL is kept in shareUrl2, not in shareUrl. The two setters write different fields.
     */
    public void setShortUrl(String str) {
        this.shareUrl2 = str;
    }

    public void setCreateTime(String str) {
        this.createTime = str;
    }

    public void setVideoUrl(String str) {
        this.videoUrl = str;
    }

    public void setShareContent(String str) {
        this.shareContent = str;
    }

    public void setLikeCount(int i) {
        this.likeCount = i;
    }

    public void setShareType(int i) {
        this.shareType = i;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public void setExtra(String str) {
        this.extra = str;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public void setTagLine(String str) {
        this.tagLine = str;
    }

    public void setCommentCount(int i) {
        this.commentCount = i;
    }

    public void setShareInfo(MomentShareInfo momentShareInfo) {
        this.shareInfo = momentShareInfo;
    }

    public void setNickname(String str) {
        this.nickname = str;
    }

    public void setShareUrl(String str) {
        this.shareUrl = str;
    }

    public void setTip(String str) {
        this.tip = str;
    }

    public void setAvatarUrl(String str) {
        this.avatarUrl = str;
    }

    public void setSign(String str) {
        this.sign = str;
    }

    public void setCoverUrl(String str) {
        this.coverUrl = str;
    }

    public void setSortOrder(int i) {
        this.sortOrder = i;
    }

    public String getMomentId() {
        return this.momentId;
    }

    public String getShareTitle() {
        return this.shareTitle;
    }

    /**
     * Stores the reference as given; no copy is made.
     */
    public void setImages(ShareImage shareImage) {
        this.images = shareImage;
    }

    public String getWechatTitle() {
        return this.wechatTitle;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public String getShortUrl() {
        return this.shareUrl2;
    }

    public void setPageIndex(int i) {
        this.pageIndex = i;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setLocation(String str) {
        this.location = str;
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
     * Inner class, not static, so it can only be created through a MomentShareData instance.
     */
    public class ShareImage {
        public String imageUrl;
        public ArrayList<String> extraUrls;

        public ShareImage() {
        }
    }

    /**
     * The UI hooks below are empty and change no state.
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

    public String getUid() {
        return websiteTitle;
    }

    public void setShareImage(ShareImage shareImage) {
        this.images = shareImage;
    }

    public ShareImage getShareImage() {
        return images;
    }

    public String getType() {
        return avatarUrl;
    }

    public String getUuid() {
        return coverUrl;
    }

    public String getName() {
        return tagLine;
    }

    public int getGender() {
        return shareType;
    }

    public String getDateText() {
        return shareContent;
    }

    public String getDate() {
        return shareContent;
    }

    public int getAge() {
        return commentCount;
    }

    public String getZodiac() {
        return location;
    }

    public String getAstro() {
        return momentId;
    }

    public int getDays() {
        return likeCount;
    }

    public String getWishesUrl() {
        return content;
    }

    public String getStyle() {
        return nickname;
    }

    public String getImageUrl() {
        return extra;
    }

    public String getLink() {
        return sign;
    }

    public String getActionUrl() {
        return sign;
    }

    public String getTitle() {
        return label;
    }

    public String getFactName() {
        return tip;
    }

    public String getWord() {
        return videoUrl;
    }

    public int getNum() {
        return pageIndex;
    }

    public int getViewType() {
        return sortOrder;
    }
}
