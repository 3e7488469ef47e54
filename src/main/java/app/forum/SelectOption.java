/*
 * Selectable option with a display name, a code, an integer level and a selected flag, all plain
 * fields with getters and setters. Selection is stored per object, so nothing here clears the
 * other options when one is selected.
 */
package app.forum;

public class SelectOption {

    private String name;
    private int level;
    private boolean selected;
    private String code;

    public String getName() {
        return name;
    }
    public int getLevel() {
        return level;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setLevel(int level) {
        this.level = level;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
