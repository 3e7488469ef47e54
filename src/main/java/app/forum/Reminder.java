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

    public int getCount() {
        return this.count;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public void setAvatar(String str) {
        this.avatar = str;
    }
}
