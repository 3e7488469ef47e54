package app.forum;

/**
 * Plain holder of display state for one row. Every flag starts false and the level starts at 0
 * until a setter runs.
 */
public class UserFlags {
    private String title;
    private String subtitle;
    private boolean enabled;
    private boolean visible;
    private boolean selected;
    private boolean locked;
    private boolean expanded;
    private int level;

    public int getLevel() {
        return level;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public void setLocked(boolean z) {
        this.locked = z;
    }

    public void setVisible(boolean z) {
        this.visible = z;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setExpanded(boolean z) {
        this.expanded = z;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public void setSelected(boolean z) {
        this.selected = z;
    }

    /**
     * Empty hooks. Calling them has no effect on any field here.
     */
    public void onItemCount(int i) {
    }

    public void onIndexChanged(int i) {
    }
}
