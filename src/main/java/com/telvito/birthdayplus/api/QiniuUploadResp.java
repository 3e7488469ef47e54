package com.telvito.birthdayplus.api;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * One uploaded file (or a server image that is shown like one): where it lives and its size.
 * Filled by QiniuUploadParser/QiniuUploader from the upload answer, and by the post, question,
 * dice and tarot parsers for their images. Serializable, as it rides in post and question details.
 */
public class QiniuUploadResp extends LitePalSupport implements Serializable {
    private String baseUrl;
    private String key;
    private String url;
    private int width;
    private int height;
    private String path;
    private String orientation;
    private int tid;
    private int position;
    private String name;
    private List<String> keywords;
    private String positionAsk;
    private String tips;
    private String explain;
    /** Whether the posting screen offers a delete button for this image; server images are marked false. */
    private boolean canDel = true;
    private String relativeImg;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public String getPositionAsk() {
        return positionAsk;
    }

    public void setPositionAsk(String positionAsk) {
        this.positionAsk = positionAsk;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public boolean isCanDel() {
        return canDel;
    }

    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    public void setRelativeImg(String relativeImg) {
        this.relativeImg = relativeImg;
    }

    /** Ties a stored draft attachment to its row (see ForumEntity.mySave / myDel). */
    private String sign;

    public String getSign() {
        return sign;
    }

    /** The sign is the attachment's hash code at the moment it is stored. */
    public void setSign() {
        this.sign = String.valueOf(hashCode());
    }
}
