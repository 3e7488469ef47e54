/*
 * Describes one live module: cover, title, subtitle, tags, status, order, style and a uri, with
 * the module's live rooms held in a CommonArrayResp of LiveListItemEntity. getCount counts the
 * rooms actually in liveList. totalNumber and watchNumbers are stored numbers that nothing here
 * ties to that list. A second link pair, moreLiveUri and moreLiveName, is kept beside uri.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.api.LiveListItemEntity;

import adapter.AdapterItem;

import java.util.List;

public class LiveMoudleEntity implements AdapterItem {

    private String coverUrl;
    private String title;
    private MovementConfigEntity movementConfig;
    private String subtitle;
    private int status;
    private List<String> tags;


    private String moduleName;
    /**
     * Stored as given; this class does no sorting by it.
     */
    private int order;

    /**
     * Starts as an empty CommonArrayResp, so getLiveList returns non-null until setLiveList is
     * handed null. getCount guards both that case and a null item list.
     */
    CommonArrayResp<LiveListItemEntity> liveList = new CommonArrayResp<>();

    public void setDescription(String description) {

    }

    public CommonArrayResp<LiveListItemEntity> getLiveList() {
        return liveList;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public MovementConfigEntity getMovementConfig() {
        return movementConfig;
    }

    public int getStatus() {
        return status;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getOrder() {
        return order;
    }

    public void setLiveList(CommonArrayResp<LiveListItemEntity> array) {
        this.liveList = array;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setMovementConfig(MovementConfigEntity movementConfig) {
        this.movementConfig = movementConfig;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** How many live rooms the module has; 0 when the answer carried no list. */
    public int getCount() {
        return liveList == null || liveList.getItems() == null ? 0 : liveList.getItems().size();
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * A stored total that can differ from getCount, which counts only the rooms in liveList. For
     * example, a module could carry 40 here while liveList holds 6.
     */
    private int totalNumber;

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    private int watchNumbers;

    public int getWatchNumbers() {
        return watchNumbers;
    }

    public void setWatchNumbers(int watchNumbers) {
        this.watchNumbers = watchNumbers;
    }

    /**
     * Kept as a string and not checked against any fixed set of values here.
     */
    private String style;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    private String moreLiveUri;

    public String getMoreLiveUri() {
        return moreLiveUri;
    }

    public void setMoreLiveUri(String moreLiveUri) {
        this.moreLiveUri = moreLiveUri;
    }

    private String moreLiveName;

    public String getMoreLiveName() {
        return moreLiveName;
    }

    public void setMoreLiveName(String moreLiveName) {
        this.moreLiveName = moreLiveName;
    }

    private List<String> avatars;

    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }
}
