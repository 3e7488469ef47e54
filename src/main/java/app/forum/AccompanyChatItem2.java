package app.forum;

public class AccompanyChatItem2 {

    private String nickname;
    private String avatar;
    private int uid;
    private String tag;
    private String badge;
    private String uri;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUid() {
        return uid;
    }

    public String getTag() {
        return tag;
    }

    public String getBadge() {
        return badge;
    }

    public String getUri() {
        return uri;
    }

    // What the accompany list answer tells about each host (AccompanyChatParser2); the list
    // adapter reads some of them under its own names (see the getters below the setters).
    private String era;
    private int gender;
    private int follow;
    private String astroName;
    private String price;
    private String introduce;
    private String tabName;
    private int goodNum;
    private String actionUri;
    private String actionIcon;
    private String infoUri;
    private String statusUrl;
    private com.telvito.birthdayplus.entity.CommentAudioEntity audio;
    private java.util.ArrayList<String> tags = new java.util.ArrayList<>();

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setEra(String era) {
        this.era = era;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setAstroName(String astroName) {
        this.astroName = astroName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public void setActionUri(String actionUri) {
        this.actionUri = actionUri;
    }

    public void setActionIcon(String actionIcon) {
        this.actionIcon = actionIcon;
    }

    public void setInfoUri(String infoUri) {
        this.infoUri = infoUri;
    }

    public void setStatusUrl(String statusUrl) {
        this.statusUrl = statusUrl;
    }

    public String getEra() {
        return era;
    }

    public int getGender() {
        return gender;
    }

    public int getFollow() {
        return follow;
    }

    public String getAstroName() {
        return astroName;
    }

    public String getPrice() {
        return price;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getTabName() {
        return tabName;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public String getActionUri() {
        return actionUri;
    }

    public String getActionIcon() {
        return actionIcon;
    }

    public String getInfoUri() {
        return infoUri;
    }

    public String getStatusUrl() {
        return statusUrl;
    }

    public void setAudio(com.telvito.birthdayplus.entity.CommentAudioEntity audio) {
        this.audio = audio;
    }

    public com.telvito.birthdayplus.entity.CommentAudioEntity getCommentAudio() {
        return audio;
    }

    public void setTags(java.util.ArrayList<String> tags) {
        this.tags = tags;
    }

    /** The host's skill tags. */
    public java.util.ArrayList<String> getSkills() {
        return tags;
    }

    public int getId() {
        return uid;
    }

    /** The age group ("era") shown next to the gender. */
    public String getAge() {
        return era;
    }

    public String getDesc() {
        return introduce;
    }

    public String getChatIconUrl() {
        return actionIcon;
    }

    public String getChatUri() {
        return actionUri;
    }

    public String getTargetUri() {
        return uri;
    }

    public String getDetailUri() {
        return infoUri;
    }
}
