package app.forum;

public class AccompanyRecord {

    private app.forum.AccompanyChatItem user;
    private String time;
    private int timeLength;
    private int chargeTimeLength;
    private boolean marked;
    private String markUri;
    private String channel;
    private String tips;
    private String title;
    private int startTime;
    private String content;
    private int endTime;
    private boolean commented;
    private String url;
    private int id;
    private String link;
    private int duration;
    private int totalTime;
    private boolean evaluated;

    public app.forum.AccompanyChatItem getUser() {
        return user;
    }

    public void setUser(app.forum.AccompanyChatItem user) {
        this.user = user;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public void setChargeTimeLength(int chargeTimeLength) {
        this.chargeTimeLength = chargeTimeLength;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setMarkUri(String markUri) {
        this.markUri = markUri;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getContent() {
        return content;
    }

    public int getEndTime() {
        return endTime;
    }

    public boolean isCommented() {
        return commented;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public int getDuration() {
        return duration;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public boolean isEvaluated() {
        return evaluated;
    }
}
