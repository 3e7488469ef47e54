/*
 * Holds one action entry as four strings, and isAddAction decides whether the entry counts as an
 * add.
 */
package app.forum;

import com.telvito.birthdayplus.utils.StringUtils;

public class ActionItem {
    private String label;
    private String action;
    private String target;
    private String extra;

    public String getLabel() {
        return label;
    }

    public String getAction() {
        return action;
    }

    public String getTarget() {
        return target;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * A blank action counts as add. Otherwise only the exact, case-sensitive string "add" does.
     */
    public boolean isAddAction() {
        return StringUtils.isBlank(action) || action.equals("add");
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
