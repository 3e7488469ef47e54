/*
 * Holds a title, URL, time and active flag.
 */
package app.forum;

public class TimedItem {
    /**
     * The fields are package-private, so code in app.forum can read or write them without the
     * accessors.
     */
    String title; // 标题
    String url; // 链接
    /**
     * time is a raw long, and this class fixes no unit for it.
     */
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

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
