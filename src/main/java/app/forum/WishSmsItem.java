package app.forum;

/**
 * A scheduled birthday-wish message to a friend.
 */
public class WishSmsItem {

    private int id;
    private String toUuid;
    private String toNickname;
    private String content;
    private String senderSignature;
    private String sendTime;
    private boolean sended;
    private int sendTimeStamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setToUuid(String toUuid) {
        this.toUuid = toUuid;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSenderSignature(String senderSignature) {
        this.senderSignature = senderSignature;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSended(boolean sended) {
        this.sended = sended;
    }

    public void setSendTimeStamp(int sendTimeStamp) {
        this.sendTimeStamp = sendTimeStamp;
    }
}
