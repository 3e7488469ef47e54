/*
 * Time and label pair with plain accessors; time defaults to 0 and label to null until set.
 */
package app.forum;

/**
 * @Description: 带时间戳的值
 */
public class TimedValue {
    private long time; // 时间
    private String label; // 标记

    public long getTime() {
        return this.time;
    }

    public String getLabel() {
        return this.label;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
