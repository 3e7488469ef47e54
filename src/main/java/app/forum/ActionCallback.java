/*
 * Callback base whose select, page and dismiss hooks are empty by default.
 */
package app.forum;

/**
 * 动作回调
 */
public class ActionCallback {
    public void onSelect(String s) {
    }

    public void onPage(int i) {
    }

    public void onDismiss(String s) {
    }
}
