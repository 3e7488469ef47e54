package app.forum;

public class AccompanyChatItem {

    private String avatar;
    private String nickname;
    private int uid;
    private java.util.ArrayList<String> tags;
    private String era;
    private int gender;
    private int isFollow;
    private String astroName;
    private double price;
    private String introduce;
    private String uri;
    private String tabName;
    private com.telvito.birthdayplus.entity.CommentAudioEntity audio;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setTags(java.util.ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setEra(String era) {
        this.era = era;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setAstroName(String astroName) {
        this.astroName = astroName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setAudio(com.telvito.birthdayplus.entity.CommentAudioEntity audio) {
        this.audio = audio;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getUri() {
        return uri;
    }

    private boolean online;

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * The chat identity's online status; a call can be placed only while the expert is online.
     */
    public boolean isCallEnabled() {
        return online;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return nickname;
    }

    public String getDesc() {
        return introduce;
    }

    public int getUid() {
        return uid;
    }

    public int getUserId() {
        return uid;
    }

    public java.util.ArrayList<String> getTags() {
        return tags;
    }

    public double getPrice() {
        return price;
    }

    public int getGender() {
        return gender;
    }

    /** The age shown beside the gender sign: the era the user was born in (era, e.g. "90后"). */
    public String getAge() {
        return era;
    }

    /** The label of the item's action button (tab_name). */
    public String getActionText() {
        return tabName;
    }

    public com.telvito.birthdayplus.entity.CommentAudioEntity getAudio() {
        return audio;
    }
}
