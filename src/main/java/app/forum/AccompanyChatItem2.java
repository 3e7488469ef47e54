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
}
