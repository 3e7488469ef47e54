/*
 * Item state with a title, subtitle, level and five independent boolean flags (enabled, visible,
 * selected, locked, expanded), plus empty count and index hooks. Every flag starts false, so a new
 * instance is disabled, hidden, unselected, unlocked and collapsed until set.
 */
package app.forum;

public class UserFlags {
    private String title;
    private String subtitle;
    /**
     * The flags are not linked: setting locked leaves enabled and selected unchanged, so any rule
     * between them belongs to the caller.
     */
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

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Both this hook and onIndexChanged are empty and ignore their int.
     */
    public void onItemCount(int i) {
    }

    public void onIndexChanged(int i) {
    }
}
