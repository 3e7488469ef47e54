/*
 * Holds the draft of a forum post and stores it in the local LitePal database. The type field
 * picks which QiniuUploadResp rows belong with it: type 2 carries the images list, type 3 carries
 * videoSnap, and any other type stores only the entity itself. mySave gives each attachment of
 * that type a sign and saves it, then signs and saves the post. myDel deletes the attachment rows
 * and then the post row by those same sign values. setImages fills in missing image sizes from the
 * files before storing the list, and getImgs flattens the list into its URLs.
 */
package com.telvito.birthdayplus.entity;

import android.graphics.BitmapFactory;

import com.telvito.birthdayplus.api.QiniuUploadResp;

import java.io.Serializable;
import java.util.ArrayList;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class ForumEntity extends LitePalSupport implements Serializable {
    //forum
    private String content;
    private String code;
    private String circleId;
    private String ticket;
    private String price;
    private String couponId;
    private
    String title;
    private
    int isAnonymous;
    /**
     * Starts as an empty list, so getImgs and the type-2 branches of mySave and myDel have
     * something to iterate on a fresh entity. setImages replaces it with the caller's own list
     * object.
     */
    private
    ArrayList<QiniuUploadResp> images = new ArrayList<>();
    private
    String video;
    private
    int astroType;
    private
    String astroSetting;
    private
    String linkDate;
    private
    long videoMins;
    private
    String location;
    private
    String explain;
    private
    String r;
    /**
     * Selects the attachment handling in mySave and myDel: 2 for the images list, 3 for videoSnap.
     * Other values attach nothing.
     */
    private
    int type;
    private String videoUri;
    /**
     * isListen and isCharge start at 1 rather than the int default 0, so an entity on which nobody
     * sets them still carries 1.
     */
    private int isListen = 1;
    private int isCharge = 1;
    private String pushFate;
    private String questionPostId;
    private String pefectId;
    private String fromSrc;
    private String questionOperator;
    //video
    private QiniuUploadResp videoSnap;
    /**
     * The key myDel matches rows on. setSign fills it from hashCode(), so it holds null until
     * setSign or mySave has run.
     */
    private String sign;

    public ForumEntity() {

    }

    public String getAstroSetting() {
        return astroSetting;
    }

    public int getAstroType() {
        return astroType;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getExplain() {
        return explain;
    }

    public String getFromSrc() {
        return fromSrc;
    }

    public ArrayList<QiniuUploadResp> getImages() {
        return images;
    }

    /**
     * Builds a new list holding each image's URL in list order; changing the returned list leaves
     * images untouched.
     */
    public ArrayList<String> getImgs() {
        ArrayList<String> img = new ArrayList<>();
        for (QiniuUploadResp item : images) {
            img.add(item.getUrl());
        }
        return img;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public int getIsListen() {
        return isListen;
    }

    public String getLinkDate() {
        return linkDate;
    }

    public String getLocation() {
        return location;
    }

    public String getPefectId() {
        return pefectId;
    }

    public String getPrice() {
        return price;
    }

    public String getPushFate() {
        return pushFate;
    }

    public String getQuestionOperator() {
        return questionOperator;
    }

    public String getQuestionPostId() {
        return questionPostId;
    }

    public String getR() {
        return r;
    }

    public String getSign() {
        return sign;
    }

    public String getTicket() {
        return ticket;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getVideo() {
        return video;
    }

    public long getVideoMins() {
        return videoMins;
    }

    public QiniuUploadResp getVideoSnap() {
        return videoSnap;
    }

    public String getVideoUri() {
        return videoUri;
    }

    /**
     * Deletes by the sign values these objects currently hold, attachments first and then the
     * post. It finds the rows only if the objects still carry the signs they had when mySave
     * stored them.
     */
    public void myDel() {
        switch (type) {
            case 2:
                if (images != null && images.size() > 0) {
                    for (QiniuUploadResp item : images) {
                        // deleteAll with the condition sign=? removes every QiniuUploadResp row
                        // carrying that sign, not just one.
                        LitePal.deleteAll(QiniuUploadResp.class, "sign=?", item.getSign());
                    }
                }
                break;
            case 3:
                if (videoSnap != null) {
                    LitePal.deleteAll(QiniuUploadResp.class, "sign=?", videoSnap.getSign());
                }
                break;
        }
        // Runs for every type, after any attachment deletes.
        LitePal.deleteAll(ForumEntity.class, "sign=?", getSign());
    }

    /**
     * Saves the attachments of the current type before the post itself. For type 2 every item is
     * signed and saved in list order; for type 3 only videoSnap is. A null or empty attachment
     * leaves just the post saved.
     */
    public void mySave() {
        switch (type) {
            case 2:
                if (images != null && images.size() > 0) {
                    for (QiniuUploadResp item : images) {
                        item.setSign();
                        item.save();
                    }
                }
                break;
            case 3:
                if (videoSnap != null) {
                    videoSnap.setSign();
                    videoSnap.save();
                }
                break;
        }
        // setSign runs right before save() so that the stored row carries the sign myDel will
        // later look for.
        setSign();
        save();
    }

    public void setAstroSetting(String astroSetting) {
        this.astroSetting = astroSetting;
    }

    public void setAstroType(int astroType) {
        this.astroType = astroType;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setFromSrc(String fromSrc) {
        this.fromSrc = fromSrc;
    }

    /**
     * Precondition: images is not null, since the loop runs before the assignment. Only an item
     * whose width and height are both 0 is measured; an item with either value set keeps both as
     * they are.
     */
    public void setImages(ArrayList<QiniuUploadResp> images) {
        for (QiniuUploadResp item : images) {
            if (item.getWidth() == 0 && item.getHeight() == 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds makes decodeFile read only the image header: it returns no
                // bitmap and allocates no pixels, but fills outWidth and outHeight. A 1080 by 1920
                // photo at the item's URL path ends with width 1080 and height 1920.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(item.getUrl(), options);
                item.setWidth(options.outWidth);
                item.setHeight(options.outHeight);
            }
        }
        this.images = images;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public void setIsListen(int isListen) {
        this.isListen = isListen;
    }

    public void setLinkDate(String linkDate) {
        this.linkDate = linkDate;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPefectId(String pefectId) {
        this.pefectId = pefectId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPushFate(String pushFate) {
        this.pushFate = pushFate;
    }

    public void setQuestionOperator(String questionOperator) {
        this.questionOperator = questionOperator;
    }

    public void setQuestionPostId(String questionPostId) {
        this.questionPostId = questionPostId;
    }

    public void setR(String r) {
        this.r = r;
    }

    /**
     * The sign is the decimal text of this object's hashCode() at call time; for example, a hash
     * of -12345 gives "-12345". It takes no argument, so callers cannot choose the value.
     */
    public void setSign() {
        this.sign = String.valueOf(hashCode());
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoMins(long videoMins) {
        this.videoMins = videoMins;
    }

    public void setVideoSnap(QiniuUploadResp videoSnap) {
        this.videoSnap = videoSnap;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }


}
