/*
 * Reminder entry with a title, subtitle, count and avatar, plus an enabled flag. The flag starts
 * true rather than at Java's default of false, so a new reminder is enabled until
 * setEnabled(false) is called.
 */
package app.forum;

/**
 * 提醒
 */
public class Reminder {
    private boolean enabled = true;
    private String title;
    private String subtitle;
    private int count;
    private String avatar;

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * count is a plain stored int; nothing in this class derives or limits it.
     */
    public int getCount() {
        return this.count;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
