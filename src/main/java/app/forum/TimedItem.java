package app.forum;

/**
 * Title, link, time and active flag for one entry. The time is 0 until it is set.
 */
public class TimedItem {
    String title; // 标题
    String url; // 链接
    long time; // 时间
    boolean active; // 是否激活

    public long getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setTime(long j) {
        this.time = j;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setActive(boolean z) {
        this.active = z;
    }
}
